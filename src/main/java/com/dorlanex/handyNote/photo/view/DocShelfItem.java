/*
 * Builds one cell of the shelf grid for a single shelf entry and sends its taps, long presses,
 * drags and drops to the shelf activity's static instance. bind stores the entry. For a folder
 * item it makes the cell plainly clickable. For any other entry it installs a touch listener that
 * passes each event to a TouchDragHandler, which drives a SimpleDocItemActionListener whose tap
 * and long-press callbacks open documents or folders or toggle selection. Selection is held by the
 * activity and keyed by sectionId, and the cell's background is derived from it. When another cell
 * is dropped here, onDropped moves, groups or merges entries through DocumentDao and refreshes the
 * shelf.
 */
package com.dorlanex.handyNote.photo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanex.handyNote.main.ShelfMainActivity;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PasswordFolderBean;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.shelf.simple.SimpleDocItemActionListener;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import java.util.ArrayList;

import unnamed.R;
import unnamed.AppState;
import unnamed.DocContainer;
import unnamed.DocOpener;
import unnamed.DocSection;
import unnamed.DraggableView;
import unnamed.DropTarget;
import unnamed.LockUtils;
import unnamed.ShelfListening;
import unnamed.StringUtils;
import unnamed.TouchDragHandler;

/**
 * Serves as both a drag source and a drop target. Several interface accessors here do nothing or
 * return null, so callers get no container, control, tip view or hit rect from this cell.
 */
public class DocShelfItem extends RelativeLayout implements DropTarget, DraggableView {
	/**
	 * Set by bind and replaced from the view tag in updateView. isSelected, onAttachedToWindow and
	 * onDropped read its fields without a null check, so it must be set before those run.
	 */
	public DocSection.ShelfData.ShelfEntry itemData;
	
	public int width;
	public int height;
	public GridView gridView;
	public int position;
	
	public SimpleDocItemActionListener actionListener;
	public TouchDragHandler touchHandler;
	
	public DocShelfItem(Context context) {
		super(context);
	}
	
