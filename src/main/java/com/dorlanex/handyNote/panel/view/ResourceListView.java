package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.AppContext;
import unnamed.NotePage;
import unnamed.R;
import unnamed.TouchHandler;

/**
 * Base of the resource panels: a row of items, each picked by a tap.
 */
public class ResourceListView extends HorizontalScrollView {

  public static final int ITEM_SIZE = 96;

  protected final LinearLayout list;

  public ResourceListView(Context context) {
    super(context);
    setBackgroundColor(context.getResources().getColor(R.color.resource_panel_bg, null));
    list = new LinearLayout(context);
    addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * Adds item to the row; pick runs on a tap, longPick (may be null) on a long press.
   */
  protected void addItem(View item, View.OnClickListener pick, View.OnLongClickListener longPick) {
    item.setBackgroundColor(getResources().getColor(R.color.resource_item_bg, null));
    item.setOnClickListener(pick);
    if (longPick != null) {
      item.setOnLongClickListener(longPick);
    }
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
    lp.setMargins(6, 6, 6, 6);
    list.addView(item, lp);
  }

  /**
   * Makes handler the tool of the page shown, so that the next drag on it places the pick.
   */
  protected static void setTool(TouchHandler handler) {
    NotePage page = AppContext.getNotePage();
    if (page != null) {
      page.getToolController().setHandler(handler);
    }
  }
}
