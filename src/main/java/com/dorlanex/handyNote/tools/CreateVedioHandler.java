/*
 * Inserts video objects into a document container, either from a drag or centred on the screen.
 * The drag path records the start on pointerDown. On pointerUp it takes
 * PendingInsert.pendingVedio, returns false if that is null, enforces a minimum of 320 by 220,
 * clears the pending video and selects the session's current id. The static createVedio(VedioInfo,
 * Context) copies loader info into a PendingVedio and inserts it on the current note page at the
 * video's own size.
 */
package com.dorlanex.handyNote.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

import unnamed.AppContext;
import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.NotePage;
import unnamed.ObjectInserter;
import unnamed.PendingInsert;
import unnamed.TouchHandler;
import unnamed.VedioLoader;

public class CreateVedioHandler implements TouchHandler {
	boolean bMove = true;
	protected float mX, mY;
	protected float initX, initY;
	protected float initRawX, initRawY;

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		if (v instanceof WidgetSelectedTipView) {
			return false;
		}
		NotePage pageInfo = AppContext.getNotePage();
		pageInfo.getToolController().reset();
		float x = event.getX();
		float y = event.getY();
		// translate touches on a child view into container coordinates
		if(!(v instanceof DocContainer)){
			((DraggableView)v).getContainer();
			x+=((DraggableView)v).getLeft();
			y+=((DraggableView)v).getTop();
		}
		initX = x;
		initY = y;
		return true;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		return true;
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		DocContainer dc=null;
		if (v instanceof DocContainer) {
			dc = (DocContainer)v;
		}else{
			dc = ((DraggableView)v).getContainer();
			x+=((DraggableView)v).getLeft();
			y+=((DraggableView)v).getTop();
		}
		PendingInsert.PendingVedio vi = PendingInsert.pendingVedio;
		if (vi==null) {
			return false;
		}
		NotePage pageInfo = AppContext.getNotePage();
		Rect rect = new Rect((int)initX, (int)initY, (int)x, (int)y);
		// Width and height have separate floors of 320 and 220, so a 100 by 100 drag yields a 320
		// by 220 object.
		int width = rect.width()<320 ? 320 : rect.width();
		int height = rect.height()<220 ? 220 : rect.height();
		createVedio(dc, vi, width, height, rect.left, rect.top, 0);
		PendingInsert.pendingVedio = null;
		pageInfo.getSelectionController().setSelectedId(AppContext.getSessionState().getCurrentId());
		mX = 0;
		mY = 0;
		
		return true;
	}

	public static String createVedio(VedioLoader.VedioInfo vi, Context context){
		if (vi != null) {
			NotePage pageInfo = AppContext.getNotePage();
			if (pageInfo != null) {
				int[] size = AppContext.getScreenSize(context);
				// Centres the video on the screen: for a 1080 by 1920 screen and a 640 by 360
				// video, x is 220 and y is 780 before the page offsets are added, and a video
				// larger than the screen starts at 0.
				int x = (size[0]-vi.width)/2;
				x = x < 0 ? 0 : x;
				int y = (size[1]-vi.height)/2;
				y = y < 0 ? 0 : y;
				int scrollY = pageInfo.getOffsetY();
				int scrollX = pageInfo.getOffsetX();
				x+=scrollX;
				y+=scrollY;
				
				// Clamps again after adding the offsets, so a negative offset cannot give a
				// negative position.
				x = x<0 ? 0 : x;
				y = y<0 ? 0 : y;
				
				PendingInsert.PendingVedio pv = new PendingInsert.PendingVedio();
				pv.rid = vi.rid;
				pv.vedioName = vi.name;
				pv.vedioUri = vi.location;
				pv.vedioMime = vi.mime;
				pv.vedioAuthor = vi.author;
				pv.duration = vi.duration;
				
				createVedio(pageInfo, pv, vi.width, vi.height, x, y, 0);				
			}
		}
		// Returns null in every case, so the inserted object is not passed back to the caller.
		return null;
	}
	
	/**
	 * Stores the URI, name, author and MIME from the pending video with layer 0 and the given
	 * angle, and always inserts through ObjectInserter, with no word-process placement.
	 */
	public static HandyNoteVedioObject createVedio(DocContainer container, PendingInsert.PendingVedio vedio, int width, int height, int x, int y, float angle){
		HandyNoteVedioObject vo = new HandyNoteVedioObject();
		vo.setProperty("vedioUri", vedio.vedioUri);
		vo.setProperty("vedioName", vedio.vedioName);
		vo.setProperty("vedioAuthor", vedio.vedioAuthor);
		vo.setProperty("vedioMime", vedio.vedioMime);
		vo.setProperty("width", width);
		vo.setProperty("height", height);
		Container parent = (Container) container.getModel();
		vo.setParent(parent);
		vo.setProperty("layer", 0);
		vo.setProperty("angle", angle);
		vo.setProperty("left", x);
		vo.setProperty("top", y);
	
		ObjectInserter oi = new ObjectInserter(container, vo);
		oi.insert();
		return vo;		
	}
	@Override
	public boolean isMove() {
		return bMove;
	}
	
	@Override
	public void clear() {
		
	}
}
