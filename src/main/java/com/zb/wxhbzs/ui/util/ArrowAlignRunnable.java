/*
 * Runs after layout, when widths are known, and gives the arrow a right margin of half the anchor
 * width minus half its own: an anchor of 100 px and an arrow of 20 px give 40 px, and the integer
 * halves truncate. The arrow's parent must be a LinearLayout for the cast to succeed.
 */
package com.zb.wxhbzs.ui.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ArrowAlignRunnable implements Runnable {
    
    final ImageView arrow;
    final View anchor;
    
    ArrowAlignRunnable(ImageView imageview, View view) {
        this.arrow = imageview;
        this.anchor = view;
    }
    
    @Override
    public void run() {
        int arrowWidth = arrow.getWidth();
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) arrow
                .getLayoutParams();
        layoutparams.rightMargin = anchor.getWidth() / 2 - arrowWidth / 2;
        arrow.setLayoutParams(layoutparams);
    }
}
