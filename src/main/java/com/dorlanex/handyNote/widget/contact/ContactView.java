/*
 * Shows a contact card in a layout built once in the constructor: a row with a fixed-size photo on
 * the left and a vertical column of fields taking the remaining width. setControl rebuilds that
 * column from a ContactModel, adding one text line for each non-empty value in a fixed order from
 * name to address.
 */
package com.dorlanex.handyNote.widget.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.BSView;

/**
 * Shows a contact card: the photo on the left, the contact's filled-in fields on the right.
 */
public class ContactView extends BSView {

  private final ImageView photoView;

  private final LinearLayout fields;

  public ContactView(Context context) {
    super(context);
    setBackgroundColor(0xFFFFF8E1);
    LinearLayout row = new LinearLayout(context);
    photoView = new ImageView(context);
    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The photo is 96×96 raw pixels, not density-independent units.
    row.addView(photoView, new LinearLayout.LayoutParams(96, 96));
    fields = new LinearLayout(context);
    fields.setOrientation(LinearLayout.VERTICAL);
    fields.setPadding(8, 0, 0, 0);
    // Zero width with weight 1 lets the column take all the width left of the photo.
    row.addView(fields, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    // Old lines are removed first, so switching controls never stacks fields; a non-contact
    // control leaves the column empty.
    fields.removeAllViews();
    if (!(control instanceof ContactModel)) {
      return;
    }
    ContactModel m = (ContactModel) control;
    Bitmap photo = m.getPhoto();
    photoView.setImageBitmap(photo);
    String[] values = { m.contact_name, m.contact_title, m.contact_company, m.contact_phone, m.contact_mobile,
        m.contact_email, m.contact_website, m.contact_address };
    for (String v : values) {
      // Null and empty values are skipped, so the column has no blank lines.
      if (v != null && v.length() > 0) {
        TextView t = new TextView(getContext());
        t.setText(v);
        t.setTextColor(0xFF212121);
        fields.addView(t);
      }
    }
  }
}
