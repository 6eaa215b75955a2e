package com.zb.wxhbzs.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo360.accounts.QihooAccount;
import com.zb.wxhbzs.task.ModifyPersonListener;
import com.zb.wxhbzs.task.ModifyTaskType;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UcAccountApi;
import com.zb.wxhbzs.ui.util.AvatarUploader;
import com.zb.wxhbzs.ui.util.DialogHelper;
import com.zb.wxhbzs.ui.widget.TitleView;

import java.io.FileNotFoundException;

/**
 * The profile screen of the signed-in account: its avatar (a new one is picked, cropped and
 * uploaded) and its sex, shown as the server has it and changed with save.
 */
public class ModifyPersonActivity extends BaseActivity implements View.OnClickListener {
    /** The account's sex: 1 man, 2 woman, else unknown; set by the server's answer and the dialog. */
    int gender;
    TextView genderView;
    private View rootView;

    public static Intent createIntent(Context context) {
        return new Intent(context, ModifyPersonActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_modify_person, null);
        setContentView(rootView);
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("用户管理");
        titleView.showLeftBtn();
        titleView.setLeftClick(this);
        genderView = findViewById(R.id.modify_gender);
        ImageView avatarView = findViewById(R.id.modify_avatar);
        AvatarUploader.setAvatarView(avatarView);
        findViewById(R.id.modify_avatar_row).setOnClickListener(this);
        findViewById(R.id.modify_gender_row).setOnClickListener(this);
        findViewById(R.id.modify_save).setOnClickListener(this);

        QihooAccount account = UCAccountHelper.getAccount(this);
        if (account == null) {
            finish();
            return;
        }
        ImageLoader.getInstance().displayImage(account.getAvatarUrl(), avatarView);
        UcAccountApi.getUserInfo(this, account.qid, account.q, account.t, new ModifyPersonRpcListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.modify_avatar_row:
                DialogHelper.showAvatarMenu(this, rootView, null);
                break;
            case R.id.modify_gender_row:
                new AlertDialog.Builder(this).setItems(new String[] {"男", "女"}, new GenderDialogListener(this)).show();
                break;
            case R.id.modify_save:
                new ModifyPersonTaskThread(this).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        try {
            new AvatarUploader().uploadAvatar(this, BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            Logger.logError("ModifyPersonActivity", e);
        }
    }

    /** Sends the chosen sex to the account server; runs off the main thread. */
    void saveProfile() {
        final ModifyPersonListener listener = new ModifyPersonCallback(this);
        QihooAccount account = UCAccountHelper.getAccount(this);
        listener.onTaskStart();
        listener.onGenderUpdateStart();
        UcAccountApi.updateUserInfo(this, account.qid, account.q, account.t, gender,
                new com.qihoo360.accounts.a.a.a.RpcListener() {
                    @Override
                    public void onError(int errorType, int errorCode, String errorMessage, com.qihoo360.accounts.a.a.c.a.RpcResult result) {
                        listener.onGenderUpdateFailed(errorMessage);
                        listener.onTaskComplete(false, ModifyTaskType.GENDER);
                    }

                    @Override
                    public void onSuccess(com.qihoo360.accounts.a.a.c.a.RpcResult result) {
                        listener.onGenderUpdateSuccess();
                        listener.onTaskComplete(true, ModifyTaskType.GENDER);
                    }
                });
    }
}
