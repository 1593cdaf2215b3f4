package com.dorlanex.handyNote.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * Shows a page's picture (extra "image", a PNG path) at the size in extra "wh" ({width,
 * height}) and shares it with other apps.
 */
public class PageShareMainActivity extends Activity {

  private Bitmap bitmap;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String image = getIntent().getStringExtra("image");
    int[] wh = getIntent().getIntArrayExtra("wh");
    Drawable drawable = image != null ? Drawable.createFromPath(image) : null;
    bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    ImageView imageView = new ImageView(this);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    root.addView(imageView, wh != null && wh.length == 2
        ? new LinearLayout.LayoutParams(wh[0], wh[1])
        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    Button share = new Button(this);
    share.setText(R.string.share_page);
    share.setEnabled(bitmap != null);
    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        share();
      }
    });
    root.addView(share);
    setContentView(root);
  }

  /**
   * Offers the picture to the apps that take an image (ACTION_SEND); it goes through the media
   * store, since other apps may not read the app's files.
   */
  void share() {
    String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
        getIntent().getStringExtra("pageId"), null);
    if (url == null) {
      return;
    }
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("image/png");
    send.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(send, getString(R.string.share_page_title)));
  }
}
