/*
 * Adds an enable switch and draw, select and render listener setters to the drawing interface.
 */
package unnamed;

public interface CanvasListener extends CanvasDrawer {

	void setEnabled(boolean enabled);
	void setOnDrawListener(DrawListener listener);
	void setOnSelectListener(SelectListener listener);
	void setOnRenderListener(RenderListener listener);

}
