package com.qihoo.gamead.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.gamead.activity.layout.NoNetworkView;
import com.qihoo.gamead.ui.webview.WebViewEx;

/**
 * A wall page: a web view under a NoNetworkView that shows "loading" while the page loads and
 * "轻触刷新" when it failed (a tap reloads). A link in the page is not followed here: it goes to
 * the listener, which opens it as an app's detail.
 */
public class OnlineWebView extends FrameLayout implements View.OnClickListener {

	private final WebViewEx webView;

	private final NoNetworkView stateView;

	private WebViewListener listener;

	private String url;

	public OnlineWebView(Context context) {
		super(context);
		webView = new WebViewEx(context);
		webView.setWebViewClient(new PageClient());
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		stateView = new NoNetworkView(context);
		stateView.findViewById(32789).setOnClickListener(this);
		addView(stateView);
	}

	/**
	 * The page learns the mode from its URL (mode=...); nothing here differs by mode.
	 */
	public void setAdType(String adType) {
	}

	public void setOnWebViewEventListener(WebViewListener listener) {
		this.listener = listener;
	}

	public void loadPage(String url) {
		this.url = url;
		showState(32787);
		webView.loadUrl(url);
	}

	public void release() {
		stateView.release();
		webView.destroy();
	}

	/**
	 * Shows the NoNetworkView layer of that id (32787 loading, 32788 refresh), or none for 0.
	 */
	private void showState(int layer) {
		stateView.setVisibility(layer == 0 ? GONE : VISIBLE);
		stateView.findViewById(32787).setVisibility(layer == 32787 ? VISIBLE : GONE);
		stateView.findViewById(32788).setVisibility(layer == 32788 ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		if (url != null) {
			loadPage(url);
		}
	}

	private final class PageClient extends WebViewClient {

		private boolean failed;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String link) {
			if (listener != null) {
				listener.onLinkClick(link);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
			failed = false;
			if (listener != null) {
				listener.onPageStart();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			failed = true;
			showState(32788);
			if (listener != null) {
				listener.onLoadError(failingUrl);
			}
		}

		@Override
		public void onPageFinished(WebView view, String pageUrl) {
			if (!failed) {
				showState(0);
			}
			if (listener != null) {
				listener.onPageFinish(view.getTitle());
			}
		}
	}
}
