/*
 * Drives the web page activity's WebView. The page-start, resource-load, history-update and
 * page-finished callbacks each re-inject the JavaScript interfaces when the view is a WebViewEx,
 * then fall through to the default WebViewClient behaviour. A load error instead hides the web
 * view behind the activity's error view, stores the failing address in the activity's referer
 * field and clears history. The client reads and writes the activity's webView, errorView and
 * referer fields directly, so those must be set before any page loads.
 */
package com.zb.wxhbzs.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zb.wxhbzs.download.DebugLog;
import com.zb.wxhbzs.ui.widget.WebViewEx;

class WebPageClient extends WebViewClient {
	/**
	 * Activity whose views and referer field the error callback changes.
	 */
	final WebPageActivity activity;

	WebPageClient(WebPageActivity a) {
		activity = a;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		// Injection is repeated on several callbacks so the interfaces are present at whichever
		// stage a navigation reaches; a failure is only printed, so the default handling below
		// still runs.
		try {
            if (view instanceof WebViewEx) {
                ((WebViewEx) view).injectJavascriptInterfaces(view);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
        DebugLog.debug(
                "WebPageActivity", "onLoadResource:"+url);
		try {
            if (view instanceof WebViewEx) {
                ((WebViewEx) view).injectJavascriptInterfaces(view);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
        DebugLog.debug(
                "WebPageActivity", "onPageFinished:"+url);
		try {
            if (view instanceof WebViewEx) {
                ((WebViewEx) view).injectJavascriptInterfaces(view);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.debug(
                "WebPageActivity", "onPageStarted:"+url);
		try {
            if (view instanceof WebViewEx) {
                ((WebViewEx) view).injectJavascriptInterfaces(view);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		DebugLog.debug("test", "失败，错误url:"+failingUrl);
		
		// This client never reverses these visibility changes or the 1 by 1 size set below.
		activity.errorView.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		activity.referer = failingUrl;
		activity.webView.clearHistory();
		
		// The cast assumes the web view sits in a FrameLayout; params of any other type throw
		// ClassCastException here. Shrinking to 1 by 1 pixel keeps the view attached but
		// effectively invisible.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.webView
				.getLayoutParams();
        params.width = 1;
        params.height = 1;

		activity.webView.setLayoutParams(params);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.debug(
                "WebPageActivity",
                "shouldOverrideUrlLoading:"+url);
		// The default result is false, so the WebView loads the address itself; the call is only
		// logged.
		return super.shouldOverrideUrlLoading(view, url);
	}


}
