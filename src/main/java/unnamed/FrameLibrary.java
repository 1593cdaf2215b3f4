package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.page.view.FullScreenBnt;
import com.dorlanex.handyNote.widget.handwriting.tools.HandwritingCanvasView;

/**
 * The root of the page screen: the page, the top and bottom menu bars, the sub menu panel and the
 * input panel over the bottom bar, and the full screen button. It also holds the photo-frame
 * templates.
 */
public class FrameLibrary extends RelativeLayout {

  private final NotePage notePage;

  private final ToolbarLayout topBar;

  private final ToolbarLayout bottomBar;

  private final SubMenuPanel subMenuPanel;

  private final FrameLayout inputPanel;

  private int inputIndex = -1;

  public FrameLibrary(Context context) {
    super(context);
    setBackgroundColor(0xFFFFFFFF);
    notePage = new NotePage(context);
    addView(notePage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    topBar = new ToolbarLayout(context, true);
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(ALIGN_PARENT_TOP);
    addView(topBar, lp);

    bottomBar = new ToolbarLayout(context, false);
    bottomBar.setId(R.id.page_bottom);
    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(ALIGN_PARENT_BOTTOM);
    addView(bottomBar, lp);

    inputPanel = new FrameLayout(context);
    inputPanel.setBackgroundColor(0xFFFFE0A0);
    int pad = DisplayHolder.get(context).dipToPx(4);
    inputPanel.setPadding(pad, pad, pad, pad);
    inputPanel.setVisibility(View.GONE);
    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayHolder.get(context).dipToPx(200));
    lp.addRule(ABOVE, R.id.page_bottom);
    lp.alignWithParent = true;
    addView(inputPanel, lp);

    subMenuPanel = new SubMenuPanel(context);
    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(ABOVE, R.id.page_bottom);
    lp.alignWithParent = true;
    addView(subMenuPanel, lp);

    lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(ALIGN_PARENT_TOP);
    lp.addRule(ALIGN_PARENT_RIGHT);
    addView(new FullScreenBnt(context), lp);
  }

  public NotePage getNotePage() {
    return notePage;
  }

  public ToolbarLayout getTopBar() {
    return topBar;
  }

  public ToolbarLayout getBottomBar() {
    return bottomBar;
  }

  public SubMenuPanel getSubMenuPanel() {
    return subMenuPanel;
  }

  /**
   * Opens input panel index over the bottom bar in place of the sub menu: 0 handwriting, 1
   * sketch.
   */
  public void openInputPanel(int index) {
    setMenuVisible(false);
    if (inputIndex != index) {
      inputPanel.removeAllViews();
      inputPanel.addView(createInput(index),
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      inputIndex = index;
    }
    inputPanel.setVisibility(View.VISIBLE);
  }

  /**
   * The pad of an input panel; the handwriting and the sketch pad both turn their drawing into a
   * graffiti on the page.
   */
  private View createInput(int index) {
    return new HandwritingCanvasView(getContext());
  }

  /**
   * The input panel open now, or -1.
   */
  public int getInputPanel() {
    return inputPanel.getVisibility() == View.VISIBLE ? inputIndex : -1;
  }

  private void closeInputPanel() {
    inputPanel.setVisibility(View.GONE);
  }

  /**
   * Shows or hides the top bar as TopMenuManager.topPanelVisible says.
   */
  public void updateTopPanel() {
    topBar.setVisibility(TopMenuManager.topPanelVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows or hides the bottom bar as TopMenuManager.bottomPanelVisible says.
   */
  public void updateBottomPanel() {
    bottomBar.setVisibility(TopMenuManager.bottomPanelVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows or hides the sub menu panel.
   */
  public void setMenuVisible(boolean visible) {
    subMenuPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Puts the frame in mode; mode 0 unmarks the selected menu item. Unless keepPanels, the sub menu
   * panel and the input panel close. The sub menu shows when showMenu.
   */
  public void setMode(long mode, boolean showMenu, boolean keepPanels) {
    if (mode == 0L && TopMenuManager.selectedMenuView != null) {
      TopMenuManager.selectedMenuView.setBackgroundResource(R.drawable.menu_item_bg_selector);
      TopMenuManager.selectedMenuView = null;
    }
    if (!keepPanels) {
      subMenuPanel.close();
      closeInputPanel();
    }
    setMenuVisible(showMenu);
  }

  /**
   * True while the sub menu panel shows a panel.
   */
  public boolean isPanelShowing() {
    return subMenuPanel.isOpen() && subMenuPanel.getVisibility() == View.VISIBLE;
  }

  // photo-frame templates: findFrame (PHOTO)

  /**
   * The photo-frame template with that id, or null.
   */
  public PhotoFrameInfo findFrame(String id) {
    return com.dorlanex.handyNote.photo.PhotoFrameTemplates.load(getContext(), id);
  }
}
