package unnamed;

/**
 * Named by the listener interfaces; nothing implements it.
 */
public interface ObjectEventListener {
}
