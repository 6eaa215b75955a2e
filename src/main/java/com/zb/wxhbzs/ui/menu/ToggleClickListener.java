/*
 * Toggles the stored open flag, but only after two checks: without the share flag it shows the
 * share dialog, and with the accessibility service off it shows the accessibility dialog.
 * Otherwise it flips the open flag between "1" and "0" and asks the HomePager to refresh.
 */
package com.zb.wxhbzs.ui.menu;

import android.content.Context;
import android.view.View;

import com.zb.wxhbzs.db.prefs.OpenFlagStore;
import com.zb.wxhbzs.db.prefs.ShareFlagStore;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.ad.HomePager;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.util.DialogHelper;

public class ToggleClickListener  implements View.OnClickListener {

    private  HomePager host;

    public ToggleClickListener(HomePager host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The dialogs use the static MainActivity.instance instead of the clicked view's context,
        // so that activity must exist when this runs.
        if(!ShareFlagStore.isShareFlagSet(context))
            DialogHelper.showShareDialog(MainActivity.instance);
        else if(!AppUtils.isAccessibilityServiceEnabled(context)){
            DialogHelper.showAccessibilityDialog(MainActivity.instance);
        }
        else{
            if(OpenFlagStore.isOpenFlagSet(context)){
                //关
                OpenFlagStore.saveOpenFlag(context, "0");
            }else {
                //开
                OpenFlagStore.saveOpenFlag(context,"1");
            }
            // Only the toggle path refreshes the pager; the two dialog paths leave it unchanged.
            host.refreshState();
        }
    }
}
