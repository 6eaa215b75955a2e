package com.zb.wxhbzs.ui.activity;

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
    private ViewGroup tabBar;
    private final View[] pages = new View[TABS.length];
    private HomePager homePager;
    private MePager mePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        pages[0] = HomePager.inflateView(this);
        homePager = new HomePager(pages[0]);
        homePager.setupTitleBar();
        pages[1] = AdPagerView.inflateView(this);
        new AdPagerView(pages[1]).start();
        pages[2] = MePager.inflateView(this);
        mePager = new MePager(pages[2]);

        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabBar = findViewById(R.id.main_tabs);
        for (int i = 0; i < TABS.length; i++) {
            tabHost.getTabContentView().addView(pages[i]);
            tabHost.addTab(tabHost.newTabSpec(TABS[i]).setIndicator(TABS[i]).setContent(pages[i].getId()));
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(index);
                }
            });
        }
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        showPage(TABS[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        homePager.reload();
        mePager.refresh();
    }

    /** Switches to page index: 0 home, 1 games, 2 me. */
    public void selectPage(int index) {
        tabHost.setCurrentTab(index);
    }

    /**
     * Shows the page of tab tag and marks its tab, hiding the others; the me page shows the
     * sign-in state of now (the user menu may have signed out).
     */
    void showPage(String tag) {
        for (int i = 0; i < TABS.length; i++) {
            boolean current = TABS[i].equals(tag);
            pages[i].setVisibility(current ? View.VISIBLE : View.GONE);
            tabBar.getChildAt(i).setSelected(current);
        }
        if (TABS[2].equals(tag)) {
            mePager.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (tabHost.getCurrentTab() == 0 && homePager.handleBack()) {
            return;
        }
        super.onBackPressed();
    }
}
