package unnamed;

/**
 * Text format named by TextStyle.
 */
public class TextFormat {

  public enum Alignment {
  }
}
