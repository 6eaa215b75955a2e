package com.zb.wxhbzs.ui.ad;

import com.qihoo.gamead.activity.layout.c;

class AdBackClickListener implements c {

    final AdPagerView owner;

    AdBackClickListener(AdPagerView owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // 返回点击不做处理
    }
}
