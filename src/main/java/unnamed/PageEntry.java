package unnamed;

/**
 * A page and its colour, named by the page id.
 */
public class PageEntry {

  private final String name;

  public int color;

  public PageEntry(String name, int color) {
    this.name = name;
    this.color = color;
  }

  public String getName() {
    return name;
  }
}
