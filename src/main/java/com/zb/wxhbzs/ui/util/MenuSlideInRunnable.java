/*
 * Posted to run once the menu is laid out, it widens the three menu items to the menu's width and
 * slides the menu in from its upper right over 200 ms, moving x from w to 0 and y from -h to 0
 * together. A menu of 300 x 240 px, for example, starts 300 px to the right and 240 px up.
 */
package com.zb.wxhbzs.ui.util;

import android.view.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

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
        
        // w is 0 before layout; the item widths are then left alone, and the x animation covers no
        // distance.
        if (w > 0) {
            userItem.setMinimumWidth((int) w);
            passItem.setMinimumWidth((int) w);
            exitItem.setMinimumWidth((int) w);
        }
        
        // 沿x轴偏移（slide）
        ObjectAnimator translationX = ObjectAnimator.ofFloat(menuRoot, "translationX", new float[] { w, 0 });
        // 沿y轴偏移（slide）
        ObjectAnimator translationY = ObjectAnimator.ofFloat(menuRoot, "translationY", new float[] { -h, 0 });
        
        // 动画播放时长
        translationX.setDuration(200L);
        translationY.setDuration(200L);
        
        // 添加到动画集
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translationX, translationY);
        animSet.start();
    }
    
}
