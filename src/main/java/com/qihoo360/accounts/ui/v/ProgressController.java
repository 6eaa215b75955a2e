/*
 * A ProgressDialog that listens for its own cancel and forwards it to a ViewCallback, which ends
 * the view's running request.
 */
package com.qihoo360.accounts.ui.v;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The progress dialog of a running account request; cancelling it tells the callback.
 */
public class ProgressController extends ProgressDialog implements DialogInterface.OnCancelListener {
    private ViewCallback callback;

    public ProgressController(Context context) {
        super(context);
        // Registered in the constructor, so every instance reports cancels.
        setOnCancelListener(this);
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Without a callback, a cancel only closes the dialog.
        if (callback != null) {
            callback.onCancel();
        }
    }
}
