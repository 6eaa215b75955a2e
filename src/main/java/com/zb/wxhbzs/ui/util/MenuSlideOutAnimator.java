package com.zb.wxhbzs.ui.util;

import android.view.View;

import com.b.a.d;
import com.b.a.q;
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
        q translationX = q.a(target, "translationX", new float[] { 0,
                w });
        // 沿y轴偏移（slide）
        q translationY = q.a(target, "translationY", new float[] { 0,
                -h });
        
        // 动画播放时长
        translationX.a(200L);
        translationY.a(200L);
        
        // 添加到动画集
        d animSet = new d();
        animSet.a(translationX, translationY);
        
        animSet.a(new AnimateEndBridge(this, listener));
        animSet.a();
        
    }
    
}
