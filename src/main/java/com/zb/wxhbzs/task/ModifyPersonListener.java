package com.zb.wxhbzs.task;

/**
 * Hears the steps of a profile change (nickname and gender).
 */
public interface ModifyPersonListener {

    void onTaskStart();

    void onTaskComplete(boolean isSuccess, ModifyTaskType type);

    void onNicknameUpdateStart();

    void onNicknameUpdateSuccess();

    void onNicknameUpdateFailed(String msg);

    void onGenderUpdateStart();

    void onGenderUpdateSuccess();

    void onGenderUpdateFailed(String msg);
}
