/*
 * Declares playback and interaction control: dispatching events and touches, play, pause, loop,
 * repeat, reverse, skip and stop switches, lock, hide, select, edit, animate and focus flags,
 * playback state queries, and listener registration for keys, touches, frames and play state.
 */
package unnamed;

public interface ControlListener {

	boolean dispatchEvent(int event, float position, int param);
	boolean dispatchTouch(float posx, float posy, boolean actionDown);
	
	void setPlaying(boolean playing);
	void setLooping(boolean looping);
	boolean setRepeat(boolean repeat);
	void stop();
	void setPaused(boolean paused);
	boolean toggleReverse(boolean reverse);
	void setSkipping(boolean skipping);
	void setLocked(boolean locked);
	void setHidden(boolean hidden);
	void setSelectable(boolean selectable);
	boolean isSelectable();
	void setEditable(boolean editable);
	boolean isEditable();
	
	void setAnimated(boolean animated);
	void setFocusable(boolean focusing);
	
	int getCurrentIndex();
	boolean isPlaying();
	boolean isPaused();
	boolean isLooping();
	
	void addListener(KeyEventListener listener);
	void addListener(TouchEventListener listener);
	void addListener(FrameListener listener);
	void addListener(PlayStateListener listener);
}
