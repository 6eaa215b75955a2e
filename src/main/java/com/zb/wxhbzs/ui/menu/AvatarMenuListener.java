/*
 * Click handler for the avatar popup menu. The gallery item starts a crop request and the camera
 * item a capture request, both using the crop options of the hosting BaseActivity, and the popup
 * is dismissed after any click.
 */
package com.zb.wxhbzs.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.gamead.core.util.Logger;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.activity.BaseActivity;
import library.CropHelper;
import library.CropOptions;

public class AvatarMenuListener implements View.OnClickListener {

	private Activity activity;
	private PopupWindow popup;

	public AvatarMenuListener(Activity activity) {
		this.activity = activity;
		// The activity must be a BaseActivity, otherwise this cast throws ClassCastException.
		cropOptions  = ((BaseActivity) activity).getCropOptions();
	}

	/**
	 * Must be called before the first click, since onClick dismisses this popup.
	 */
	public void setPopup(PopupWindow popup) {
		this.popup = popup;
	}
	CropOptions cropOptions ;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_avator_fromphoto:{
			//从相册获取照片
			Logger.log("test", "从相册取照片,"+activity.getClass().getName());
			CropHelper.createPickIntent(cropOptions.outputUri);
			// The activity receives the result under REQUEST_CROP here and under REQUEST_CAMERA
			// for the camera item.
			activity.startActivityForResult(CropHelper.buildGalleryIntent(cropOptions), CropHelper.REQUEST_CROP);
		}break;
		case R.id.menu_avator_fromcarema:{
			Logger.log("test", "照相取照片。。。");
			// 照相取照片
			
			Intent intent = CropHelper.buildCameraIntent(cropOptions.outputUri);
			activity.startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
		}break;
		}
		popup.dismiss();
	}

}
