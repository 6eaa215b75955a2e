/*
 * Click listener that only dismisses the AlertDialog it was built with; DialogHelper uses it for
 * the download dialog's left button.
 */
package com.zb.wxhbzs.ui.util;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements android.view.View.OnClickListener {
    final AlertDialog dialog;

    DialogDismissListener(AlertDialog alertdialog) {
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
