/*
 * Fills in one shelf grid cell through its child views: the bg image, the lock icon and the title
 * text. Every view is looked up by id, and each setter does nothing when its view is absent.
 */
package com.dorlanex.handyNote.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;
import unnamed.BitmapUtil;
import unnamed.DocSection;
import unnamed.StringUtils;

public class DocShelfGridViewItem extends DocShelfItem {
	
	/**
	 * Only stored here; nothing in this class reads it back.
	 */
	private boolean checked = false;
	
	
	

	public DocShelfGridViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public DocShelfGridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DocShelfGridViewItem(Context context) {
		super(context);
	}
	
    public void setBackgroundImageDrawable(Drawable drawable) {
		ImageView imageview = (ImageView) findViewById(R.id.bg);
        if(imageview != null) {
        	// The image view is given the bitmap from BitmapUtil rather than the drawable itself.
        	Bitmap bitmap = BitmapUtil.toBitmap(drawable);
        	imageview.setImageBitmap(bitmap);
        }
	}
    public void setDrawableCallBackNull() {
    	ImageView imageview = (ImageView) findViewById(R.id.bg);
        if(imageview != null) {
        	Drawable drawable = imageview.getDrawable();
        	if(drawable != null) {
        		// Clearing the callback stops the drawable from reaching this view through
        		// invalidation callbacks.
        		drawable.setCallback(null);
        	}
        }
    }
    
    public void setLockTip(DocSection.ShelfData.ShelfEntry entry) {
    	if(entry != null) {
    		// A non-empty password shows the lock icon; an empty one hides it with GONE so it
    		// takes no space; a null entry leaves the icon as it was.
    		if(!StringUtils.isEmpty(entry.password)) {
    			ImageView lockImg = (ImageView)findViewById(R.id.lockImgView);
        		if(lockImg != null){
        			lockImg.setVisibility(View.VISIBLE);
        			lockImg.setBackgroundResource(R.drawable.lock);
        		}
    		} else {
    			ImageView lockImg = (ImageView)findViewById(R.id.lockImgView);
        		if(lockImg != null){
        			lockImg.setVisibility(View.GONE);
        		}
    		}
    	}

		
	}
	
	@Override
	public void setBookInformation(String title, String bookAuthor) {
		// Every item gets the same default cover, and the author argument is not read.
		ImageView background = (ImageView) findViewById(R.id.bg);
		if (background != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.default_doc_grid_cover);
			setBackgroundImageDrawable(drawable);
		}
		// The title is set even when the bg view is missing.
		setBottomBookName(title);
	}
	
	public void setBottomBookName(String title) {
		TextView tv = (TextView) findViewById(R.id.title);
		if (tv != null)
			tv.setText(title);
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
