/*
 * Declares a drawing target: a readiness check, frame-ranged shape drawing, and adding or removing
 * objects.
 */
package unnamed;

public interface CanvasDrawer {
	
	public boolean isReady();
	
	public boolean drawShape(int type, float startx, float starty, float endx, int thickness, long startframe, long endframe);
	
	public boolean addObject(SammObject obj);
	public boolean removeObject(SammObject obj);
	
}
