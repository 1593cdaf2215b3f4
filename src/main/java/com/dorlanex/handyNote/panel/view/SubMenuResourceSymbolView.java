/*
 * Builds the list when constructed and keeps the last built panel in the static instance. reload
 * clears the list before filling it, so calling it again rebuilds the items instead of adding them
 * a second time.
 */
package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.view.View;

import com.dorlanex.handyNote.object.model.HandyNoteSvgObject;
import com.dorlanex.handyNote.tools.CreateSvgHandler;
import com.dorlanex.handyNote.widget.HandyNoteSvgView;

import java.io.IOException;
import java.util.Arrays;

import unnamed.PendingInsert;

/**
 * The symbol panel (key sub_menu_resource_symbol): the SVG files under assets/symbols. A tap
 * puts the symbol's name in PendingInsert and makes the SVG tool the page's tool.
 */
public class SubMenuResourceSymbolView extends ResourceListView {

  public static final String SYMBOL_DIR = "symbols";

  public static SubMenuResourceSymbolView instance;

  public SubMenuResourceSymbolView(Context context) {
    super(context);
    instance = this;
    reload();
  }

  public void reload() {
    list.removeAllViews();
    String[] names;
    try {
      names = getContext().getAssets().list(SYMBOL_DIR);
    } catch (IOException e) {
      // An unreadable folder leaves the panel empty instead of failing the constructor.
      names = new String[0];
    }
    // The items appear in name order, for example "arrow.svg" before "star.svg", whatever order
    // the asset listing returns.
    Arrays.sort(names);
    for (String name : names) {
      // The path is relative to assets, for example "symbols/star.svg". The same string feeds both
      // the icon and the pending insert.
      final String svgName = SYMBOL_DIR + "/" + name;
      HandyNoteSvgObject icon = new HandyNoteSvgObject();
      icon.svgName = svgName;
      HandyNoteSvgView item = new HandyNoteSvgView(getContext());
      item.setControl(icon);
      addItem(item, new OnClickListener() {
        @Override
        public void onClick(View v) {
          PendingInsert.pendingSvgName = svgName;
          setTool(new CreateSvgHandler());
        }
      }, null);
    }
  }
}
