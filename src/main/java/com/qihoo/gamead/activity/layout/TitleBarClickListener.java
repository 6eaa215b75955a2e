/*
 * Forwards clicks on a TitleBar's back button to its backListener, and does nothing while none is
 * set.
 */
package com.qihoo.gamead.activity.layout;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener{

	final TitleBar titleBar;
	
	TitleBarClickListener(TitleBar titleBar){
		this.titleBar=titleBar;
	}
	
	@Override
	public void onClick(View v) {
		if(titleBar.backListener!=null){
			titleBar.backListener.onBackClick();
		}
		
	}

}
