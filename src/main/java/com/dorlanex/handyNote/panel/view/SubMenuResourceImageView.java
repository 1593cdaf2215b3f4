package com.dorlanex.handyNote.panel.view;

import android.content.Context;

/**
 * The image panel as the sub menu shows it (key sub_menu_resource_image).
 */
public class SubMenuResourceImageView extends ResourcePanelImgView {

  public static SubMenuResourceImageView instance;

  public SubMenuResourceImageView(Context context) {
    super(context);
    instance = this;
    reload();
  }
}
