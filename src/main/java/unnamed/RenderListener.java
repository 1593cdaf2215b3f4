/*
 * Declares rendering operations: drawing objects or bitmaps, clearing, frame-ranged shape
 * rendering, erasing objects and a rendering switch.
 */
package unnamed;

import android.graphics.Bitmap;

public interface RenderListener {

	boolean drawObject(SammObject object);
	boolean drawBitmap(Bitmap bitmap);
	void clear();

	boolean renderShape(int type, float posx, float posy, float endx, int thick, long start, long end);
	boolean eraseObject(SammObject object);
	void setRendering(boolean rendering);
	
}
