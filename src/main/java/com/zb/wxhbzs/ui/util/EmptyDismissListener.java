/*
 * Popup dismiss listener whose callback does nothing when the popup closes.
 */
package com.zb.wxhbzs.ui.util;

import android.widget.PopupWindow;

final class EmptyDismissListener implements PopupWindow.OnDismissListener {
    EmptyDismissListener() {
    }

    @Override
    public void onDismiss() {
    }

}
