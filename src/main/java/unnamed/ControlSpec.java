package unnamed;

/**
 * The size rules that a page object model gives for its new objects.
 */
public interface ControlSpec {

  int getDefaultWidth();

  int getDefaultHeight();
}
