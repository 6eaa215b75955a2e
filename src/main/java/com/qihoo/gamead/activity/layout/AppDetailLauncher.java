/*
 * Listener for web page events that opens AppDetailActivity for a clicked link, passed as the
 * "url" extra and started from the owning GameListView's context; the other page callbacks do
 * nothing.
 */
package com.qihoo.gamead.activity.layout;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamead.activity.AppDetailActivity;
import com.qihoo.gamead.ui.WebViewListener;

/**
 * 当用户点击游戏列表页的内容时，回调此方法启动一个新的AppDetailActivity来显示被点击的游戏的详情信息
 *
 */
class AppDetailLauncher implements WebViewListener{
	final GameListView owner;

	AppDetailLauncher(GameListView owner){
		this.owner=owner;
	}
	@Override
	public void onPageStart() {
		
	}

	@Override
	public void onPageFinish(String reason) {
		
	}

	@Override
	public void onLinkClick(final String url) {
		// Null or empty links are ignored, so no activity is started for them.
		if (!TextUtils.isEmpty(url)) {
			Intent detailIn = new Intent(owner.context,
					AppDetailActivity.class);
			detailIn.putExtra("url", url);
			owner.context.startActivity(detailIn);
		}
	}

	@Override
	public void onLoadError(String url) {
		
	}

}
