package unnamed;

/**
 * The item picked in a resource panel, waiting for the drag that places it on the page. Each
 * create tool takes its item and clears it, so one pick is inserted once.
 */
public class PendingInsert {

  /**
   * A video picked in the image panel.
   */
  public static class PendingVedio {
    public long rid;
    public String vedioName;
    public String vedioUri;
    public String vedioMime;
    public String vedioAuthor;
    public long duration;
  }

  public static String pendingSvgName;

  public static String pendingImageUri;

  /**
   * The go URI of a special image, or the URL of a web view.
   */
  public static String pendingUri;

  public static String pendingObjType;

  public static PendingVedio pendingVedio;
}
