package com.zb.wxhbzs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.ad.AdPagerView;
import com.zb.wxhbzs.ui.ad.HomePager;
import com.zb.wxhbzs.ui.ad.MePager;

/**
 * The launcher screen: three pages under tabs, home (grabbing red envelopes), games (the game-ad
 * list) and me (account and my games).
 */
public class MainActivity extends BaseActivity {
    /** The main screen last created; the pages' listeners open dialogs and pages on it. */
    public static MainActivity instance;

    private static final String[] TABS = {"home", "games", "me"};

    private TabHost tabHost;
    private HomePager homePager;
    private MePager mePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        View home = HomePager.inflateView(this);
        homePager = new HomePager(home);
        homePager.setupTitleBar();
        View games = AdPagerView.inflate2(this);
        new AdPagerView(games).start4();
        View me = MePager.inflateView(this);
        mePager = new MePager(me);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        ViewGroup indicators = (ViewGroup) getLayoutInflater().inflate(R.layout.main_tabs, null);
        View[] pages = {home, games, me};
        for (int i = 0; i < pages.length; i++) {
            final View page = pages[i];
            View indicator = indicators.getChildAt(0);
            indicators.removeViewAt(0);
            tabHost.addTab(tabHost.newTabSpec(TABS[i]).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return page;
                }
            }));
        }
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        homePager.reload();
        mePager.refresh();
    }

    /** Shows page index: 0 home, 1 games, 2 me. */
    public void selectPage(int index) {
        tabHost.setCurrentTab(index);
    }

    @Override
    public void onBackPressed() {
        if (tabHost.getCurrentTab() == 0 && homePager.handleBack()) {
            return;
        }
        super.onBackPressed();
    }
}
