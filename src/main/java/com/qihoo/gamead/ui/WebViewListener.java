package com.qihoo.gamead.ui;

/**
 * What a wall page tells its owner: it starts and finishes loading, it failed, or a link in it
 * was followed (an app's detail page).
 */
public interface WebViewListener {

	void onPageStart();

	void onPageFinish(String title);

	void onLoadError(String url);

	void onLinkClick(String link);
}
