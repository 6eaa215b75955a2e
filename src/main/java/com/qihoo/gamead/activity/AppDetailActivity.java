/*
 * The layout is built in code, and views are found by the ids this screen relies on. 32787 and
 * 32788 are the NoNetworkView's loading and refresh layers, and 32789 is its tap target. 32802 is
 * the page's WebView and 32803 is its loading view.
 */
package com.qihoo.gamead.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamead.activity.layout.NoNetworkView;
import com.qihoo.gamead.activity.layout.TitleBar;
import com.qihoo.gamead.activity.layout.TitleBarBackListener;
import com.qihoo.gamead.activity.layout.WebPageView;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.util.AppUtils;

/**
 * An app's detail page, opened from a wall page with its link in extra "url": a title bar whose
 * back closes the screen, and the page with a loading view while it loads; without network, or when
 * the page fails to load, a NoNetworkView whose tap tries again.
 */
public class AppDetailActivity extends Activity implements View.OnClickListener, TitleBarBackListener {

	private WebPageView pageView;

	private NoNetworkView noNetworkView;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view is made, so an SDK image decoded afterwards is scaled to this
		// screen's density.
		DrawableManager.getInstance().init(getApplicationContext());
		url = getIntent().getStringExtra("url");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(this);
		titleBar.setOnActionBackClickListener(this);
		root.addView(titleBar);

		FrameLayout content = new FrameLayout(this);
		pageView = new WebPageView(this);
		content.addView(pageView);
		noNetworkView = new NoNetworkView(this);
		// Only the refresh layer shows here; the page view's own loading view covers loading.
		noNetworkView.findViewById(32787).setVisibility(View.GONE);
		noNetworkView.findViewById(32788).setVisibility(View.VISIBLE);
		noNetworkView.findViewById(32789).setOnClickListener(this);
		content.addView(noNetworkView);
		// Height 0 with weight 1 makes the content fill the space under the title bar.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		((WebView) pageView.findViewById(32802)).setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the loading view even after an error; the NoNetworkView stays visible from
				// onReceivedError.
				pageView.findViewById(32803).setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				noNetworkView.setVisibility(View.VISIBLE);
			}
		});
		load();
	}

	private void load() {
		if (AppUtils.isNetworkAvailable(this)) {
			// Hides an earlier failure layer before retrying, so a tap on it followed by success
			// clears it.
			noNetworkView.setVisibility(View.GONE);
			pageView.findViewById(32803).setVisibility(View.VISIBLE);
			((WebView) pageView.findViewById(32802)).loadUrl(url);
		} else {
			// Without network nothing is requested; a later tap calls load again.
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		load();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the child views before the activity is torn down.
		pageView.release();
		noNetworkView.release();
		super.onDestroy();
	}
}
