/*
 * Receives progress events from the profile-modify task and only writes one log line for each; it
 * changes no activity state and shows nothing to the user.
 */
package com.zb.wxhbzs.ui.activity;

import com.zb.wxhbzs.task.ModifyPersonListener;
import com.zb.wxhbzs.task.ModifyTaskType;

class ModifyPersonCallback implements ModifyPersonListener {
    final ModifyPersonActivity activity;

    ModifyPersonCallback(ModifyPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart() {
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "开始修改任务。");
    }

    @Override
    public void onTaskComplete(boolean isSuccess, ModifyTaskType type) {
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "完成修改任务。");
    }

    @Override
    public void onNicknameUpdateStart() {
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "开始修改昵称。");
    }

    @Override
    public void onNicknameUpdateSuccess() {
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "昵称修改完成");
    }

    @Override
    public void onNicknameUpdateFailed(String msg) {
        // The failure message is appended after a comma; a null msg appears as the text null
        // through string concatenation.
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "昵称修改失败," + msg);
    }

    @Override
    public void onGenderUpdateStart() {
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "开始修改性别。");
    }

    @Override
    public void onGenderUpdateSuccess() {
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "性别修改成功。");
    }

    @Override
    public void onGenderUpdateFailed(String msg) {
        // Same rule as the nickname failure: the message follows a comma, and null prints as null.
        com.qihoo.gamead.core.util.Logger.log("ModifyPersonActivity", "修改性别失败," + msg);
    }
}
