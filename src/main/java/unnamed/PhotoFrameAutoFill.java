/*
 * Turns the current page's frame overlay into a locked, page-sized photo container and moves
 * images already lying in its slots into those slots. It reads the frame id from the overlay's
 * model and looks up the frame description. It then queues one command that creates the container
 * and one frame-link command per slot, and runs them. Next, for each slot it moves the first image
 * view whose bounds fall in that slot into a new photo model. The overlay view is then deleted and
 * the session marked modified, even when no container was built.
 */
package unnamed;

import android.graphics.Rect;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.photo.PhotoFrameModel;
import com.dorlanex.handyNote.photo.PhotoFrameRect;
import com.dorlanex.handyNote.photo.PhotoFrameView;
import com.dorlanex.handyNote.photo.widget.FrameModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.photo.widget.PhotoModel;
import com.dorlanex.handyNote.widget.HandyNoteImageView;

import java.util.ArrayList;
import java.util.List;

public final class PhotoFrameAutoFill
{
    public static void autoFill()
    {
        NotePage page = AppContext.getNotePage();
        if(page != null)
        {
            PhotoFrameView theFrameView = PhotoFrameManager.getFrameView(page);
            if(theFrameView != null)
            {
                // An existing container skips the whole build, yet the overlay is still deleted
                // below.
                PhotoContainerView thePhotoContainerView = PhotoFrameManager.getCurrentContainerView();
                //if we have a container view already, no need to create the default frame
                if(thePhotoContainerView == null)
                {
                    PhotoFrameModel theFrameModel = theFrameView.getFrameModel();
                    if(theFrameModel != null)
                    {
                        if(!StringUtils.isEmpty(theFrameModel.photoframeid))
                        {
                            PhotoFrameInfo info = PhotoFrameManager.findFrameInfo(theFrameModel.photoframeid);
                            if(info != null)
                            {
                                // The container covers the whole page: width and height come from
                                // the session's page size, with the origin at 0,0. It cannot be
                                // selected, is locked, and has a fixed width and height.
                                int[] size = NoteSession.getPageSize(page.getContext());
                                PhotoContainerModel container = new PhotoContainerModel();
                                container.photoframeid = theFrameModel.photoframeid;
                                container.setProperty("width", Integer.valueOf(size[0]));
                                container.setProperty("height", Integer.valueOf(size[1]));
                                container.setParent(page.getModel());
                                container.setProperty("left", Integer.valueOf(0));
                                container.setProperty("top", Integer.valueOf(0));
                                container.setAllowSelect(false);
                                container.lock();
                                container.fixed_wh = true;
                                // The container command is queued before the frame-link commands
                                // that attach frames to it.
                                CommandQueue que = new CommandQueue();
                                que.add(new ViewModelCommand(page, container));
                                List<FrameModel> frames = new ArrayList<FrameModel>();
                                FrameModel frame = null;
                                PhotoFrameRect[] rects = info.rects;
                                if (rects != null && rects.length > 0)
                                {
                                    for (int i = 0, il = rects.length; i < il ; i++ )
                                    {
                                        // Slot i becomes free frame i, and the frames list keeps
                                        // slot order so that frames.get(j) below pairs with
                                        // info.getRect(j).
                                        frame = FrameBuilder.createFrame(container, rects[i], i);
                                        frame.frame_free = true;
                                        que.add(new FrameLinkCommand(container, frame));
                                        frames.add(frame);
                                    }

                                }
                                que.execute();
                                // layoutFrames is called only when executing the queue left the
                                // container with a default view.
                                if (container.getDefaultView() != null)
                                {
                                    ((PhotoContainerView)container.getDefaultView()).layoutFrames();
                                }
                                // Images are matched only when every slot produced a frame,
                                // because one index j reads both frames and rects; 3 rects with 3
                                // frames proceed, while null rects give a count of 0 and skip
                                // this.
                                if (info.getRectCount() > 0 && frames.size() == info.getRectCount())
                                {
                                    List<HandyNoteImageView> imageViews = PhotoFrameManager.getImageViews();
                                    if (imageViews != null && imageViews.size() > 0)
                                    {
                                        PhotoFrameRect rect;
                                        for (int j = 0; j < info.getRectCount(); j++)
                                        {
                                            rect = info.getRect(j);
                                            FrameModel fm = frames.get(j);
                                            if (fm != null && fm.getDefaultView() != null)
                                            {
                                                DocContainer pcv = (DocContainer)fm.getDefaultView();
                                                // The slot rectangle is built from the rect's size
                                                // and its position for that size: size {200,150} at
                                                // position {40,60} gives Rect(40,60,240,210).
                                                int size1[] = rect.getSize();
                                                int pos[] = rect.getPosition(size1);
                                                Rect targetRect = new Rect(pos[0], pos[1], pos[0] + size1[0], pos[1] + size1[1]);
                                                // Only the first image inside the slot is taken. It
                                                // is removed from the list so a later slot cannot
                                                // claim it, and the break keeps the index loop from
                                                // running on over the shortened list.
                                                for (int k = 0; k < imageViews.size(); k++)
                                                {
                                                    HandyNoteImageView imageView = imageViews.get(k);
                                                    HandyNoteImageObject image = imageView.getImageObject();
                                                    if(image == null || !imageView.isInRect(targetRect))
                                                    {
                                                        continue;
                                                    }
                                                    imageViews.remove(imageView);
                                                    // The new photo copies both image URIs, is fitted to
                                                    // the frame and slot, and is parented to the frame
                                                    // model before a command adds it to the slot's
                                                    // container view; the original image object is then
                                                    // deleted from the page.
                                                    PhotoModel photoModel =  new PhotoModel();
                                                    photoModel.imageUri = image.imageUri;
                                                    photoModel.final_imageUri = image.final_imageUri;
                                                    FrameBuilder.fitPhoto(photoModel, fm, rect);
                                                    photoModel.setParent(fm);
                                                    new ViewModelCommand(pcv, photoModel).execute();
                                                    ViewUtils2.deleteObject(imageView.getModel(), imageView);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                frames.clear();
                            }
                        }
                    }
                }
                // This runs whenever a frame view was found, whether or not a container was built.
                ViewUtils2.deleteObject(theFrameView.getModel(), theFrameView);
                NoteSession.setModified(true);
            }
        }
    }
}
