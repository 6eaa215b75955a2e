/*
 * Reverse of MenuSlideInRunnable: over 200 ms it moves the view w to the right and h upward
 * together, using its size at the moment animate is called. It then reports the end through
 * AnimateEndBridge to the given listener.
 */
package com.zb.wxhbzs.ui.util;

import android.view.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.zb.wxhbzs.ui.widget.QPopupWindow.AnimateEndListener;
import com.zb.wxhbzs.ui.widget.QPopupWindow.QAbstractAnimator;

final class MenuSlideOutAnimator implements QAbstractAnimator {
    
    final View target;
    
    MenuSlideOutAnimator(View v) {
        this.target = v;
    }
    
    @Override
    public void animate(final AnimateEndListener listener) {
        final float w = target.getWidth();
        final float h = target.getHeight();
        
        // 沿x轴偏移（slide）
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", new float[] { 0,
                w });
        // 沿y轴偏移（slide）
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", new float[] { 0,
                -h });
        
        // 动画播放时长
        translationX.setDuration(200L);
        translationY.setDuration(200L);
        
        // 添加到动画集
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translationX, translationY);
        
        // The listener fires when the set finishes or is cancelled, so it still runs if the
        // slide-out is interrupted.
        animSet.addListener(new AnimateEndBridge(this, listener));
        animSet.start();
        
    }
    
}
