/*
 * Forwards each tab change of the main screen's tab host to the activity by passing the tab id to
 * showPage.
 */
package com.zb.wxhbzs.ui.activity;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onTabChanged(String tabId) {
		activity.showPage(tabId);
	}
    
}
