/*
 * Declares the host of a view hierarchy: init and release, sizing, attaching to a ViewGroup,
 * selection by index, access to the panel, menu and overlay views, callback registration for
 * attach, layout, selection and release, and item storage.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

public interface ViewHost {

	void refresh();
	void reset();
	boolean isViewReady();
	
	PanelView getPanel();
	MenuView getMenu();
	OverlayView getOverlay();
	
	boolean init(Context context, HashMap<String, Integer> bitmaps, HashMap<String, String> paths);
	void release();
	
	void setSize(int width, int height);
	boolean attachTo(ViewGroup group);
	boolean select(int index);

	void addCallback(AttachCallback callback);
	void addCallback(LayoutCallback callback);
	void addCallback(SelectionCallback callback);
	void addCallback(ReleaseCallback callback);
	
	ViewGroup getContainer();
	void addItem(Object item);
	void putItem(Object key, Object value);
	
}
