package unnamed;

/**
 * Documents and folders as the shelf shows them.
 */
public class DocSection {

  public static class ShelfData {

    /**
     * One row of the sections table: a document (isFolder 0) or a folder (isFolder 1).
     */
    public static class ShelfEntry {
      public String sectionId;
      public String name;
      public String author;
      /** The folder holding it; DocumentDao.ROOT_ID on the top level. */
      public String parentId;
      public int isFolder;
      /** Documents in the folder (folders only). */
      public int docNum;
      /** The page a long press opens. */
      public String recentPageId;
      public String password;
    }
  }
}
