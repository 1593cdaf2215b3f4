package unnamed;

/**
 * Special states of the shelf.
 */
public class AppState {

  /**
   * First item inside an open folder: a tap on it goes back to the top level.
   */
  public static class FolderItem extends DocSection.ShelfData.ShelfEntry {
    public FolderItem(String name) {
      this.name = name;
    }
  }
}
