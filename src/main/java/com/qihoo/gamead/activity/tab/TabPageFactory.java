/*
 * Builds a four-tab bar and the matching web pages for a ViewPager, and keeps the two linked.
 * createTabBar creates the tab labels, dividers and a bottom indicator a quarter of the screen
 * wide, and sets tabWidth. createWebView builds an OnlineWebView that loads a tab URL with cps
 * parameters and routes link clicks to DetailLinkListener. Tab clicks move the pager through
 * onClick, and setAdapter attaches TabPageChangeListener, which moves the indicator back. setPager
 * must come before setAdapter or any click, and createTabBar before setAdapter.
 */
package com.qihoo.gamead.activity.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamead.adapter.AdPagerAdapter;
import com.qihoo.gamead.config.TabApiUrls;
import com.qihoo.gamead.core.util.AppUtils;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.ui.OnlineWebView;

public class TabPageFactory implements OnClickListener {
	Context context = null;
    TextView  recommendTab;
    TextView  singleTab;
    TextView  onlineTab;
    TextView  rankTab;
    View indicator;
    /**
     * Index of the page the indicator sits under; TabPageChangeListener updates it.
     */
    int currentIndex = 0;
	private ViewPager pager;
	int tabWidth;
	public TabPageFactory(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Appends mode=cps after ? or &, depending on whether a query already exists, then adds the
	 * QHCPS_CHANNEL config value as from. For example, list becomes list?mode=cps&from= plus that
	 * value, and list?a=1 becomes list?a=1&mode=cps&from= plus that value.
	 */
	private String getCpsUrl(String originalUrl) {
		if(originalUrl.contains("?")) {
			originalUrl = originalUrl + "&mode=cps";
		} else {
			originalUrl = originalUrl + "?mode=cps";
		}
		return originalUrl + "&from=" + AppUtils.getConfigValue(context, "QHCPS_CHANNEL");
	}
	
	public View createWebView(int id,String adType) {
		
		OnlineWebView webview = new OnlineWebView(context);
		
		webview.setAdType(adType);
		webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		webview.setMinimumWidth(UIConstants.Params.getmWebviewMinW());
		webview.setMinimumHeight(UIConstants.Params.getmWebviewMinH());
		webview.setId(id);
		// ids match the tab views created in createTabBar
		switch (id) {
		case 32774:
			webview.loadPage(getCpsUrl(TabApiUrls.tabUrl0));
			break;
		case 32775:
			webview.loadPage(getCpsUrl(TabApiUrls.tabUrl1));
			break;
		case 32776:
			webview.loadPage(getCpsUrl(TabApiUrls.tabUrl2));
			break;
		case 32777:
			webview.loadPage(getCpsUrl(TabApiUrls.tabUrl3));
			break;
			
		}
		
		// The listener is set for every id, including an id outside the four tab ids, which loads
		// no page.
		webview.setOnWebViewEventListener(new DetailLinkListener(this));
		return webview;
	}
	


	
	public RelativeLayout createTabBar(){

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIConstants.Params.getmTabBarH());
		RelativeLayout layout  = new RelativeLayout(context);
		layout.setLayoutParams(rlp);
		
		//tabhost部分
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		
		
		
		View line1 =  new View(context);
		View line2 =  new View(context);	
		View line3 =  new View(context);		
		
		// All three dividers share one LayoutParams instance, so changing it changes every
		// divider.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(UIConstants.Params.getmDividerW(), UIConstants.Params.getmDividerH());
		dividerParams.gravity = Gravity.CENTER_VERTICAL;
		line1.setLayoutParams(dividerParams);
		line1.setBackgroundColor(Color.parseColor("#ffc1c1c1"));		
		line2.setLayoutParams(dividerParams);
		line2.setBackgroundColor(Color.parseColor("#ffc1c1c1"));
		line3.setLayoutParams(dividerParams);
		line3.setBackgroundColor(Color.parseColor("#ffc1c1c1"));
		
	
		// Equal weight shares the row's width among the four tabs; only recommendTab starts green,
		// matching currentIndex 0.
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tabParams.weight = 1;
		tabParams.gravity =  Gravity.CENTER;
		recommendTab = new TextView(context);
		recommendTab.setLayoutParams(tabParams);
		// These ids are the values createWebView and onClick switch on, so all three must stay in
		// step.
		recommendTab.setId(32774);
		recommendTab.setGravity(Gravity.CENTER);
		recommendTab.setTextColor(Color.parseColor("#ff459e4a"));
		recommendTab.setTextSize(16f);
		recommendTab.setText("推荐");
		
		singleTab = new TextView(context);
		singleTab.setLayoutParams(tabParams);
		singleTab.setPadding(UIConstants.Params.getmTabPaddingL(), 0, 0, 0);
		singleTab.setId(32775);
		singleTab.setGravity(Gravity.CENTER);
		singleTab.setTextSize(16f);
		singleTab.setText("单机");
		
		onlineTab = new TextView(context);
		onlineTab.setLayoutParams(tabParams);
		onlineTab.setId(32776);
		onlineTab.setGravity(Gravity.CENTER);
		onlineTab.setTextSize(16f);
		onlineTab.setText("网游");
		
		rankTab = new TextView(context);
		rankTab.setLayoutParams(tabParams);
		rankTab.setId(32777);
		rankTab.setGravity(Gravity.CENTER);
		rankTab.setTextSize(16f);
		rankTab.setText("排行");
		

		
		recommendTab.setOnClickListener(this);
		singleTab.setOnClickListener(this);
		onlineTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		
		linearLayout.addView(recommendTab);
		linearLayout.addView(line1);
		linearLayout.addView(singleTab);
		linearLayout.addView(line2);
		linearLayout.addView(onlineTab);
		linearLayout.addView(line3);
		linearLayout.addView(rankTab);

		
		
		
		
		indicator = new View(context);
		 
	
		// Integer division: a 1080-pixel screen gives 270. TabPageChangeListener derives its slide
		// offsets from this value.
		tabWidth = UIConstants.Params.getScreenWidth() / 4;
		RelativeLayout.LayoutParams indLayoutParams = new RelativeLayout.LayoutParams(
                tabWidth, UIConstants.Params.getmIndicatorH());
		// The indicator is bottom-aligned with no horizontal rule, so it starts under the first
		// tab and only animation moves it.
		indLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM ); 
		indicator.setLayoutParams(indLayoutParams);
		indicator.setBackgroundColor(Color.parseColor("#ff459e4a"));
		
		layout.addView(linearLayout);
		layout.addView(indicator);

		return layout;
	}

	public void setPager(ViewPager viewPager) {
		
		pager = viewPager;
		
	}

	/**
	 * A null adapter is ignored, and pager must already be set. The first page is selected before
	 * the listener is attached, so that selection triggers no indicator animation.
	 */
	public void setAdapter(AdPagerAdapter adapter) {
		if(adapter!=null){
			pager.setAdapter(adapter);
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new TabPageChangeListener(this));
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each tab id selects its page index, 0 to 3; any other view id is ignored.
		switch (v.getId()) {
		case 32774:
			pager.setCurrentItem(0);
			break;
			
		case 32775:
			pager.setCurrentItem(1);
			break;
			
			
		case 32776:
			pager.setCurrentItem(2);
			break;
			
			
		case 32777:
			pager.setCurrentItem(3);
			break;
			
			
		}
		
	}
	
	
	
}
