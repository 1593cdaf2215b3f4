package com.dorlanex.handyNote.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.database.PasswordFolderBean;
import com.dorlanex.handyNote.photo.view.DocGridView;
import com.dorlanex.handyNote.photo.view.DocShelfGridViewItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppState;
import unnamed.DocOpener;
import unnamed.DocSection;
import unnamed.LockUtils;
import unnamed.R;
import unnamed.ShelfListening;
import unnamed.StringUtils;

/**
 * The shelf: the documents and folders of the top level or of one open folder, whose first item
 * then leads back. A tap opens, a drag onto another item files (see DocShelfItem); "New note" makes
 * a document with one page and opens it; "Select" toggles select mode, where a long press selects
 * or deselects. A selection left after select mode ends is cleared item by item by long presses.
 */
public class ShelfMainActivity extends Activity {

  public static ShelfMainActivity instance;

  public ShelfListening listening;

  private DocGridView grid;

  private TextView tip;

  private Button selectButton;

  private final List<DocSection.ShelfData.ShelfEntry> entries = new ArrayList<>();

  private final Map<String, DocSection.ShelfData.ShelfEntry> selected = new LinkedHashMap<>();

  /** The open folder; null on the top level. */
  private DocSection.ShelfData.ShelfEntry folder;

  private boolean selectMode;

  private final BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return entries.size();
    }

    @Override
    public Object getItem(int position) {
      return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      DocShelfGridViewItem item = (DocShelfGridViewItem) getLayoutInflater().inflate(R.layout.shelf_item, parent, false);
      DocSection.ShelfData.ShelfEntry entry = entries.get(position);
      item.setTag(entry);
      item.bind(entry, grid, position, getResources().getDimensionPixelSize(R.dimen.shelf_item_width),
          getResources().getDimensionPixelSize(R.dimen.shelf_item_height));
      item.updateView();
      return item;
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    LockUtils.setLocked(true);
    setContentView(R.layout.shelf_main);
    grid = findViewById(R.id.shelf_grid);
    listening = new ShelfListening(grid);
    grid.setAdapter(adapter);
    tip = findViewById(R.id.shelf_tip);
    selectButton = findViewById(R.id.shelf_select);
    selectButton.setOnClickListener(v -> {
      selectMode = !selectMode;
      selectButton.setText(selectMode ? R.string.shelf_select_done : R.string.shelf_select);
    });
    findViewById(R.id.shelf_new_note).setOnClickListener(v -> {
      String id = DocumentDao.createDocument(getString(R.string.shelf_new_note_name), currentFolderId());
      refreshShelf();
      openDoc(id);
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    instance = this;
    refreshShelf();
  }

  /**
   * Leaving the shelf (a document opened, another app shown) locks the password folder again.
   */
  @Override
  protected void onStop() {
    super.onStop();
    LockUtils.setLocked(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (instance == this) {
      instance = null;
    }
  }

  private String currentFolderId() {
    return folder != null ? folder.sectionId : DocumentDao.ROOT_ID;
  }

  /**
   * Reads the shown level again from the database.
   */
  public void refreshShelf() {
    entries.clear();
    if (folder != null) {
      entries.add(new AppState.FolderItem(getString(R.string.shelf_back)));
    }
    entries.addAll(DocumentDao.getShelfEntries(currentFolderId(), getString(R.string.shelf_password_folder)));
    adapter.notifyDataSetChanged();
  }

  /**
   * Back from the open folder to the top level.
   */
  public void onFolderItemClick() {
    folder = null;
    refreshShelf();
  }

  public void openFolder(DocSection.ShelfData.ShelfEntry entry) {
    folder = entry;
    refreshShelf();
  }

  /**
   * Opens the password folder; while it is locked and askPassword is set, only past the password.
   * The first password entered becomes the folder's password.
   */
  public void openPasswordFolder(final DocSection.ShelfData.ShelfEntry entry, boolean askPassword) {
    if (!askPassword || !LockUtils.isLocked(this)) {
      openFolder(entry);
      return;
    }
    final EditText input = new EditText(this);
    input.setSingleLine(true);
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    new AlertDialog.Builder(this).setTitle(R.string.shelf_password_title).setView(input)
        .setPositiveButton(R.string.ButtonTextCommit, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            String value = input.getText().toString();
            if (value.isEmpty()) {
              return;
            }
            String password = DocumentDao.getPassword(PasswordFolderBean.ID);
            if (StringUtils.isEmpty(password)) {
              DocumentDao.setPassword(PasswordFolderBean.ID, value);
            } else if (!password.equals(value)) {
              Toast.makeText(ShelfMainActivity.this, R.string.shelf_password_wrong, Toast.LENGTH_SHORT).show();
              return;
            }
            LockUtils.setLocked(false);
            openFolder(entry);
          }
        }).setNegativeButton(R.string.ButtonTextCancel, null).show();
  }

  /**
   * Opens document sectionId at its first page.
   */
  public void openDoc(String sectionId) {
    List<PageDao> pages = DocumentDao.getPageIDsById(sectionId, null);
    DocOpener.open(this, pages.isEmpty() ? null : pages.get(0).getPageId(), sectionId);
  }

  public void moveToPasswordFolder(ArrayList<DocSection.ShelfData.ShelfEntry> list) {
    String[] ids = new String[list.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = list.get(i).sectionId;
    }
    DocumentDao.addDocs2Folder(PasswordFolderBean.ID, ids);
    refreshShelf();
  }

  public boolean isSelectMode() {
    return selectMode;
  }

  /**
   * Outside select mode, while a selection is left, a long press deselects instead of opening.
   */
  public boolean isTapDeselects() {
    return !selected.isEmpty();
  }

  public void selectItem(DocSection.ShelfData.ShelfEntry entry) {
    selected.put(entry.sectionId, entry);
  }

  public void deselectItem(String sectionId) {
    selected.remove(sectionId);
    if (!hasSelectedDocs()) {
      tip.setVisibility(View.GONE);
    } else {
      showSelectedTip();
    }
  }

  public boolean isItemSelected(String sectionId) {
    return selected.containsKey(sectionId);
  }

  public boolean hasSelectedDocs() {
    for (DocSection.ShelfData.ShelfEntry e : selected.values()) {
      if (e.isFolder == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows how many documents are selected.
   */
  public void showSelectedTip() {
    int n = 0;
    for (DocSection.ShelfData.ShelfEntry e : selected.values()) {
      n += e.isFolder == 0 ? 1 : 0;
    }
    tip.setText(getString(R.string.shelf_selected_tip, n));
    tip.setVisibility(View.VISIBLE);
  }
}
