/*
 * Handles the main popup menu. User management and password change each open their own activity,
 * exit logs the account out and sets the report SDK's user id to null, and the popup is dismissed
 * after any click.
 */
package com.zb.wxhbzs.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.sdk.report.ReportSdk;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.activity.ModifyPersonActivity;
import com.zb.wxhbzs.ui.activity.PassChangeActivity;
import com.zb.wxhbzs.uc.UCAccountHelper;

public class MainMenuListener implements View.OnClickListener {

	private PopupWindow popup;
	private Context context;
	
	/**
	 * @param host 打开菜单依赖的组件
	 * @param popup 菜单
	 */
	public MainMenuListener(Context host,PopupWindow popup) {
		this.context = host;
		// The popup must not be null, because onClick dismisses it on every click.
		this.popup = popup;
	}
	
	
	private void logout(){
		UCAccountHelper.logout(context);
		ReportSdk.setUserId(context,null);
	}
	
	private void openAccountPass(){
		Intent intent = PassChangeActivity.createIntent(context);
		context.startActivity(intent);
	}
	
	private void openUserManage(){
		Intent intent = ModifyPersonActivity.createIntent(context);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_usermanage:
			//用户管理
			openUserManage();
			break;
		case R.id.menu_accountpass:
			//账号密码修改
			openAccountPass();
			break;
		case R.id.menu_exit:
			//退出
			logout();
			break;
		}
		// Runs for every clicked id, including ids not listed above.
		popup.dismiss();
	}

}
