/*
 * Maps the choice picked in a two-item gender dialog onto the activity's numeric gender code and
 * its label.
 */
package com.zb.wxhbzs.ui.activity;

import android.content.DialogInterface;

class GenderDialogListener implements DialogInterface.OnClickListener {
    final ModifyPersonActivity activity;

    GenderDialogListener(ModifyPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 stores code 1 and index 1 stores code 2, the same codes ModifyPersonRpcListener
        // reads back; any other index leaves both unchanged.
        switch (which) {
            case 0:
                activity.gender = 1;
                activity.genderView.setText("男");
                break;
            case 1:
                activity.gender = 2;
                activity.genderView.setText("女");
                break;
            default:
                break;
        }
    }
}
