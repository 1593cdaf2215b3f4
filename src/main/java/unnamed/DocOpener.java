package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.page.PageActivity;
import com.dorlanex.handyNote.page.SlideshowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

  /** Id of the page copied for pasting, or null. */
  private static String copiedPageId;

  /**
   * Starts the page screen on pageId of section sectionId; a page screen it is started from
   * gives way to it.
   */
  public static void open(Context context, String pageId, String sectionId) {
    Intent intent = new Intent(context, PageActivity.class);
    intent.putExtra("pageId", pageId);
    intent.putExtra("sectionId", sectionId);
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
    if (context instanceof PageActivity) {
      ((Activity) context).finish();
    }
  }

  public static Page getCurrentPage(boolean load) {
    return current != null ? current.page : null;
  }

  public static boolean isDocumentOpen() {
    return current != null;
  }

  /**
   * Loads page pageId of section sectionId for the page screen and makes it the current page.
   * The page current before is saved first; the edit history starts anew.
   */
  public static Page loadPage(String pageId, String sectionId) {
    if (current != null && current.page != null && !current.page.id.equals(pageId)) {
      current.page.savePage();
    }
    Page page = Page.load(pageId);
    page.sectionId = sectionId;
    List<PageDao> pages = DocumentDao.getPageIDsById(sectionId, null);
    for (int i = 0; i < pages.size(); i++) {
      if (pages.get(i).getPageId().equals(pageId)) {
        page.pageNo = i;
      }
    }
    DocumentDao.setRecentPage(sectionId, pageId);
    current = new OpenDoc();
    current.sectionId = sectionId;
    current.page = page;
    UndoManager.getInstance().clear();
    return page;
  }

  /**
   * Creates the views of the objects of the container's model in it, and so on inside them.
   */
  public static void showObjects(DocContainer container) {
    for (BSControl model : new ArrayList<BSControl>(((Container) container.getModel()).getObjectManager().getObjects())) {
      showObject(container, model);
    }
  }

  /**
   * Creates the view of model in container, and those of the objects inside it.
   */
  static DraggableView showObject(DocContainer container, BSControl model) {
    DraggableView view = ViewUtils2.createView(container, model);
    if (view instanceof DocContainer) {
      showObjects((DocContainer) view);
    }
    return view;
  }

  /**
   * Saves page and closes the document, when page is still the current page.
   */
  public static void close(Page page) {
    if (current != null && current.page == page) {
      page.savePage();
      current = null;
    }
  }

  /**
   * Shows page pageId of the open document in place of the current page, which is saved.
   */
  public static void switchPage(String pageId) {
    if (current.page != null) {
      current.page.savePage();
    }
    open(AppContext.getActivity(), pageId, current.sectionId);
  }

  /**
   * Adds an empty page after the current one and shows it.
   */
  public static void newPage() {
    Page page = getCurrentPage(true);
    if (page == null) {
      return;
    }
    String pageId = UUID.randomUUID().toString();
    DocumentDao.addPage(page.sectionId, pageId, page.pageNo + 1);
    switchPage(pageId);
  }

  /**
   * Deletes the current page and shows the one before it (the next one for the first page). The
   * last page of a document stays.
   */
  public static void deletePage() {
    Page page = getCurrentPage(true);
    if (page == null) {
      return;
    }
    List<PageDao> pages = DocumentDao.getPageIDsById(page.sectionId, null);
    if (pages.size() < 2) {
      return;
    }
    DocumentDao.deletePage(page.sectionId, page.id);
    Page.delete(page.id);
    current.page = null;
    switchPage(pages.get(page.pageNo > 0 ? page.pageNo - 1 : 1).getPageId());
  }

  /**
   * Keeps the current page, as saved now, for pastePage.
   */
  public static void copyPage() {
    Page page = getCurrentPage(true);
    if (page != null) {
      page.savePage();
      copiedPageId = page.id;
    }
  }

  /**
   * Adds a copy of the copied page, with objects of their own, after the current page and shows
   * it. Nothing happens before a copy.
   */
  public static void pastePage() {
    Page page = getCurrentPage(true);
    if (page == null || copiedPageId == null) {
      return;
    }
    Page copy = Page.load(copiedPageId);
    copy.sectionId = page.sectionId;
    renew(copy);
    copy.savePage();
    DocumentDao.addPage(page.sectionId, copy.id, page.pageNo + 1);
    switchPage(copy.id);
  }

  /**
   * Gives the copied model, and the objects inside it, new ids, and calls their copyResource.
   */
  static void renew(BSControl model) {
    model.id = UUID.randomUUID().toString();
    model.copyResource();
    if (model instanceof Container) {
      for (BSControl child : ((Container) model).getObjectManager().getObjects()) {
        renew(child);
      }
    }
  }

  /**
   * Shows the pictures paths of pages pageIds as a slideshow from page number pageNo; the
   * current page's picture is renewed first.
   */
  public static void startSlideshow(Context context, int pageNo, ArrayList<String> pageIds, ArrayList<String> paths) {
    Page page = getCurrentPage(true);
    if (page != null) {
      page.saveBitmap();
    }
    Intent intent = new Intent(context, SlideshowActivity.class);
    intent.putExtra("pageNo", pageNo);
    intent.putStringArrayListExtra("pageIds", pageIds);
    intent.putStringArrayListExtra("paths", paths);
    context.startActivity(intent);
  }
}
