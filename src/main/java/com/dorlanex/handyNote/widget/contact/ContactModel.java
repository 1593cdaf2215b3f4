/*
 * Holds one contact card widget's data as public string fields, with FIELD_ constants naming each
 * of them, and answers the widget framework's questions about size limits, context menu, settings
 * panel and rotation. isCData picks out the free-text contact fields. copyResource moves the model
 * onto its own copy of the photo file under a freshly generated uri. getPhoto loads the picture
 * through the contacts provider, or a bundled drawable when no photo is set.
 */
package com.dorlanex.handyNote.widget.contact;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.object.model.BSControl;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ControlSpec;
import unnamed.R;
import unnamed.FileUtils;
import unnamed.AppContext;
import unnamed.StringUtils;

public class ContactModel extends BSControl implements ControlSpec {

	private static final long serialVersionUID = 1L;
	public static final String FIELD_NAME = "contact_name";
	public static final String FIELD_TITLE = "contact_title";
	public static final String FIELD_COMPANY = "contact_company";
	public static final String FIELD_PHONE = "contact_phone";
	public static final String FIELD_MOBILE = "contact_mobile";
	public static final String FIELD_EMAIL = "contact_email";
	public static final String FIELD_WEBSITE = "contact_website";
	public static final String FIELD_ADDRESS = "contact_address";
	public static final String FIELD_TEMPLATE = "contact_template";
	public static final String FIELD_TEMPLATE_CAT = "contact_template_cat";
	public static final String FIELD_CONTACT_ID = "contact_id";
	public static final String FIELD_PHOTO = "contact_photo";
	public static final String FIELD_WIDGET_ININTED = "widget_inited";

	public String contact_id;
	public String contact_name;
	public String contact_title;
	public String contact_company;
	public String contact_phone;
	public String contact_mobile;
	public String contact_email;
	public String contact_website;
	public String contact_address;
	public String contact_photo;
	public String contact_template_cat = "cat_1";
	public String contact_template = "default";
	public boolean widget_inited;

	@Override
	public boolean isCData(String field) {
		if(StringUtils.isEmpty(field))
			return false;
		// Only the eight text keys from name to address match; template, category, id, photo, the
		// init flag and any other key return false.
		boolean res = (field.equals(ContactModel.FIELD_NAME)
				|| field.equals(ContactModel.FIELD_TITLE)
				|| field.equals(ContactModel.FIELD_COMPANY)
				|| field.equals(ContactModel.FIELD_PHONE)
				|| field.equals(ContactModel.FIELD_MOBILE)
				|| field.equals(ContactModel.FIELD_EMAIL)
				|| field.equals(ContactModel.FIELD_WEBSITE) || field
					.equals(ContactModel.FIELD_ADDRESS));
		return res;
	}

	/**
	 * The max fields copy these defaults once, when the object is built, so later changes to
	 * INIT_WIDTH or INIT_HEIGHT do not move MAX_WIDTH or MAX_HEIGHT; a fresh model allows 48x48 up
	 * to 329x200.
	 */
	public int INIT_WIDTH = 329;
	public int INIT_HEIGHT = 200;
	public int MAX_WIDTH = INIT_WIDTH;
	public int MAX_HEIGHT = INIT_HEIGHT;

	@Override
	public int getDefaultWidth() {
		return INIT_WIDTH;
	}

	@Override
	public int getDefaultHeight() {
		return INIT_HEIGHT;
	}

	/**
	 * 最小48px;
	 */
	@Override
	public int getObjMiniWidth() {
		return 48;
	}

	@Override
	public int getObjMiniHeight() {
		return 48;
	}

	@Override
	public int getObjMaxWidth() {
		return MAX_WIDTH;
	}

	@Override
	public int getObjMaxHeight() {
		return MAX_HEIGHT;
	}

	@Override
	public String getSingleClickContextMenu() {
		return "Simple_ContactMenu";
	}

	@Override
	public String getSettingPanelKey() {
		return "widget_contact_setting";
	}

	@Override
	public boolean allowRotate() {
		return true;
	}

	@Override
	public void copyResource() {
		// A null or empty photo means there is nothing to copy, and the field is left as it is.
		if (!StringUtils.isEmpty(contact_photo)) {
			String oldFile = Paths.getContatcPhotoFile(contact_photo);
			String uri = Paths.genContatcPhotoUri();
			// The field is reassigned only after oldFile was resolved from its old value; swapping
			// these steps would make both paths come from the new uri.
			contact_photo = uri;
			String newFile = Paths.getContatcPhotoFile(uri);
			FileUtils.copyFile(oldFile, newFile);
		}
	}
	
	/**
	 * 得到联系人照片，没有时用默认图片
	 */
	public Bitmap getPhoto() {
		ContentResolver contentResolver  = AppContext.getContext().getContentResolver();
		Bitmap photo = null;
		// Any non-null value, even an empty string, is parsed as a uri and read through the
		// contacts provider; null selects the bundled default_contact_photo drawable. The result
		// is null if decoding fails.
		if(contact_photo != null){
		    InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, Uri.parse(contact_photo));
		    photo = BitmapFactory.decodeStream(inputStream);
		    if (inputStream != null) {
		    	// The stream is null when the contacts provider has no photo for that uri; close
		    	// errors are ignored because the bitmap is already decoded by then.
		    	try { inputStream.close(); } catch (IOException e) { }
		    }
		}else{
			photo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.default_contact_photo);
		}
		return photo;
	}

}
