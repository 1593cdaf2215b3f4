package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.page.PageActivity;

/**
 * Opens documents on the page screen and holds the one open now.
 */
public class DocOpener {

  /**
   * The open document and its shown page.
   */
  public static class OpenDoc {
    public String sectionId;
    public Page page;
  }

  public static OpenDoc current;

  /**
   * Starts the page screen on pageId of section sectionId.
   */
  public static void open(Context context, String pageId, String sectionId) {
    Intent intent = new Intent(context, PageActivity.class);
    intent.putExtra("pageId", pageId);
    intent.putExtra("sectionId", sectionId);
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static Page getCurrentPage(boolean load) {
    return current != null ? current.page : null;
  }

  public static boolean isDocumentOpen() {
    return current != null;
  }
}
