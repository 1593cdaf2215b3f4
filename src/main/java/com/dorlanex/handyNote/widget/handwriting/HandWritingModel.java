/*
 * Extends the word-processing container model with handwriting data: one review image and a set of
 * character images, both held as strings so they travel with the model's fields. The constructor
 * loads configuration before reading the default template's font size. bitmap2String packs bitmaps
 * into text_strs joined by TXT_SPLIT; string2Bitmap unpacks them into bitmapList, and recycle
 * frees and empties that list.
 */
package com.dorlanex.handyNote.widget.handwriting;

import android.graphics.Bitmap;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.template.TextTemplateManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.ConfigInitializer;
import unnamed.StringUtils;

public class HandWritingModel extends WordProccessContainer {

	private static final long serialVersionUID = 1L;
	public static final String FIELD_REVIEW_IMG = "review_img";
	// Bitmap array sign.
	public static final String TXT_SPLIT = "___";
	public String review_img = "";
	public static final String FIELD_TEXT_STRS = "text_strs";
	public String text_strs = "";
	//---------------处理插入图片部分------------------
	//用于更新 图片缓存
	public List<Bitmap> bitmapList = new ArrayList<Bitmap>();


	public HandWritingModel() {
		// 这个容器默认文字大小
		ConfigInitializer.load();
		this.txtFontSize = TextTemplateManager.getInstance().defaultTemplate.getFontSize();
	}

	@Override
	public boolean isCData(String field) {
		if (StringUtils.isEmpty(field))
			return false;
		// Marks the text, span, recording-tag, packed-image and HTML fields; review_img is not
		// among them.
		boolean res = (field.equals("word")
				|| field.equals("spans")
				|| field.equals("recordingTags") 
				|| field.equals(HandWritingModel.FIELD_TEXT_STRS)
				|| field.equals("htmlSrc"));
		return res;
	}

	/**
	 * 反馈图片转为字符串
	 */
	public void reviewBitmap2String(Bitmap retoureBitmap) {
		// A null or already recycled bitmap leaves the previous review_img unchanged.
		if (retoureBitmap != null && !retoureBitmap.isRecycled())
			this.review_img = BitmapUtil.bitmapToString(retoureBitmap,Bitmap.CompressFormat.PNG,100);
	}

	/**
	 * 反馈字符串转为图片
	 */
	public Bitmap reviewString2Bitmap() {
		// An empty string gives null instead of being decoded.
		return StringUtils.isEmpty(review_img) ? null : BitmapUtil.stringToBitmap(review_img);
	}


	/**
	 * 多个bitmap转换成string
	 * @param bitmaps
	 */
	public void bitmap2String(Bitmap[] bitmaps){
        StringBuffer sb = new StringBuffer();
        if (bitmaps != null) {
            for( Bitmap bitmap : bitmaps){
                // Each bitmap is encoded on its own and followed by the separator; three bitmaps
                // give "a___b___c___" before the trailing cut below.
                String str = BitmapUtil.bitmapToString(bitmap,Bitmap.CompressFormat.PNG, -1);
                sb.append(str + TXT_SPLIT);
            }
        }
        text_strs = sb.toString();
        // Removes only the final separator added by the loop; a null or empty array leaves
        // text_strs as the empty string.
        if (text_strs.endsWith(TXT_SPLIT)) {
            text_strs = text_strs.substring(0, text_strs.length()
                    - TXT_SPLIT.length());
        }
	}


	/**
	 * 将字符串 转换成图片
	 */
	public void string2Bitmap(){
		if (!StringUtils.isEmpty(text_strs)) {
			String[] strArray = text_strs.split(TXT_SPLIT);
			for (String str : strArray) {
				// Decoded images are appended to whatever bitmapList already holds; recycle is
				// what empties it.
				bitmapList.add(BitmapUtil.stringToBitmap(str));
			}
		}
	}

	/**
	 * 回收内存
	 */
	public void recycle(){
		if (bitmapList != null) {
			for ( Bitmap bitmap : bitmapList ) {
				if( bitmap != null && (!bitmap.isRecycled()) ){
					bitmap.recycle();
				}
			}
			bitmapList.clear();
		}
	}


}
