/*
 * Shows a colour strip for the page in view above a row of swatches read from the page_colors
 * array, and turns a tap on a swatch into an undoable page colour command. The strip shows the
 * colour stored for the page, set on construction and again through refresh. recolor hands the
 * command the strip, a skin model and a one-entry list holding the page's id and stored colour.
 * The newest panel stays reachable through the static field.
 */
package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinModel;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.NotePage;
import unnamed.PageColorCommand;
import unnamed.PageEntry;
import unnamed.R;
import unnamed.UndoManager;

/**
 * The page changer panel: the colour of the page shown and a row of colours; tapping one
 * recolours the page as one undoable edit.
 */
public class SubMenuPageChangerView extends LinearLayout {

  public static SubMenuPageChangerView instance;

  private final PageContainerSkinView skinView;

  private final PageContainerSkinModel skinModel = new PageContainerSkinModel();

  public SubMenuPageChangerView(Context context) {
    super(context);
    // Each new panel replaces the static instance, so only the newest one is reached from outside.
    instance = this;
    setOrientation(VERTICAL);
    int size = getResources().getDimensionPixelSize(R.dimen.page_color_size);
    skinView = new PageContainerSkinView(context);
    // The strip spans the width at half a swatch's height.
    addView(skinView, new LayoutParams(LayoutParams.MATCH_PARENT, size / 2));
    LinearLayout row = new LinearLayout(context);
    TypedArray colors = getResources().obtainTypedArray(R.array.page_colors);
    for (int i = 0; i < colors.length(); i++) {
      // An entry that holds no colour falls back to 0.
      final int color = colors.getColor(i, 0);
      View swatch = new View(context);
      swatch.setBackgroundColor(color);
      swatch.setOnClickListener(v -> recolor(color));
      row.addView(swatch, new LayoutParams(size, size));
    }
    colors.recycle();
    addView(row);
    refresh();
  }

  /**
   * Shows the stored colour of the page shown.
   */
  public void refresh() {
    NotePage page = AppContext.getNotePage();
    if (page != null && page.getModel() != null) {
      skinView.setBackgroundColor(PageDao.getColor(page.getModel().id));
    }
  }

  /**
   * Gives the page shown the colour through a page colour command.
   */
  public void recolor(int color) {
    NotePage page = AppContext.getNotePage();
    if (page == null || page.getModel() == null) {
      return;
    }
    String id = page.getModel().id;
    List<PageEntry> pages = new ArrayList<PageEntry>();
    // The entry carries the colour stored before the change, next to the new colour given to the
    // command.
    pages.add(new PageEntry(id, PageDao.getColor(id)));
    UndoManager.getInstance().add(new PageColorCommand(skinView, skinModel, pages, color));
  }
}
