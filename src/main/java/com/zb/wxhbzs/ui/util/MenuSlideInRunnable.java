package com.zb.wxhbzs.ui.util;

import android.view.View;

import com.b.a.d;
import com.b.a.q;

final class MenuSlideInRunnable implements Runnable {
    
    final View menuRoot;
    final View userItem;
    final View passItem;
    final View exitItem;
    
    MenuSlideInRunnable(View menu, View accountManage, View passWordManage,
            View exitView) {
        
        this.menuRoot = menu;
        this.userItem = accountManage;
        this.passItem = passWordManage;
        this.exitItem = exitView;
        
    }
    
    @Override
    public void run() {
        float w = menuRoot.getWidth();
        float h = menuRoot.getHeight();
        
        if (w > 0) {
            userItem.setMinimumWidth((int) w);
            passItem.setMinimumWidth((int) w);
            exitItem.setMinimumWidth((int) w);
        }
        
        // 沿x轴偏移（slide）
        q translationX = q.a(menuRoot, "translationX", new float[] { w, 0 });
        // 沿y轴偏移（slide）
        q translationY = q.a(menuRoot, "translationY", new float[] { -h, 0 });
        
        // 动画播放时长
        translationX.a(200L);
        translationY.a(200L);
        
        // 添加到动画集
        d animSet = new d();
        animSet.a(translationX, translationY);
        animSet.a();
    }
    
}
