package com.zb.wxhbzs.task;

/**
 * What a profile change task changes.
 */
public enum ModifyTaskType {
    NICKNAME, GENDER
}
