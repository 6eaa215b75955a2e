/*
 * Click listener that opens the user menu dialog through DialogHelper, passing the context given
 * at construction and the clicked view.
 */
package com.zb.wxhbzs.ui.menu;

import android.content.Context;
import android.view.View;

import com.zb.wxhbzs.ui.util.DialogHelper;

/**
 * 上下文菜单的显示控制句柄
 */
public class ContextClickListener implements View.OnClickListener {

	private Context context;

	public ContextClickListener(Context context) {
		this.context = context;
	}

	private void handleClick(View view) {
		DialogHelper.showUserMenu(context, view);
	}

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

}
