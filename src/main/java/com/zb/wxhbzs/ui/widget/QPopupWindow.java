/*
 * Popup window that can play an exit animation before it disappears. When an animator is set,
 * dismiss starts it, and the real dismissal happens only when the animator reports end or cancel
 * through the shared listener. Without an animator, dismiss closes the window at once.
 */
package com.zb.wxhbzs.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

public class QPopupWindow extends PopupWindow {
    private QAbstractAnimator animator;

    public QPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private AnimateEndListener animateEndListener = new AnimateEndListener() {
        @Override
        public void onAnimationCancel() {
            dismissInner();
        }

        @Override
        public void onAnimationEnd() {
            dismissInner();
        }
    };

    private void dismissInner(){
        // Calls the PopupWindow implementation directly, bypassing the overridden dismiss so the
        // animator is not started a second time.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if(animator==null)
            super.dismiss();
        else {
            // The window stays on screen until the animator calls back, so an animator that calls
            // neither method leaves it open.
            animator.animate(animateEndListener);
        }
    }

    public void setDismissAnimator(QAbstractAnimator animator)
    {
        this.animator = animator;
    }

    public interface AnimateEndListener{
        void onAnimationEnd();
        void onAnimationCancel();
    }

    public interface QAbstractAnimator{
        void animate(AnimateEndListener listener);
    }
}
