/*
 * Builds a dialog that lists the pages of the open page's section, in the order DocumentDao
 * returns their ids, and switches to a page when its row is tapped. The static show methods look
 * up the open page, load its section's page list and show the panel. The preview flag decides
 * whether each row also decodes that page's stored PNG picture. A tap first dismisses the dialog,
 * then switches only when the picked page differs from the one open.
 */
package com.dorlanex.handyNote.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.model.Page;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.DocOpener;
import unnamed.R;

/**
 * The pages of the open document as a list (with their pictures in the preview); a tap shows
 * that page.
 */
public class PageListPanel extends Dialog {

  private final List<PageDao> pages;

  private final boolean preview;

  /**
   * The page list of the open document; nothing without one.
   */
  public static PageListPanel show(Context context) {
    return show(context, false);
  }

  /**
   * The page list with each page's picture.
   */
  public static PageListPanel showPreview(Context context) {
    return show(context, true);
  }

  private static PageListPanel show(Context context, boolean preview) {
    // The section of the page open now decides which pages are listed; with no open page no dialog
    // is built and the caller gets null.
    Page page = DocOpener.getCurrentPage(true);
    if (page == null) {
      return null;
    }
    PageListPanel panel = new PageListPanel(context, DocumentDao.getPageIDsById(page.sectionId, null), preview);
    panel.show();
    return panel;
  }

  PageListPanel(Context context, List<PageDao> pages, boolean preview) {
    super(context);
    this.pages = pages;
    this.preview = preview;
    setTitle(preview ? R.string.page_preview_title : R.string.page_list_title);
    ListView list = new ListView(context);
    list.setAdapter(new Adapter());
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed on every tap, including a tap on the page already open.
        dismiss();
        Page current = DocOpener.getCurrentPage(true);
        String pageId = PageListPanel.this.pages.get(position).getPageId();
        // A tap on the page already shown, or made when no page is open any more, only closes the
        // dialog.
        if (current != null && !pageId.equals(current.id)) {
          DocOpener.switchPage(pageId);
        }
      }
    });
    setContentView(list);
  }

  private class Adapter extends BaseAdapter {
    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public Object getItem(int position) {
      return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The id is just the row position, which the click listener also uses to index the page
      // list.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Context context = parent.getContext();
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(LinearLayout.VERTICAL);
      TextView title = new TextView(context);
      // Rows are numbered by position from 1, so position 0 shows as page 1, whatever the page's
      // id.
      title.setText(context.getString(R.string.page_item, position + 1));
      row.addView(title);
      if (preview) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Caps each picture at a third of the screen height; adjustViewBounds keeps its aspect
        // ratio within that cap.
        image.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 3);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels, so a 2048x1536
        // picture becomes 512x384.
        options.inSampleSize = 4;
        // The picture is the file named by the page id plus .png in the page bitmap folder; a
        // missing file leaves the row with an empty image view.
        try (InputStream in = new FileInputStream(Paths.pageBitmapPath() + "/" + pages.get(position).getPageId() + ".png")) {
          image.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
          // the page has no picture yet
        }
        row.addView(image);
      }
      return row;
    }
  }
}
