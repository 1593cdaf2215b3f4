/*
 * Creates handwriting graffiti objects on the current note page. create builds a
 * HandWritingGraffitiView for an existing control. createGraffiti turns a bitmap into a new
 * HandWritingGraffitiModel: it halves large images, color-filters them and names the image file by
 * hash. It then picks a randomized spot near the visible top-left, inserts the model through
 * ObjectInserter, and selects its view after a short delay.
 */
package com.dorlanex.handyNote.widget.handwriting.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.AbstractContainerCreator;

import unnamed.AppContext;
import unnamed.BitmapHasher;
import unnamed.ObjectInserter;
import unnamed.DisplayHolder;
import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.ImageProcessor;
import unnamed.MathUtils;
import unnamed.NotePage;
import unnamed.ViewManager;
import unnamed.ViewUtils2;

public class HandWritingGraffitiCreator extends AbstractContainerCreator {

	@Override
	public DraggableView create(DocContainer pageView, BSControl control) {
		DraggableView v = null;
		if(pageView == null || control == null) {
			return v;
		}
		Context ctx = pageView.getContext();
		v = new HandWritingGraffitiView(ctx);
		v.setContainer(pageView);
		ViewUtils2.attachView(pageView, control, v);

		return v;
	}

	/**
	 * 根据图片添加一个涂鸦
	 */
	public static void createGraffiti(final Bitmap retoureBitmap) {
		if(retoureBitmap != null){
			final NotePage notePageView = AppContext.getNotePage();
			if (notePageView == null)
				return;
			HandWritingGraffitiModel hwgModel = new HandWritingGraffitiModel();
			int W = retoureBitmap.getWidth();
			int H = retoureBitmap.getHeight();
			boolean scale = false;
			// 宽高都足够大时缩小一半
			if (W > hwgModel.getObjMiniWidth() * 2 && H > hwgModel.getObjMiniHeight() * 2) {
				scale = true;
				W = Math.round(retoureBitmap.getWidth() / 2f);
				H = Math.round(retoureBitmap.getHeight() / 2f);
			}

			// 图片颜色过滤
			Bitmap bitmap = retoureBitmap;
			try {
				// Any exception from filtering falls back to the unfiltered input bitmap.
				bitmap = ImageProcessor.filterColor(retoureBitmap);
			} catch (Exception e) {
				bitmap = retoureBitmap;
			}
			if (scale) {
				bitmap = Bitmap.createScaledBitmap(bitmap, W, H, true);
			}
			// The file name comes from hashing the final bitmap, after filtering and scaling.
			String imgUri = BitmapHasher.hash(bitmap);
			imgUri = Paths.getHandwritingCharacterFile(imgUri);
			// 位置
			int X = 0;
			int Y = 0;
			// 实际展开显示位置,需处理超出边界
			DisplayHolder dh = DisplayHolder.get(notePageView.getContext());
			int OFFSET = dh.dipToPx(48);
			AppContext.refreshDisplayInfo();
			int xMin = notePageView.getVisibleLeft() + OFFSET;
			int top = notePageView.getVisibleTop();
			int[] screenSize = AppContext.getScreenSize(notePageView.getContext());
			int xMax = screenSize[0] - W - OFFSET;
			// xMin and xMax can cross on narrow screens, so min and max order the range before the
			// random pick; xMin 148, screen width 1080, W 300 and OFFSET 100 give xMax 680 and X
			// between 148 and 680.
			X = MathUtils.randomInt(Math.min(xMin, xMax), Math.max(xMin, xMax));
			// 超出右边界
			if (X < 0)
				X = OFFSET;
			// Y lies at the visible top or up to OFFSET pixels below it.
			Y = top + MathUtils.randomInt(0, OFFSET);
			hwgModel.setProperty("imageUri", imgUri);
			hwgModel.setProperty("Transparency", 255);
			hwgModel.setProperty("rotation", 0);
			hwgModel.setProperty("width", W);
			hwgModel.setProperty("height", H);
			// The parent is set from the page's model before ObjectInserter runs.
			hwgModel.setParent((Container) notePageView.getModel());
			// 需要额外设置layer
			hwgModel.setProperty("layer", 0);
			hwgModel.setProperty("left", X);
			hwgModel.setProperty("top", Y);
			// 新建Control
			new ObjectInserter(notePageView, hwgModel).insert();
			// Only the filtered or scaled copy is recycled after insertion; the caller's bitmap is
			// left untouched.
			if (bitmap != retoureBitmap) {
				bitmap.recycle();
			}
			final DraggableView view = hwgModel.getDefaultView();
			if (view != null) {
				Handler handler = ((View) view).getHandler();
				if (handler != null) {
					// Selection waits 50 ms on the view's handler; any existing selection is
					// cleared first. A view without a handler, which Android returns when it is
					// not attached, is never selected.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(ViewManager.getInstance().hasSelection()){
								ViewManager.getInstance().clearSelection();
							}
							ViewManager.getInstance().select(view, false);
						}
					}, 50);
				}
			}
		}
	}
}
