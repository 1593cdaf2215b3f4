package com.dorlanex.handyNote.photo;

import android.app.AlertDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.NoteSession;
import unnamed.PhotoFrameInfo;
import unnamed.PhotoFrameManager;
import unnamed.R;

/**
 * The frame templates shipped with the app: one text file per template under
 * assets/photoframes, named &lt;id&gt;.appbody_photo_frame. A file holds "name=", "version=",
 * "sortOrder=", "size=width,height" (the page the rects were drawn on) and one
 * "rect=left,top,right,bottom" line per rect; the rects are scaled to the page size.
 */
public class PhotoFrameTemplates {

  public static final String DIR = "photoframes";

  /**
   * Every template, by sort order.
   */
  public static List<PhotoFrameInfo> list(Context context) {
    List<PhotoFrameInfo> infos = new ArrayList<PhotoFrameInfo>();
    try {
      for (String file : context.getAssets().list(DIR)) {
        if (PhotoFrameManager.isFrameFile(file)) {
          PhotoFrameInfo info = load(context, file.substring(0, file.lastIndexOf('.')));
          if (info != null) {
            infos.add(info);
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    Collections.sort(infos, (a, b) -> a.sortOrder - b.sortOrder);
    return infos;
  }

  /**
   * A fresh copy of the template with that id (all rects unused), or null when there is none.
   */
  public static PhotoFrameInfo load(Context context, String id) {
    String path = DIR + "/" + id + ".appbody_photo_frame";
    int[] page = NoteSession.getPageSize(context);
    PhotoFrameInfo info = new PhotoFrameInfo();
    info.id = id;
    info.path = path;
    float sx = 1;
    float sy = 1;
    List<PhotoFrameRect> rects = new ArrayList<PhotoFrameRect>();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"))) {
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        int eq = line.indexOf('=');
        if (line.startsWith("#") || eq < 0) {
          continue;
        }
        String key = line.substring(0, eq).trim();
        String value = line.substring(eq + 1).trim();
        if (key.equals("name")) {
          info.name = value;
        } else if (key.equals("version")) {
          info.version = Integer.parseInt(value);
        } else if (key.equals("sortOrder")) {
          info.sortOrder = Integer.parseInt(value);
        } else if (key.equals("size")) {
          String[] wh = value.split(",");
          sx = page[0] / Float.parseFloat(wh[0].trim());
          sy = page[1] / Float.parseFloat(wh[1].trim());
        } else if (key.equals("rect")) {
          String[] r = value.split(",");
          rects.add(new PhotoFrameRect(Math.round(Integer.parseInt(r[0].trim()) * sx),
              Math.round(Integer.parseInt(r[1].trim()) * sy), Math.round(Integer.parseInt(r[2].trim()) * sx),
              Math.round(Integer.parseInt(r[3].trim()) * sy)));
        }
      }
    } catch (IOException | RuntimeException e) {
      return null;
    }
    info.setRects(rects.toArray(new PhotoFrameRect[0]));
    return info;
  }

  /**
   * The photo-frame panel: lists the templates by name and applies the one tapped to the current
   * page.
   */
  public static AlertDialog showPicker(Context context) {
    final List<PhotoFrameInfo> infos = list(context);
    String[] names = new String[infos.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = infos.get(i).name;
    }
    return new AlertDialog.Builder(context).setTitle(R.string.photo_frame_title)
        .setItems(names, (d, which) -> PhotoFrameManager.applyFrame(infos.get(which))).show();
  }
}
