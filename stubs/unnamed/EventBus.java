package unnamed;

/**
 * Stand-in for the event reporting service: holds the service key the application sets.
 */
public class EventBus {
  public static String appKey;
}
