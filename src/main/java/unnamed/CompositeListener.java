/*
 * Combines the control, render, object and view-host interfaces, and adds playback, progress,
 * completion and error listener registration.
 */
package unnamed;

public interface CompositeListener extends ControlListener, RenderListener, ObjectListener, ViewHost {
	
	void addListener(PlaybackListener listener);
	void addListener(ProgressListener listener);
	void addListener(CompletionListener listener);
	void addListener(ErrorListener listener);
}
