package unnamed;

/**
 * Combines the control, render, object and view contracts under one type.
 */
public interface CompositeListener extends ControlListener, RenderListener, ObjectListener, ViewHost {
	
	/**
	 * Overloads are chosen at compile time from the argument's static type.
	 */
	void addListener(PlaybackListener listener);
	void addListener(ProgressListener listener);
	void addListener(CompletionListener listener);
	void addListener(ErrorListener listener);
}
