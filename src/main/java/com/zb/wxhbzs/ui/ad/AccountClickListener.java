/*
 * Login-button handler for MePager: each tap starts the account activity built from the page's
 * context.
 */
package com.zb.wxhbzs.ui.ad;

import android.view.View;

import com.zb.wxhbzs.uc.UCActivity;

class AccountClickListener implements View.OnClickListener {
	final MePager owner;
	
	AccountClickListener(MePager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.context.startActivity(UCActivity.createIntent(owner.context));
	} 
}
