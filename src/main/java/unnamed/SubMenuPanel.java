package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;
import com.dorlanex.handyNote.panel.view.SubMenuPageChangerView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceCombWidgetView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceImageView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceShapeView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceSymbolView;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel over the bottom bar. It shows the panel registered for a menu key, else that key's
 * sub menu items as a row, else it closes.
 */
public class SubMenuPanel extends android.widget.FrameLayout {

  /**
   * Builds the view of a panel.
   */
  public interface PanelFactory {
    View create(Context context);
  }

  private static final Map<String, PanelFactory> panels = new HashMap<String, PanelFactory>();

  static {
    register("top_menu_audorecord", AudioRecorder::createPanel);
    register("sub_menu_resource_image", com.dorlanex.handyNote.panel.view.SubMenuResourceImageView::new);
    register("sub_menu_resource_shape", com.dorlanex.handyNote.panel.view.SubMenuResourceShapeView::new);
    register("sub_menu_resource_symbol", com.dorlanex.handyNote.panel.view.SubMenuResourceSymbolView::new);
    register("sub_menu_resource_widget", com.dorlanex.handyNote.panel.view.SubMenuResourceCombWidgetView::new);
    register("sub_menu_page_changer", SubMenuPageChangerView::new);
  }

  /**
   * Registers the panel shown for key; the other areas' panels are listed here.
   */
  public static void register(String key, PanelFactory factory) {
    panels.put(key, factory);
  }

  /**
   * Panels built before, kept with their state while the page screen lives.
   */
  private final Map<String, View> made = new HashMap<String, View>();

  private String key;

  private View content;

  public SubMenuPanel(Context context) {
    super(context);
    setBackgroundColor(0xFFFAFAFA);
  }

  /**
   * Shows the panel of menuId. The menu's visibility is the caller's (dispatchMenuAction sets it
   * unless menuActionCallback), so it is left as it is.
   */
  public void show(String menuId, boolean menuActionCallback) {
    setPanel(menuId);
    refresh();
  }

  /**
   * Puts the panel of panelName in place of the one shown; a name with neither a panel nor sub
   * menu items closes the panel. The panel shown already stays as it is.
   */
  public void setPanel(String panelName) {
    if (content != null && panelName != null && panelName.equals(key)) {
      return;
    }
    removeAllViews();
    key = panelName;
    content = null;
    PanelFactory factory = panelName != null ? panels.get(panelName) : null;
    if (factory != null) {
      content = made.get(panelName);
      if (content == null) {
        content = factory.create(getContext());
        made.put(panelName, content);
      }
    } else if (panelName != null && !SubMenuController.getKeys(panelName).isEmpty()) {
      LinearLayout row = new LinearLayout(getContext());
      for (final MenuItemData.ToolItem item : SubMenuController.getItems(panelName)) {
        View v = ToolbarLayout.itemView(getContext(), item);
        v.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ToolbarLayout.run(item, view);
          }
        });
        row.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      }
      content = row;
    }
    if ("top_menu_freedraw".equals(panelName)) {
      MagnifierFreeDrawView.show();
    } else if (MagnifierFreeDrawView.isShowing()) {
      MagnifierFreeDrawView.hide();
    }
    if (content != null) {
      if (content.getParent() instanceof ViewGroup) {
        ((ViewGroup) content.getParent()).removeView(content);
      }
      addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }

  public boolean isOpen() {
    return content != null;
  }

  /**
   * Takes the panel away.
   */
  public void close() {
    setPanel(null);
  }

  /**
   * Marks the row item of the current edit mode as selected.
   */
  public void refresh() {
    if (!(content instanceof LinearLayout) || panels.containsKey(key)) {
      return;
    }
    long mode = EditModeManager.getInstance().getMode();
    LinearLayout row = (LinearLayout) content;
    for (int i = 0; i < row.getChildCount(); i++) {
      View v = row.getChildAt(i);
      TopMenuManager.MenuItemInfo info = TopMenuManager.getMenuItemInfo(((MenuItemData.ToolItem) v.getTag()).menuKey);
      v.setSelected(info != null && info.typeId == mode);
    }
  }
}
