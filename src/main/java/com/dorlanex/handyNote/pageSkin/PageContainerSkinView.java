package com.dorlanex.handyNote.pageSkin;

import android.content.Context;
import android.view.View;

import com.dorlanex.handyNote.note.database.PageDao;

import java.util.HashMap;
import java.util.List;

import unnamed.AppContext;
import unnamed.NotePage;
import unnamed.PageEntry;

/**
 * Shows the colour of the page on screen and recolours pages: their entries, their rows in the
 * pages table and, for the page shown, the page view.
 */
public class PageContainerSkinView extends View {

  public PageContainerSkinView(Context context) {
    super(context);
  }

  /**
   * Gives each page the colour the map holds for its name; all = false recolours only the page
   * shown.
   */
  public void setColor4Command(List<PageEntry> pages, HashMap<String, Integer> colors, boolean all) {
    if (pages != null) {
      for (PageEntry p : pages) {
        Integer color = colors.get(p.getName());
        if (color != null && (all || isShown(p))) {
          setPageColor(p, color);
        }
      }
    }
  }

  /**
   * Gives every page the colour; all = false recolours only the page shown.
   */
  public void setColor4Command(List<PageEntry> pages, int color, boolean all) {
    if (pages != null) {
      for (PageEntry p : pages) {
        if (all || isShown(p)) {
          setPageColor(p, color);
        }
      }
    }
  }

  private static boolean isShown(PageEntry p) {
    NotePage page = AppContext.getNotePage();
    return page != null && page.getModel() != null && p.getName().equals(page.getModel().id);
  }

  private void setPageColor(PageEntry p, int color) {
    p.color = color;
    PageDao.setColor(p.getName(), color);
    if (isShown(p)) {
      AppContext.getNotePage().setBackgroundColor(color);
      setBackgroundColor(color);
    }
  }
}
