/*
 * Single-method callback that TitleBarClickListener calls on back-button clicks.
 */
package com.qihoo.gamead.activity.layout;

/**
 * 当点击标题栏的返回按钮是回调此方法
 */
public interface TitleBarBackListener {

	public void onBackClick();
}
