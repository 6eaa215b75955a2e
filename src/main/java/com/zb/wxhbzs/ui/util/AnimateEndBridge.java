/*
 * Adapts an Animator listener to a QPopupWindow AnimateEndListener and forwards only the end
 * event.
 */
package com.zb.wxhbzs.ui.util;

import android.animation.Animator;
import com.zb.wxhbzs.ui.widget.QPopupWindow.AnimateEndListener;

class AnimateEndBridge implements Animator.AnimatorListener {

    final MenuSlideOutAnimator slideOut;
    final AnimateEndListener listener;

    AnimateEndBridge(MenuSlideOutAnimator slideOutAnimator, AnimateEndListener listener) {
        this.slideOut = slideOutAnimator;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Android also calls onAnimationEnd after onAnimationCancel, so the listener runs whether the
     * animation finishes or is cancelled.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        this.listener.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
