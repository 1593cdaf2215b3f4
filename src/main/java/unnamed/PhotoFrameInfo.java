/*
 * Describes one photo frame template: its id, name, version, sort order and path, its slot
 * rectangles, and a used flag per slot. Index-checked accessors read slots and toggle flags, and
 * each toggle clears the manager's stored selection. Equality and hashing go by id, ignoring case.
 */
package unnamed;

import com.dorlanex.handyNote.photo.PhotoFrameRect;

public final class PhotoFrameInfo
{
    public String id;
    public String name;
    public int version;
    public int sortOrder;
    public String path;
    public PhotoFrameRect rects[];
    public boolean used[];

    public PhotoFrameInfo()
    {
    }

    public final void setRects(PhotoFrameRect prects[])
    {
        rects = prects;
        // used is created only for a non-empty array; null or empty rects leave used as it was.
        if (rects != null && rects.length > 0)
        {
            used = new boolean[rects.length];
        }
    }

    public final int getRectCount()
    {
        return rects == null ? 0 : rects.length;
    }

    public final PhotoFrameRect getRect(int rectIndex)
    {
        // A negative or out-of-range index returns null instead of throwing.
        if (rectIndex >= 0 && rects != null && rects.length > rectIndex)
        {
            return rects[rectIndex];
        } else
        {
            return null;
        }
    }

    public final void markUsed(int rectIndex)
    {
        if (rectIndex >= 0 && used != null && used.length > rectIndex)
        {
            used[rectIndex] = true;

            // Clearing the stored selection makes the next getSelection call pick the first unused
            // slot again.
            PhotoFrameManager.setSelection(null);
        }
    }

    public final void markUnused(int rectIndex)
    {
        if (rectIndex >= 0 && used != null && used.length > rectIndex)
        {
            used[rectIndex] = false;

            PhotoFrameManager.setSelection(null);
        }
    }

    @Override
    public final boolean equals(Object o)
    {
        if(o instanceof PhotoFrameInfo)
        {
            PhotoFrameInfo i = (PhotoFrameInfo) o;
            // If either id is null, comparison falls back to identity through Object.equals.
            if ( i.id != null && this.id != null)
                return this.id.equalsIgnoreCase(i.id);
        }
        return super.equals(o);
    }

    /**
     * Matches equals: the case-folded id, or the identity hash when there is no id.
     */
    @Override
    public final int hashCode()
    {
        return id != null ? id.toLowerCase(java.util.Locale.ROOT).hashCode() : super.hashCode();
    }
}
