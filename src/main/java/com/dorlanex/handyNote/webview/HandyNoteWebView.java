/*
 * Hosts a WebView that fills this view, and loads the model's URL each time a control carrying a
 * URL is set.
 */
package com.dorlanex.handyNote.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.BSView;

/**
 * Shows a web model's page in a WebView that fills the object's box.
 */
public class HandyNoteWebView extends BSView {

  private final WebView webView;

  public HandyNoteWebView(Context context) {
    super(context);
    webView = new WebView(context);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to a
    // browser app.
    webView.setWebViewClient(new WebViewClient());
    addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    // Other control types and a null URL leave the current page as it is.
    if (control instanceof HandyNoteWebModel && ((HandyNoteWebModel) control).web_url != null) {
      webView.loadUrl(((HandyNoteWebModel) control).web_url);
    }
  }
}
