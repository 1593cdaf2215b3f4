package com.dorlanex.handyNote.page;

import android.content.Intent;
import android.os.Bundle;

import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.panel.view.ResourcePanelImgView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceImageView;

import unnamed.AppContext;
import unnamed.AudioRecorder;
import unnamed.DocOpener;
import unnamed.EditModeManager;
import unnamed.FrameLibrary;
import unnamed.NotePage;
import unnamed.NoteSession;
import unnamed.ToolbarLayout;
import unnamed.TopMenuManager;
import unnamed.ViewManager;

/**
 * The page screen: page pageId of section sectionId (intent extras, see DocOpener.open) with the
 * menus over it. The application is ready while it shows a page.
 */
public class PageActivity extends BSActivity {

  private Page page;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppContext.setActivity(this);
    page = DocOpener.loadPage(getIntent().getStringExtra("pageId"), getIntent().getStringExtra("sectionId"));
    TopMenuManager.registerMenuActions();
    FrameLibrary root = new FrameLibrary(this);
    NotePage notePage = root.getNotePage();
    notePage.setModel(page);
    notePage.setBackgroundColor(PageDao.getColor(page.id));
    AppContext.setRootFrame(root);
    AppContext.setNotePage(notePage);
    ViewManager.getInstance().clearSelection();
    EditModeManager.getInstance().setMode(0L);
    HandyNoteAndroidApplication.getInstance().operatorState.set(0L);
    DocOpener.showObjects(notePage);
    NoteSession.setModified(false);
    setContentView(root);
    TopMenuManager.reloadMenu();
    root.updateTopPanel();
    root.updateBottomPanel();
    ToolbarLayout.update();
    HandyNoteAndroidApplication.getInstance().setReady(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppContext.setActivity(this);
  }

  /**
   * A photo taken from the image panel is listed there: the open image panel reloads.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == ResourcePanelImgView.REQUEST_CAMERA && resultCode == RESULT_OK
        && SubMenuResourceImageView.instance != null) {
      SubMenuResourceImageView.instance.reload();
    }
  }

  /**
   * Writes the page when it changed.
   */
  @Override
  protected void onPause() {
    super.onPause();
    AudioRecorder.stop();
    if (NoteSession.isModified() && DocOpener.getCurrentPage(true) == page) {
      page.savePage();
      NoteSession.setModified(false);
    }
  }

  /**
   * Closes the document when the screen goes for good and no other page screen took over.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (isFinishing()) {
      DocOpener.close(page);
    }
    if (AppContext.getActivity() == this) {
      HandyNoteAndroidApplication.getInstance().setReady(false);
      AppContext.setActivity(null);
      AppContext.setRootFrame(null);
      AppContext.setNotePage(null);
      ViewManager.getInstance().clearSelection();
      EditModeManager.getInstance().setMode(0L);
      TopMenuManager.finishIfActivityGone();
    }
  }
}
