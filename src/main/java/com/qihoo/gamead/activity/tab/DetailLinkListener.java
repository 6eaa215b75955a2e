/*
 * Opens AppDetailActivity for a link clicked inside a tab web view, passing the link as the url
 * extra and using the owning TabPageFactory's context. Empty or null links are ignored, and the
 * page and error callbacks do nothing.
 */
package com.qihoo.gamead.activity.tab;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamead.activity.AppDetailActivity;
import com.qihoo.gamead.ui.WebViewListener;

/**
 * Tab导航页详情链接监听器
 */
class DetailLinkListener implements WebViewListener {

	final TabPageFactory owner;

	DetailLinkListener(TabPageFactory owner) {
		this.owner = owner;
	}

	@Override
	public void onPageStart() {

	}

	@Override
	public void onPageFinish(String title) {

	}

	@Override
	public void onLoadError(String url) {
		
	}
	
	@Override
	public void onLinkClick(String link) {
		if(!TextUtils.isEmpty(link)) {
			Intent intent = new Intent(owner.context, AppDetailActivity.class);
			intent.putExtra("url", link);
			owner.context.startActivity(intent);
		}
	}
	
}
