package com.qihoo.gamead.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view: JavaScript on, links open in the view itself.
 */
public class WebViewEx extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewEx(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
