/*
 * Checks that a page colour chosen in the page changer panel is stored through PageDao and shown
 * as the page background, and that undo, redo and a reopened page restore the right colour. Each
 * test runs open first, which resets the shared DocOpener and UndoManager state, creates a fresh
 * document and shows its first page through show. A second test builds a PageColorCommand by hand
 * over two PageEntry records, each holding a page id with its colour at that moment, and checks
 * that undo puts each page back to its own recorded colour.
 */
package com.dorlanex.handyNote.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.page.PageActivity;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinModel;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;
import com.dorlanex.handyNote.panel.view.SubMenuPageChangerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.DocOpener;
import unnamed.NotePage;
import unnamed.PageColorCommand;
import unnamed.PageEntry;
import unnamed.TopMenuManager;
import unnamed.UndoManager;

/**
 * The page colour command from the page changer panel, and its restore.
 */
@RunWith(RobolectricTestRunner.class)
public class PageColorTest {

  private String sectionId;

  private String pageId;

  private NotePage page;

  @Before
  public void open() {
    // DocOpener.current is static, so it is cleared here to keep a document from an earlier test
    // from leaking into this one.
    DocOpener.current = null;
    // The undo manager is a shared instance; clearing it means undo and redo in a test only see
    // the commands that test added.
    UndoManager.getInstance().clear();
    sectionId = DocumentDao.createDocument("doc", DocumentDao.ROOT_ID);
    // A new document comes with at least one page, and its first page id is the one the activity
    // is opened on.
    pageId = DocumentDao.getPageIDsById(sectionId, null).get(0).getPageId();
    show();
  }

  private void show() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
        .putExtra("pageId", pageId).putExtra("sectionId", sectionId);
    // setup drives the activity through its start-up callbacks, so the page is laid out before any
    // assertion.
    Robolectric.buildActivity(PageActivity.class, intent).setup();
    // Reassigned on every call, so after a second show the field refers to the page of the
    // activity built last.
    page = AppContext.getNotePage();
  }

  private static int background(android.view.View v) {
    // The cast needs a plain colour background; any other drawable throws ClassCastException and
    // fails the test.
    return ((ColorDrawable) v.getBackground()).getColor();
  }

  @Test
  public void panelSwatchRecoloursShownPageAndUndoRestoresIt() {
    // what the page changer action runs once the usage check passed
    TopMenuManager.performMenuAction("sub_menu_page_changer");
    SubMenuPageChangerView panel = SubMenuPageChangerView.instance;
    // Child 1 of the panel is taken to be the row of swatches, so a change to the panel's layout
    // order breaks this lookup.
    ViewGroup swatches = (ViewGroup) panel.getChildAt(1);
    // The colour is read from the swatch before it is clicked, so the assertions compare against
    // exactly what that swatch shows.
    int color = background(swatches.getChildAt(2));
    swatches.getChildAt(2).performClick();
    assertEquals(color, PageDao.getColor(pageId));
    assertEquals(color, background(page));
    UndoManager.getInstance().undo();
    // The test expects undo to bring both the stored and the shown colour back to -1, the value
    // the fresh page started with.
    assertEquals(-1, PageDao.getColor(pageId));
    assertEquals(-1, background(page));
    // the page opens again in its stored colour
    UndoManager.getInstance().redo();
    // Rebuilding the activity after redo shows that the colour comes back from storage rather than
    // from the earlier view.
    show();
    assertEquals(color, background(page));
  }

  @Test
  public void colourMapRestoresEachPagesOwnColour() {
    String other = "page-2";
    DocumentDao.addPage(sectionId, other, 1);
    PageDao.setColor(other, 0xFFE0F0FF);
    // Each entry records a page id together with its colour before the command runs; undo later
    // restores from these values.
    PageEntry shown = new PageEntry(pageId, PageDao.getColor(pageId));
    PageEntry second = new PageEntry(other, PageDao.getColor(other));
    PageColorCommand cmd = new PageColorCommand(new PageContainerSkinView(page.getContext()),
        new PageContainerSkinModel(), Arrays.asList(shown, second), 0xFF112233);

    // without applyAll only the page shown takes the colour
    cmd.applyColorFlag();
    assertEquals(0xFF112233, PageDao.getColor(pageId));
    assertEquals(0xFFE0F0FF, PageDao.getColor(other));

    UndoManager.getInstance().add(cmd);
    // The test expects that adding the command to the undo manager leaves the second page in the
    // new colour as well.
    assertEquals(0xFF112233, PageDao.getColor(other));
    UndoManager.getInstance().undo();
    // Undo restores each page from its own entry: -1 for the shown page and 0xFFE0F0FF for the
    // second.
    assertEquals(-1, PageDao.getColor(pageId));
    assertEquals(0xFFE0F0FF, PageDao.getColor(other));
    assertEquals(-1, background(page));
  }
}
