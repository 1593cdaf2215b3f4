package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database "handynote.db": documents and folders (sections) and their pages.
 */
public class DataManager {
  private static final DataManager instance = new DataManager();

  private SQLiteOpenHelper helper;

  private SQLiteDatabase database;

  public static DataManager getInstance() {
    return instance;
  }

  /**
   * Opens the database, making its tables on first use.
   */
  public void init(Context context) {
    release();
    helper = new SQLiteOpenHelper(context, "handynote.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sections(id TEXT PRIMARY KEY, name TEXT, author TEXT, parentId TEXT,"
            + " isFolder INTEGER DEFAULT 0, recentPageId TEXT, password TEXT, updated INTEGER)");
        db.execSQL("CREATE TABLE pages(id TEXT PRIMARY KEY, sectionId TEXT, pageNo INTEGER, color INTEGER DEFAULT -1)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    database = helper.getWritableDatabase();
  }

  /**
   * The open database, or null before init and after release.
   */
  public SQLiteDatabase getDatabase() {
    return database;
  }

  public void release() {
    if (helper != null) {
      helper.close();
    }
    helper = null;
    database = null;
  }
}
