/*
 * Snapshots an object's bounds as a plain left, top, width and height record.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * Where an object's view stands in its container.
 */
public class LayoutInfo {

  public static class Location {
    public int left;
    public int top;
    public int width;
    public int height;

    public Location(int left, int top, int width, int height) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
    }

    /**
     * Copies the four int fields at call time, so later moves of control leave this Location
     * unchanged.
     */
    public static Location of(BSControl control) {
      return new Location(control.left, control.top, control.width, control.height);
    }
  }
}
