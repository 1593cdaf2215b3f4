package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of the device from the MediaStore.
 */
public class VedioLoader {

  /**
   * One video: its MediaStore id, title, file path, mime type, artist, duration (ms) and size.
   */
  public static class VedioInfo {
    public long rid;
    public String name;
    public String location;
    public String mime;
    public String author;
    public long duration;
    public int width;
    public int height;
  }

  private static final String[] COLUMNS = { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
      MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.ARTIST,
      MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT };

  /**
   * The videos, newest first; empty when the MediaStore gives none.
   */
  public static List<VedioInfo> load(Context context) {
    List<VedioInfo> list = new ArrayList<VedioInfo>();
    Cursor c = null;
    try {
      c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null,
          null, MediaStore.Video.Media.DATE_ADDED + " DESC");
      while (c != null && c.moveToNext()) {
        VedioInfo vi = new VedioInfo();
        vi.rid = c.getLong(0);
        vi.name = c.getString(1);
        vi.location = c.getString(2);
        vi.mime = c.getString(3);
        vi.author = c.getString(4);
        vi.duration = c.getLong(5);
        vi.width = c.getInt(6);
        vi.height = c.getInt(7);
        list.add(vi);
      }
    } catch (RuntimeException e) {
      // no media provider: no videos
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return list;
  }
}
