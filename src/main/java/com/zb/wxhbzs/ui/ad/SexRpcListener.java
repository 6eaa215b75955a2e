/*
 * Receives the user-info RPC started by MePager.showAccountInfo. Failures are only logged; on
 * success the sex value is stored in MePager and the matching icon is picked.
 */
package com.zb.wxhbzs.ui.ad;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lorrevan.weixinhb.R;

class SexRpcListener implements com.qihoo360.accounts.a.a.a.RpcListener {
	final MePager owner;
	
	SexRpcListener(MePager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(int errorType, int errorCode, String errorMessage, com.qihoo360.accounts.a.a.c.a.RpcResult result) {
        com.qihoo.gamead.core.util.Logger.log("MyQucRpcListener","失败的rpc请求" +
                ",errorType:"+errorType +",errorCode:"+errorCode+",errorMessage:"+errorMessage);
    }

    @Override
    public void onSuccess(com.qihoo360.accounts.a.a.c.a.RpcResult result) {
        com.qihoo.gamead.core.util.Logger.log("MyQucRpcListener","成功的rpc请求:" + result.getJson().toString());
        
        // 请求成功以后，设置性别
        try {
        	// A missing or non-integer sex key throws here and is caught, leaving owner.sex and
        	// the icon unchanged.
        	int sex = result.getJson().getInt("sex");
        	
        	owner.sex = sex;
        	
        	if (sex == 1) {
        		owner.sexIcon.setImageResource(R.drawable.icon_man);
        	} else if (sex == 2) {
        		owner.sexIcon.setImageResource(R.drawable.icon_woman);
        	} else{
        		// Any value other than 1 or 2 clears the icon to transparent but is still stored,
        		// so showAccountInfo asks again unless the value is 0.
        		owner.sexIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
