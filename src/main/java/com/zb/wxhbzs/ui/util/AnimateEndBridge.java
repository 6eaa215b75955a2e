package com.zb.wxhbzs.ui.util;

import com.b.a.a_2;
import com.b.a.b;
import com.zb.wxhbzs.ui.widget.QPopupWindow.AnimateEndListener;

class AnimateEndBridge implements b {

    final MenuSlideOutAnimator slideOut;
    final AnimateEndListener listener;

    AnimateEndBridge(MenuSlideOutAnimator slideOutAnimator, AnimateEndListener listener) {
        this.slideOut = slideOutAnimator;
        this.listener = listener;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void b(a_2 animator) {
        this.listener.onAnimationEnd();
    }

    @Override
    public void c(a_2 animator) {
    }
}
