/*
 * Static hub for photo frames on the current note page. It finds the page's frame overlay and
 * photo container views, and holds a frame selection and an active frame view in static fields. It
 * also applies a frame template to the page and loads per-slot tip bitmaps. A background fill task
 * checks each slot of the overlay's frame against the page's images and marks it used or unused.
 * Because marking clears the stored selection, getSelection then picks the first unused slot
 * afresh. The view lookups fall back to the app's current page when given null, and return null
 * when there is no page or contents.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorlanex.handyNote.photo.PhotoFrameRect;
import com.dorlanex.handyNote.photo.PhotoFrameView;
import com.dorlanex.handyNote.photo.widget.FrameView;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.widget.HandyNoteImageView;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public final class PhotoFrameManager
{
    /**
     * Metadata for one frame file; new instances start visible.
     */
    public static final class FrameFileInfo
    {
        public String id;
        public String name;
        public String path;
        public int width;
        public int height;
        public boolean visible;
        public long timestamp;

        public FrameFileInfo()
        {
            super();
            this.visible = true;
        }

        @Override
        public final boolean equals(Object o)
        {
            // Two entries are equal only when both names are non-null and identical; any other
            // kind of object is compared by identity.
            if (o instanceof FrameFileInfo)
            {
                FrameFileInfo another = ((FrameFileInfo) o);
                return this.name != null && another.name != null && another.name.equals(this.name);
            }
            return super.equals(o);
        }
    }

    /**
     * Background task that refreshes the used flags of the overlay's frame slots and asks the
     * overlay to redraw when done; every path through computeFill returns false.
     */
    public static final class FrameFillTask extends BackgroundTask
    {
        PhotoFrameInfo frameInfo;
        PhotoFrameView frameView;
        public HandyNoteImageView targetImage;

        @Override
        protected final void onFillDone(Boolean result)
        {
            super.onFillDone(result);
            if (this.frameView != null)
            {
                // postInvalidate schedules a redraw and may be called from any thread.
                this.frameView.postInvalidate();
            }
        }

        @Override
        public final Boolean computeFill()
        {
            if (this.frameView == null)
            {
                return false;
            }
            PhotoFrameInfo info = this.frameInfo;
            if (info == null || info.getRectCount() == 0)
            {
                return false;
            }
            NotePage page = AppContext.getNotePage();
            if (page == null)
            {
                return false;
            }
            PageContents cnts = page.getContents();
            ObjectManager om = page.getModel().getObjectManager();
            if (cnts == null || om == null)
            {
                return false;
            }

            List<HandyNoteImageView> cachedImageViews = null;
            // The constructor leaves targetImage null, so by default every image view on the page
            // is checked; a set targetImage is checked alone.
            if (this.targetImage == null)
            {
                cachedImageViews = cnts.getImageViews();
            }
            for (int i = 0; i < info.getRectCount(); i++)
            {
                PhotoFrameRect frameRect = info.getRect(i);
                Rect r = new Rect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
                // a rect counts as used once an image covers at least half of it
                int area = (r.width() * r.height()) / 2;
                boolean unused = true;
                if (this.targetImage != null)
                {
                    Rect intersect = this.targetImage.getImageObject().getBoundRect();
                    // Rect.intersect shrinks the rect it is called on to the overlap. A 100x80
                    // slot gives area 4000: an overlap of 80x60 = 4800 marks it used, and 60x60 =
                    // 3600 does not.
                    if (intersect.intersect(r) && intersect.width() * intersect.height() >= area)
                    {
                        unused = false;
                    }
                } else if (cachedImageViews != null && cachedImageViews.size() != 0)
                {
                    for (HandyNoteImageView imageView : cachedImageViews)
                    {
                        Rect intersect = imageView.getImageObject().getBoundRect();
                        // Images that do not overlap are skipped, and the first image covering
                        // enough ends the scan.
                        if (!intersect.intersect(r))
                        {
                            continue;
                        }
                        if (intersect.width() * intersect.height() >= area)
                        {
                            unused = false;
                            break;
                        }
                    }

                }
                // Every slot is rewritten on each run, so a slot whose image has moved away turns
                // unused again.
                if (unused)
                {
                    info.markUnused(i);
                } else
                {
                    info.markUsed(i);
                }
            }

            return false;
        }

        public FrameFillTask(Context context, PhotoFrameView view)
        {
            super(context);
            targetImage = null;
            frameView = view;
            // The frame info is read from the view once here; if the view reports a different
            // frame later, this task keeps the old one.
            frameInfo = frameView.getFrameInfo();
        }
    }

    public static final class FrameSelection
    {
        public PhotoFrameRect rect;
        //View index in content manager
        public int viewIndex;
        //object index in object manager
        public int objectIndex;

        public FrameSelection()
        {
            super();
            // -1 means not found, which is also what List.indexOf returns for a missing element.
            this.viewIndex = -1;
            this.objectIndex = -1;
        }
    }


    /**
     * Only setSelection writes this; getSelection never stores what it computes, so while this is
     * null each getSelection call recomputes.
     */
    private static FrameSelection selection = null;
    /**
     * Used only while it reports active; otherwise getActiveFrameView falls back to the
     * container's default frame view.
     */
    private static FrameView activeFrameView = null;
    /**
     * Soft references keyed like "photo_frame_tip_2", so a bitmap can be reclaimed under memory
     * pressure and is then reloaded.
     */
    private static HashMap<String, SoftReference<Bitmap>> tipBitmapCache = new HashMap();

    public PhotoFrameManager()
    {
    }

    public static boolean isFrameFile(String filePath)
    {
        if (StringUtils.isEmpty(filePath))
        {
            return false;
        } else
        {
            // The suffix check is case-sensitive.
            return filePath.endsWith(".appbody_photo_frame");
        }
    }

    public static boolean hasFrameView()
    {
        NotePage page = AppContext.getNotePage();
        return page != null && page.getContents() != null && page.getContents().frameView != null;
    }

    public static void toggleFrameVisibility()
    {
        NotePage page = AppContext.getNotePage();
        PhotoFrameView view = getFrameView(page);
        if (view != null)
        {
            int visibility = view.getVisibility();
            // A visible view becomes invisible, and any other state becomes visible.
            visibility = ((visibility == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
            view.setVisibility(visibility);
        }
    }

    public static PhotoFrameView getCurrentFrameView()
    {
        NotePage page = AppContext.getNotePage();
        return getFrameView(page);
    }

    public static PhotoFrameView getFrameView(NotePage page)
    {
        PhotoFrameView view = null;
        // A null page resolves to the app's current page.
        if (page == null)
        {
            page = AppContext.getNotePage();
        }
        if (page != null && page.getContents() != null)
        {
            view = page.getContents().frameView;
        }
        return view;
    }

    public static PhotoContainerView getCurrentContainerView()
    {
        NotePage page = AppContext.getNotePage();
        return getContainerView(page);
    }

    private static PhotoContainerView getContainerView(NotePage page)
    {
        PhotoContainerView view = null;
        if (page == null)
        {
            page = AppContext.getNotePage();
        }
        if (page != null && page.getContents() != null)
        {
            view = page.getContents().containerView;
        }
        return view;
    }

    public static PhotoFrameInfo getCurrentFrameInfo()
    {
        PhotoContainerView view = getContainerView(AppContext.getNotePage());
        return view==null?null:view.getFrameInfo();
    }

    public static FrameSelection getSelection()
    {
        // A stored selection is returned as it is; otherwise one is built from the overlay's frame
        // without being stored.
        FrameSelection current = selection;
        if (current == null) {
            NotePage page = AppContext.getNotePage();
            if (page == null)
            {
                return null;
            }

            PhotoFrameView v = getFrameView(page);

            PhotoFrameInfo info;
            if(v == null)
            {
                return null;
            }
            info = v.getFrameInfo();
            if(info == null || info.getRectCount() == 0) {
                return null;
            }
            PageContents cnts = page.getContents();
            ObjectManager om = page.getModel().getObjectManager();
            if (cnts == null || om == null)
            {
                return null;
            }

            // pick the first rect that is not yet filled
            PhotoFrameRect rect = null;
            // Slots are scanned only when rects and used have the same non-zero length; used
            // {true,false,false} picks rects[1], and all slots used gives null.
            if (info.rects != null && info.rects.length != 0 && info.used != null
                    && info.used.length != 0 && info.rects.length == info.used.length)
            {
                boolean used[] = info.used;
                for (int i = 0, len = used.length; i < len; i++)
                {
                    if (!used[i])
                    {
                        rect = info.rects[i];
                        break;
                    }
                }

            }
            if (rect != null)
            {
                current = new FrameSelection();
                current.rect = rect;
                // Both indexes come from indexOf, so they are -1 when the overlay view or its
                // model is missing from those lists.
                current.viewIndex = cnts.views.indexOf(v);
                current.objectIndex = om.getObjects().indexOf(v.getModel());
            }
        }
        return current;
    }

    public static FrameView getActiveFrameView()
    {
        FrameView tmpView = activeFrameView;
        // When no container view exists, the stored view is returned even if it is inactive or
        // null.
        if(tmpView == null || !tmpView.isActive())
        {
            PhotoContainerView view = getContainerView(AppContext.getNotePage());
            if (view != null)
            {
                tmpView = view.getDefaultFrameView();
            }
        }
        return tmpView;
    }

    public static List<HandyNoteImageView> getImageViews()
    {
        NotePage page = AppContext.getNotePage();
        List<HandyNoteImageView> imageViews = null;
        if (page != null)
        {
            PageContents cnts = page.getContents();
            if (cnts != null)
            {
                imageViews = cnts.getImageViews();
            }
        }
        return imageViews;
    }

    public static void setSelection(FrameSelection select)
    {
        selection = select;
    }

    public static void setActiveFrameView(FrameView view)
    {
        activeFrameView = view;
    }

    public static void applyFrame(PhotoFrameInfo info)
    {
        if (info != null) {
            NotePage page = AppContext.getNotePage();
            if (page != null) {
                PhotoContainerView view = getContainerView(page);
                int[] sz;
                PhotoContainerModel photocontainer;
                if (view != null) {
                    // A replacer builds the swap command for the existing container, which is
                    // queued only when both its manager and its command are present.
                    FrameReplacer elem_replace = new FrameReplacer(view, info);
                    if (elem_replace.manager != null && elem_replace.command != null) {
                        elem_replace.manager.add(elem_replace.command);
                    }
                } else {
                    // Without a container, a locked, page-sized one carrying the template id is
                    // built at 0,0 and handed to FrameBuilder.
                    sz = NoteSession.getPageSize(page.getContext());
                    photocontainer = new PhotoContainerModel();
                    photocontainer.photoframeid = info.id;
                    photocontainer.setProperty("width", sz[0]);
                    photocontainer.setProperty("height", sz[1]);
                    photocontainer.setParent(page.getModel());
                    photocontainer.setProperty("left", 0);
                    photocontainer.setProperty("top", 0);
                    photocontainer.setAllowSelect(false);
                    photocontainer.lock();
                    FrameBuilder builder = new FrameBuilder(page, photocontainer);
                    builder.apply();
                }
            }
        }
    }

    public static void showTip(Context context)
    {
        NotePage page = AppContext.getNotePage();
        if (page != null)
        {
            PhotoFrameView view = getFrameView(page);
            if (view != null)
            {
                // The task refreshes the slots' used flags; with no page or overlay, nothing
                // starts.
                FrameFillTask task = new FrameFillTask(context, view);
                task.start();
            }
        }
    }



    public static final Bitmap loadTipBitmap(Context context, int rectIndex) {
        Field field;
        Bitmap bitmap = null;
        // The same key names both the cache entry and the drawable field, so rectIndex 2 looks up
        // "photo_frame_tip_2".
        String key = (new StringBuilder("photo_frame_tip_")).append(rectIndex).toString();
        // A cleared soft reference falls through to loading the bitmap again.
        if (tipBitmapCache.containsKey(key)) {
            SoftReference<Bitmap> ref = tipBitmapCache.get(key);
            if (ref != null) {
                bitmap = ref.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        try {
            // the drawable id is looked up by name
            field = R.drawable.class.getField(key);
            if (field != null) {
                int id = field.getInt(null);
                Resources res = context.getResources();
                Drawable drawable = res.getDrawable(id);
                if (drawable != null) {
                    // Only a non-null drawable is converted and cached.
                    bitmap = BitmapUtil.toBitmap(drawable);
                    SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
                    tipBitmapCache.put(key, ref);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static PhotoFrameInfo findFrameInfo(String id)
    {
        FrameLibrary lib = NoteSession.getFrameLibrary();
        // A null id or a missing library returns null without querying the library.
        if(lib != null && id != null)
            return lib.findFrame(id);
        return null;
    }
}
