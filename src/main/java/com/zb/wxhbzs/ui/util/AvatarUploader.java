/*
 * Encodes a Bitmap as PNG into memory and uploads it for the stored account, with
 * AvatarUploadCallback handling the reply. The static avatarView set through setAvatarView is the
 * image that the callback refreshes, so it must be set before the reply arrives for the new avatar
 * to show.
 */
package com.zb.wxhbzs.ui.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.accounts.QihooAccount;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UcAccountApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class AvatarUploader {
    static ImageView avatarView;
    public static String logTag = "avatorhelp";
    
    /**
     * 上传头像
     */
    public void uploadAvatar(final Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        DataInputStream input = new DataInputStream(is);
        
        // getAccount must return a stored account here, because its q and t go out with the image.
        QihooAccount account = UCAccountHelper.getAccount(activity);
        UcAccountApi.uploadAvatar(activity, account.q, account.t, "s", input,
                "png", new AvatarUploadCallback(this, account, activity));
    }
    
    public static void setAvatarView(ImageView avatar) {
        avatarView = avatar;
    }
}
