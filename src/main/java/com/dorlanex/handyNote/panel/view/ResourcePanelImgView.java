package com.dorlanex.handyNote.panel.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.tools.CreateSpecialImageHandler;
import com.dorlanex.handyNote.tools.CreateVedioHandler;
import com.dorlanex.handyNote.widget.HandyNoteImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.PendingInsert;
import unnamed.R;
import unnamed.VedioLoader;

/**
 * The image panel: the camera, then the device's photos and videos. A tapped photo or video
 * waits in PendingInsert for a drag with its create tool; a long press on a video puts it in the
 * middle of the screen at once.
 */
public class ResourcePanelImgView extends ResourceListView {

  public static final int REQUEST_CAMERA = 3021;

  /**
   * The panel whose openCamera the menus' camera items call, also before any image panel
   * showed; built on the application context, so it keeps no page screen alive.
   */
  public static ResourcePanelImgView current =
      new ResourcePanelImgView(AppContext.getContext().getApplicationContext());

  public ResourcePanelImgView(Context context) {
    super(context);
  }

  /**
   * Lists the camera item, the photos and the videos anew.
   */
  public void reload() {
    list.removeAllViews();
    TextView camera = new TextView(getContext());
    camera.setText(R.string.resource_camera);
    camera.setGravity(Gravity.CENTER);
    addItem(camera, new OnClickListener() {
      @Override
      public void onClick(View v) {
        openCamera();
      }
    }, null);
    for (final String path : loadImages()) {
      HandyNoteImageView item = new HandyNoteImageView(getContext());
      HandyNoteImageObject image = new HandyNoteImageObject();
      image.imageUri = path;
      image.width = ITEM_SIZE;
      item.setControl(image);
      addItem(item, new OnClickListener() {
        @Override
        public void onClick(View v) {
          PendingInsert.pendingImageUri = path;
          PendingInsert.pendingObjType = "photo";
          PendingInsert.pendingUri = null;
          setTool(new CreateSpecialImageHandler());
        }
      }, null);
    }
    for (final VedioLoader.VedioInfo vi : VedioLoader.load(getContext())) {
      TextView item = new TextView(getContext());
      item.setText(vi.name);
      item.setGravity(Gravity.CENTER);
      addItem(item, new OnClickListener() {
        @Override
        public void onClick(View v) {
          PendingInsert.PendingVedio pv = new PendingInsert.PendingVedio();
          pv.rid = vi.rid;
          pv.vedioName = vi.name;
          pv.vedioUri = vi.location;
          pv.vedioMime = vi.mime;
          pv.vedioAuthor = vi.author;
          pv.duration = vi.duration;
          PendingInsert.pendingVedio = pv;
          setTool(new CreateVedioHandler());
        }
      }, new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          CreateVedioHandler.createVedio(vi, getContext());
          return true;
        }
      });
    }
  }

  /**
   * The file paths of the device's photos, newest first.
   */
  private List<String> loadImages() {
    List<String> paths = new ArrayList<String>();
    Cursor c = null;
    try {
      c = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
      while (c != null && c.moveToNext()) {
        if (c.getString(0) != null) {
          paths.add(c.getString(0));
        }
      }
    } catch (RuntimeException e) {
      // no media provider: no photos
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return paths;
  }

  /**
   * Starts the camera; the photo goes to a new MediaStore entry, so the panel lists it when
   * reloaded.
   */
  public void openCamera() {
    Activity activity = AppContext.getActivity();
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    try {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DISPLAY_NAME, "note_" + System.currentTimeMillis() + ".jpg");
      Uri out = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      if (out != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
      }
    } catch (RuntimeException e) {
      // no media provider: the camera keeps the photo itself
    }
    try {
      activity.startActivityForResult(intent, REQUEST_CAMERA);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_SHORT).show();
    }
  }
}
