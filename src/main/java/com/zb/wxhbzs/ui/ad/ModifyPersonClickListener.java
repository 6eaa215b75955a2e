/*
 * Profile-edit click handler bound by MePager.showAccountInfo; each tap builds the edit intent
 * from the page's context and starts that activity.
 */
package com.zb.wxhbzs.ui.ad;

import android.content.Intent;
import android.view.View;

import com.zb.wxhbzs.ui.activity.ModifyPersonActivity;

class ModifyPersonClickListener implements View.OnClickListener {
	final MePager owner;
	
	ModifyPersonClickListener(MePager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = ModifyPersonActivity.createIntent(owner.context);
		
		owner.context.startActivity(intent);
	}
}
