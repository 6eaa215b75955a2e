/*
 * Back-click listener given to the ad list view; it keeps its AdPagerView but ignores every back
 * click.
 */
package com.zb.wxhbzs.ui.ad;

import com.qihoo.gamead.activity.layout.TitleBarBackListener;

class AdBackClickListener implements TitleBarBackListener {

    final AdPagerView owner;

    AdBackClickListener(AdPagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClick() {
        // 返回点击不做处理
    }
}
