package com.dorlanex.handyNote.panel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.tools.CreateWebViewHandler;
import com.dorlanex.handyNote.widget.contact.ContactModel;
import com.dorlanex.handyNote.widget.evernote.EvernoteWordProccessContainer;
import com.dorlanex.handyNote.widget.handwriting.HandWritingModel;

import unnamed.AppContext;
import unnamed.NotePage;
import unnamed.ObjectInserter;
import unnamed.PendingInsert;
import unnamed.R;

/**
 * The widget panel (key sub_menu_resource_widget): the contact, handwriting and Evernote boxes,
 * which a tap puts in the middle of the visible page, and the web page at the address typed in
 * the panel, which a tap waits in PendingInsert for a drag with the web tool (a long press puts
 * it in the middle of the screen at once).
 */
public class SubMenuResourceCombWidgetView extends ResourceListView {

  public static SubMenuResourceCombWidgetView instance;

  private final EditText urlText;

  public SubMenuResourceCombWidgetView(Context context) {
    super(context);
    instance = this;
    urlText = new EditText(context);
    urlText.setHint(R.string.web_url_hint);
    urlText.setText(R.string.web_url_default);
    urlText.setSingleLine(true);
    refresh();
  }

  public void refresh() {
    list.removeAllViews();
    list.addView(urlText, new LinearLayout.LayoutParams(ITEM_SIZE * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
    addWidget(R.string.widget_contact, new OnClickListener() {
      @Override
      public void onClick(View v) {
        insertCentred(new ContactModel());
      }
    }, null);
    addWidget(R.string.widget_handwriting, new OnClickListener() {
      @Override
      public void onClick(View v) {
        insertCentred(new HandWritingModel());
      }
    }, null);
    addWidget(R.string.widget_evernote, new OnClickListener() {
      @Override
      public void onClick(View v) {
        insertCentred(new EvernoteWordProccessContainer());
      }
    }, null);
    addWidget(R.string.widget_web, new OnClickListener() {
      @Override
      public void onClick(View v) {
        PendingInsert.pendingUri = urlText.getText().toString();
        setTool(new CreateWebViewHandler());
      }
    }, new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        CreateWebViewHandler.createWebView(urlText.getText().toString(), getContext());
        return true;
      }
    });
  }

  private void addWidget(int label, OnClickListener pick, OnLongClickListener longPick) {
    TextView item = new TextView(getContext());
    item.setText(label);
    item.setGravity(Gravity.CENTER);
    addItem(item, pick, longPick);
  }

  /**
   * Inserts model at its default size in the middle of the visible page and selects it.
   */
  private void insertCentred(BSControl model) {
    NotePage page = AppContext.getNotePage();
    if (page == null) {
      return;
    }
    int[] size = AppContext.getScreenSize(getContext());
    model.width = model.getDefaultWidth();
    model.height = model.getDefaultHeight();
    model.left = page.getVisibleLeft() + Math.max(0, (size[0] - model.width) / 2);
    model.top = page.getVisibleTop() + Math.max(0, (size[1] - model.height) / 2);
    new ObjectInserter(page, model).insert();
    page.getSelectionController().setSelectedId(model.id);
  }
}
