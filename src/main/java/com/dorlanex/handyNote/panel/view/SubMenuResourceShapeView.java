package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.view.View;

import com.dorlanex.handyNote.object.model.HandyNoteShapeObject;
import com.dorlanex.handyNote.tools.CreateShapeHandler;
import com.dorlanex.handyNote.widget.ShapeView;
import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeMode;

import unnamed.ShapeHelper;

/**
 * The shape panel (key sub_menu_resource_shape): one item per shape of ShapeHelper. A tap makes
 * it the current shape and the shape tool the page's tool.
 */
public class SubMenuResourceShapeView extends ResourceListView {

  public static SubMenuResourceShapeView instance;

  public SubMenuResourceShapeView(Context context) {
    super(context);
    instance = this;
    refresh();
  }

  public void refresh() {
    list.removeAllViews();
    for (int i = 0; i < ShapeHelper.SHAPE_COUNT; i++) {
      final int shapeId = i;
      IdentifiableShapeMode icon = new IdentifiableShapeMode();
      icon.shapeId = shapeId;
      icon.width = ITEM_SIZE;
      icon.height = ITEM_SIZE;
      ShapeView item = new ShapeView(getContext());
      item.setControl(icon);
      addItem(item, new OnClickListener() {
        @Override
        public void onClick(View v) {
          HandyNoteShapeObject.currShapeId = shapeId;
          setTool(new CreateShapeHandler());
        }
      }, null);
    }
  }
}