	public DocShelfItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DocShelfItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Folder items get only a click listener and no touch handling, so they can't be dragged.
	 * Every other entry gets touchListener plus a handler and listener pair sized to the given
	 * width and height.
	 */
	public final void bind(DocSection.ShelfData.ShelfEntry data, final GridView gridView, int position, int width, int height) {
		this.itemData = data;
		this.width = width;
		this.height = height;
		this.gridView = gridView;
		this.position = position;
		
		if (itemData != null && itemData instanceof AppState.FolderItem) {
			this.setBackgroundResource(R.drawable.resource_bg_selector);
			this.setClickable(true);
			this.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					if (ShelfMainActivity.instance != null) {
						ShelfMainActivity.instance.onFolderItemClick();
					}
				}
			});
		} else {
			// Each touch event reaches touchListener, which passes it to touchHandler. The handler
			// calls into actionListener, and actionListener fires the tap and long-press callbacks
			// assigned below.
			this.setOnTouchListener(touchListener);
			actionListener = new SimpleDocItemActionListener(itemData, this, width, height);
			touchHandler = new TouchDragHandler(this.getContext(), actionListener);
			actionListener.dragCallback = new SimpleDocItemActionListener.DragCallback() {
			};
			// A tap opens a password folder directly. For other entries it first shows the
			// selected background, then opens a folder entry (isFolder == 1) by its entry, or
			// opens a document by sectionId. It always reports the tap as handled.
			actionListener.tapCallback = new SimpleDocItemActionListener.TapCallback() {
				@Override
				public final boolean onTap() {
					if (itemData != null && itemData instanceof AppState.FolderItem) {
						if (ShelfMainActivity.instance != null) {
							ShelfMainActivity.instance.onFolderItemClick();
						}
					} else if (itemData != null && itemData instanceof com.dorlanex.handyNote.note.database.PasswordFolderBean) {
						if (ShelfMainActivity.instance != null) {
							ShelfMainActivity.instance.openPasswordFolder(itemData, true);
						}
					} else if (itemData != null) {
						if (ShelfMainActivity.instance != null) {
							DocShelfItem.this.setBackgroundResource(R.drawable.resource_bg_selected);
							if (itemData.isFolder == 1) {
								ShelfMainActivity.instance.openFolder(itemData);
							} else {
								ShelfMainActivity.instance.openDoc(itemData.sectionId);
							}
						}
					}
					return true;
				}
			};
			// Outside select mode, a long press either deselects (when the activity says taps
			// deselect) or opens the entry. Documents opened here go through DocOpener at
			// recentPageId. In select mode it toggles selection instead. It returns false only
			// when no activity instance exists and the entry is neither a folder item nor a
			// password folder.
			actionListener.longPressCallback = new SimpleDocItemActionListener.LongPressCallback() {
				@Override
				public final boolean onLongPress() {
					boolean handled = true;
					if (itemData != null && itemData instanceof AppState.FolderItem) {
						if (ShelfMainActivity.instance != null) {
							ShelfMainActivity.instance.onFolderItemClick();
						}
					} else if (itemData != null && itemData instanceof com.dorlanex.handyNote.note.database.PasswordFolderBean) {
						if (ShelfMainActivity.instance != null) {
							ShelfMainActivity.instance.openPasswordFolder(itemData, true);
						}
					} else {
						if (ShelfMainActivity.instance == null || !ShelfMainActivity.instance.isSelectMode()) {
							if (ShelfMainActivity.instance != null) {
								if (ShelfMainActivity.instance.isTapDeselects()) {
									deselect();
								} else {
									DocShelfItem.this.setBackgroundResource(R.drawable.resource_bg_selected);
									if (itemData.isFolder == 1) {
										ShelfMainActivity.instance.openFolder(itemData);
									} else {
										DocOpener.open(getContext(), itemData.recentPageId, itemData.sectionId);
									}
								}
							} else {
								handled = false;
							}
						} else if (isSelected()) {
							deselect();
						} else {
							setSelected();
						}
					}
					return handled;
				}
			};
		}
	}

	public static void onDragStart() {}

	public void setBookInformation(String bookName, String bookAuthor) {}

	/**
	 * Clears the dragging and pressed flags so the next gesture starts from a clean state.
	 * touchListener calls it at the end of each ACTION_UP.
	 */
	public final void onTouchUp() {
		Log.i("DocShelfItem", "doUp todo");
		if (actionListener != null) {
			actionListener.dragging = false;
			actionListener.pressed = false;
		}
	}
	
	/**
	 * Reads the entry from the view tag, not from bind, and takes its size from the laid-out view.
	 * Before layout, getWidth and getHeight return 0, and that 0 would be passed to setSize.
	 */
	public final void updateView() {
		itemData = (DocSection.ShelfData.ShelfEntry) getTag();
		if (itemData != null) {
			width = this.getWidth();
			height = this.getHeight();
			if (actionListener != null) {
				actionListener.setSize(width, height);
			}

			setBookInformation(itemData.name, itemData.author);
			if (!(itemData instanceof AppState.FolderItem)) {
				setBackgroundResource();
				ImageView lockView = findViewById(R.id.lockImgView);
				if (itemData instanceof PasswordFolderBean) {
					// For a password folder, the document count is queried again from DocumentDao
					// on every update, not taken from the entry.
					itemData.docNum =  DocumentDao.getFolderDocNum("password_folder_1");
					if (lockView != null) {
						lockView.setVisibility(View.VISIBLE);
					
						// 根据配置解决密码文件夹的样式
						if (LockUtils.isLocked(this.getContext())) {
							// The lock icon follows the current lock setting each time the view
							// updates.
							lockView.setImageResource(R.drawable.lock);
						} else {
							lockView.setImageResource(R.drawable.unlock);
						}
					}
				} else {
					if (lockView != null) {
						lockView.setVisibility(View.GONE);
					}
				}
				
				View folder = findViewById(R.id.boxImg);
				TextView docNum = findViewById(R.id.num);
				if (folder != null) {
					// The count text is written in both branches but is shown only for folder
					// entries, together with the folder box image.
					if (itemData.isFolder == 1) {
						folder.setVisibility(View.VISIBLE);
						if (docNum != null) {
							docNum.setText("" + itemData.docNum);
							docNum.setVisibility(View.VISIBLE);
						}
					} else {
						folder.setVisibility(View.GONE);
						if (docNum != null) {
							docNum.setText("" + itemData.docNum);
							docNum.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Registers the entry with the activity. The selected-documents tip appears only when a
	 * document (isFolder == 0) was selected and the activity reports selected documents. The
	 * background is refreshed even without an activity, and in that case it is the normal one,
	 * because isSelected is then false.
	 */
	public void setSelected() {
		if (ShelfMainActivity.instance != null && itemData != null) {
			ShelfMainActivity.instance.selectItem(itemData);
			if (itemData.isFolder == 0 && ShelfMainActivity.instance.hasSelectedDocs()) {
				ShelfMainActivity.instance.showSelectedTip();
			}
		}
		setBackgroundResource();
	}
	
	public final void deselect() {
		if (ShelfMainActivity.instance != null && itemData != null) {
			// Selection is removed by sectionId, so any cell showing an entry with the same id
			// counts as deselected.
			ShelfMainActivity.instance.deselectItem(itemData.sectionId);
		}
		setBackgroundResource();
	}

	@Override
	public void setContainer(DocContainer container) {
	}

	@Override
	public final DocContainer getContainer() {
		return null;
	}

	public void setSelectedListener(DraggableView.SelectedListener listener) {
	}

	@Override
	public final DraggableView.SelectedListener getSelectedListener() {
		return null;
	}

	@Override
	public boolean isSelected() {
		// Returns false when the activity is absent. Otherwise it asks the activity about this
		// entry's sectionId.
		return ShelfMainActivity.instance != null ? ShelfMainActivity.instance.isItemSelected(itemData.sectionId) : false;
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
	}

	/**
	 * Picks the selected or normal background from isSelected. It is used after selection changes,
	 * in updateView and in onDropOut to undo the pressed highlight.
	 */
	public void setBackgroundResource() {
		if (isSelected()) {
			setBackgroundResource(R.drawable.resource_bg_selected);
		} else {
			setBackgroundResource(R.drawable.resource_bg_normal);
		}
	}

	@Override
	public void setControl(BSControl bsControl) {
	}

	@Override
	public final BSControl getControl() {
		return null;
	}

	public void setContext(Context context) {
	}
	
	/**
	 * Unlike updateView, setW and setH don't pass the new size to actionListener.
	 */
	public void setW(int w) {
		this.width = w;
	}

	public void setH(int h) {
		this.height = h;
	}

	@Override
	public void setSelectedTipView(WidgetSelectedTipView selectedTipView) {
	}

	@Override
	public final WidgetSelectedTipView getSelectedTipView() {
		return null;
	}

	@Override
	public final Rect getHitRect() {
		return null;
	}

	@Override
	public Object clone() {
		return null;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers with the activity's listening helper only for non-folder-item entries with a
		// non-empty parentId. Detaching unregisters in every case.
		if (!(itemData instanceof AppState.FolderItem) && StringUtils.isNotEmpty(itemData.parentId)
				&& ShelfMainActivity.instance != null && ShelfMainActivity.instance.listening != null) {
			ShelfMainActivity.instance.listening.register(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ShelfMainActivity.instance != null && ShelfMainActivity.instance.listening != null) {
			ShelfMainActivity.instance.listening.unregister(this);
		}
	}

	@Override
	public final void setListeningCallback(ShelfListening.Callback listeningCallback) {
	}

	/**
	 * Accepts any dragged view, so all filtering happens in onDropped.
	 */
	@Override
	public final boolean canDrop(DraggableView dragged) {
		return true;
	}
	
	@Override
	public final void onDragEnter(int touchX, int touchY, DraggableView dragged) {
		// Shows the pressed background while something hovers over this cell. onDropOut restores
		// the selection-based background.
		this.setBackgroundResource(R.drawable.resource_bg_pressed);
	}

	@Override
	public final void onDragMove(int touchX, int touchY, DraggableView dragged) {
		this.setBackgroundResource(R.drawable.resource_bg_pressed);
	}

	@Override
	public final boolean acceptsDropAt(int touchX, int touchY) {
		return false;
	}

	@Override
	public final int getDropIndex(int touchX, int touchY) {
		return 0;
	}

	@Override
	public final void onDropped(DraggableView dragged) {
		if (dragged != null && ShelfMainActivity.instance != null) {
			// Casts the dragged view to DocShelfItem, so dropping any other DraggableView type
			// throws ClassCastException.
			final DocSection.ShelfData.ShelfEntry draggedData = ((DocShelfItem) dragged).itemData;
			// Dropping an entry onto itself does nothing.
			if (this.itemData.sectionId.equals(draggedData.sectionId)) return;
			// On a password folder, only a non-folder entry is moved in, as a one-element list. A
			// dragged folder is ignored, and the method returns in both cases.
			if (this.itemData instanceof PasswordFolderBean) {
				if (draggedData.isFolder != 1 && ShelfMainActivity.instance != null) {
					ArrayList<DocSection.ShelfData.ShelfEntry> params = new ArrayList<>();
					params.add(draggedData);
					ShelfMainActivity.instance.moveToPasswordFolder(params);
				}
				return;
			} 

			// Two documents dropped on each other are grouped. If either one sits in a password
			// folder, nothing happens. Otherwise the user is asked for a name, and a folder
			// holding both sectionIds is created, target first. For example, dropping B onto A
			// with the name Work creates Work holding A and B. The shelf refreshes only after
			// confirmation, and cancel changes nothing.
			if (this.itemData.isFolder == 0 && draggedData.isFolder == 0) {
			
				if (PasswordFolderBean.isPasswordFolder(this.itemData.parentId) || PasswordFolderBean.isPasswordFolder(draggedData.parentId)) return;
				final EditText folderNameInput = new EditText(this.getContext());
				folderNameInput.setSingleLine(true);
				new AlertDialog.Builder(this.getContext()).setTitle(R.string.shelf_input_box_title)
						.setIcon(android.R.drawable.ic_dialog_info).setView(folderNameInput)
						.setPositiveButton(R.string.ButtonTextCommit, new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								String value = folderNameInput.getText().toString();
								String[] ids = {itemData.sectionId, draggedData.sectionId};
								DocumentDao.createFolder(value, null, ids);
								if (ShelfMainActivity.instance != null) {
									ShelfMainActivity.instance.refreshShelf();
								}
								
							}
						}).setNegativeButton(R.string.ButtonTextCancel, null).show();
			} else {
				// A document dropped on a folder is added to it. A folder dropped on a document
				// takes that document in. Two folders are merged, with this cell's id passed
				// first. The shelf refreshes after whichever branch runs.
				if (this.itemData.isFolder == 1 && draggedData.isFolder == 0) {
					String[] documentSectionIds  = {draggedData.sectionId};
					DocumentDao.addDocs2Folder(this.itemData.sectionId, documentSectionIds);
					
				} else if (this.itemData.isFolder == 0 && draggedData.isFolder == 1) {
					String[] documentSectionIds  = {this.itemData.sectionId};
					DocumentDao.addDocs2Folder(draggedData.sectionId, documentSectionIds);
				} else if (this.itemData.isFolder == 1 && draggedData.isFolder == 1) {
					DocumentDao.mergerFolder(this.itemData.sectionId, draggedData.sectionId);
				}
				ShelfMainActivity.instance.refreshShelf();
			}
		}
	}

	@Override
	public final void onDropOut() {
		setBackgroundResource();
	}
	
	/* touch handle start*/
	
	int downX, downY;
	int offsetX, offsetY;
	
	/**
	 * Passes every event to touchHandler first, then tracks raw screen coordinates, so the deltas
	 * don't depend on where the view sits. It always returns true so the rest of the gesture
	 * (MOVE, UP) keeps arriving here.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			
			int action = event.getAction();
			if (touchHandler != null) {
				touchHandler.onTouchEvent(event);
			}
			
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				offsetX = (int) event.getX();
				offsetY = (int) event.getY();
				// The drag is started with the listening helper on the down event, before any
				// movement. This happens only when actionListener exists, which bind guarantees
				// for non-folder-item entries.
				if (actionListener != null && ShelfMainActivity.instance != null && ShelfMainActivity.instance.listening != null) {
					ShelfMainActivity.instance.listening.startDrag((DraggableView) v);
					ShelfMainActivity.instance.listening.onTouchDown(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = x - downX;
				int deltaY = y - downY;
				DocShelfItem.onDragStart();
				if (actionListener != null) {
					actionListener.onMove(deltaX, deltaY);
				}
				// The start point moves with each event, so deltaX and deltaY are deltas from the last
				// event. From a down at x=100, moves to 105 and then 112 report 5 and then 7.
				downX = x;
				downY = y;
				// Moves reach the listening helper only while actionListener both allows movement
				// and is in a drag.
				if (actionListener != null && actionListener.moveEnabled && ShelfMainActivity.instance != null && ShelfMainActivity.instance.listening != null && actionListener.dragging) {
					ShelfMainActivity.instance.listening.onTouchMove(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The up event is passed on only for an active drag. After that,
				// actionListener.onUp and onTouchUp reset the gesture state in that order.
				if (actionListener != null && ShelfMainActivity.instance != null && ShelfMainActivity.instance.listening != null && actionListener.dragging) {
					ShelfMainActivity.instance.listening.onTouchUp(event);
				}
				if (actionListener != null) {	
					actionListener.onUp();
				}
				onTouchUp();
				// 每次DOWN之间必须CLEAR
				downX = 0;
				downY = 0;
				break;
				default:
					break;
			}
			return true;
		}
	};

	boolean flag = false;
	
	/* touch handle end*/
}
