/*
 * Receives the WeChat SDK's callback after a share: onCreate and onNewIntent give the incoming
 * intent to the SDK, which then calls onResp. A successful share stores "1" in both the share and
 * open flag tables and reopens MainActivity. A cancel or an error shows a toast instead. The
 * activity finishes itself after any response.
 */
package com.lorrevan.weixinhb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zb.wxhbzs.db.prefs.OpenFlagStore;
import com.zb.wxhbzs.db.prefs.ShareFlagStore;
import com.zb.wxhbzs.ui.activity.MainActivity;

public class WXEntryActivity extends Activity implements	IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		// handleIntent on the launching intent is what routes the share result to onResp.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent the SDK is now handling.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Stays empty on success, so in that case the log below shows an empty result.
		String result = "";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ShareFlagStore.saveShareFlag(WXEntryActivity.this,"1");
			OpenFlagStore.saveOpenFlag(WXEntryActivity.this,"1");
			Intent intent = new Intent(WXEntryActivity.this,MainActivity.class);
			// CLEAR_TOP removes activities above an existing MainActivity in its task. The extra
			// tells MainActivity the launch came from here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("flag", "fromWXEntry");
			startActivity(intent);
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			
			result = "用户取消了分享";
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			break;
		default:
			result = resp.errStr;
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			break;
		}
		Log.d("test", "result:" + result);
		// Runs on every branch, so this activity never stays on screen after a response.
		finish();
	}
}
