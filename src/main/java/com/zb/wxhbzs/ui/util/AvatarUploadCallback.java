/*
 * Receives the result of an avatar upload for one account and activity. A failure shows a toast
 * with the error message. A success saves the returned values and avatar URL into the account and
 * then refreshes the shared avatar ImageView.
 */
package com.zb.wxhbzs.ui.util;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.a.a.a.AvatarUploadListener;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UCActivity;

class AvatarUploadCallback implements AvatarUploadListener {

    final AvatarUploader uploader;
    final QihooAccount account;
    final Activity activity;

    AvatarUploadCallback(AvatarUploader uploader, QihooAccount account, Activity activity) {
        this.uploader = uploader;
        this.account = account;
        this.activity = activity;
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMsg) {
        DialogHelper.showToast(this.activity, "图像上传失败:" + errorMsg);
    }

    @Override
    public void onSuccess(String avatarUrl, String q, String t) {
        this.account.q = q;
        this.account.t = t;
        // The returned q and t replace the account's values before it is saved. If
        // UCAccountHelper.updateAccount returns false, the UCActivity screen is opened, and the
        // image below is still displayed.
        if (!UCAccountHelper.updateAccount(this.activity, this.account, "key_avatorurl", avatarUrl)) {
            Intent intent = UCActivity.createIntent(this.activity);
            this.activity.startActivity(intent);
        }
        if (AvatarUploader.avatarView != null) {
            Logger.log("helper", "avatorview不为空，" + avatarUrl);
            ImageLoader.getInstance().displayImage(avatarUrl, AvatarUploader.avatarView);
        } else {
            Logger.log("helper", "avatorview为空");
        }
    }
}
