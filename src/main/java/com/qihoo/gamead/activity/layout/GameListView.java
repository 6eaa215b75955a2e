/*
 * Builds the game list screen: a vertical root holding a title bar and then the content. In the
 * two-argument constructor, WallStyle.displayType 1 or 2 gives one OnlineWebView, and any other
 * value gives a two-tab bar over a two-page ViewPager. The viewType constructor gets a tab row and
 * four pages from TabPageFactory. Each page's URL comes from appendParams, which adds mode and a
 * channel id, and link clicks in pages made here go through AppDetailLauncher. Tab taps reach
 * onClick, which switches the pager, and release tears down every web view this view knows about.
 */
package com.qihoo.gamead.activity.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamead.adapter.AdPagerAdapter;
import com.qihoo.gamead.activity.tab.TabPageFactory;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.core.util.AdIdProvider;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.ui.OnlineWebView;
import com.qihoo.gamead.util.common.WallStyle;

import java.util.List;

/**
 * A title bar on top, then either one web page or a tab bar with a ViewPager of web pages. The
 * layout is chosen by WallStyle.displayType, or by viewType in the second constructor.
 */
@SuppressLint("NewApi")
public class GameListView extends LinearLayout implements View.OnClickListener{
	private RelativeLayout tabBar;

	private ViewPager pager;

	/**
	 * Package-private, like tabIndex, context, indicator and indicatorWidth, so other classes in
	 * this package, such as TabPageListener and AppDetailLauncher, which are given this view, can
	 * reach them.
	 */
	TextView tabOne;
	TextView tabTwo;
	
	int tabIndex = 0;
	Context context;
	private AdPagerAdapter pagerAdapter = null;

	/**
	 * Each constructor overwrites this with its own argument once the context is non-null; the
	 * value is passed to every web view and appended to every page URL.
	 */
	private String mode = "exchange";

	/**
	 * Set only for display types 1 and 2; in the tabbed layouts the pages live in pagerAdapter
	 * instead.
	 */
	private OnlineWebView webView = null;

	private LinearLayout root;

	private TitleBar2 titleBarView;
	
	private TabPageFactory tabPageFactory;

	public GameListView(Context context, String mode) {
		super(context);
		// A null context leaves this view without children and with every field null, so release
		// does nothing and getmTitleLayout fails.
		if (context == null) {
			return;
		}
		initViews(context);
		// Must run before any createWebView call, since createWebView reads mode for setAdType and
		// appendParams.
		this.mode = mode;
		switch (WallStyle.displayType) {
		case 1:
			webView = createWebView(32772);
			root.addView(webView);
			break;
		case 2:
			webView = createWebView(32773);
			root.addView(webView);
			break;
		default:
			tabBar = createTabBar();
			pager = createPager();
			root.addView(tabBar);
			root.addView(pager);

			pagerAdapter = new AdPagerAdapter();
			// Page order decides which tab shows which page: index 0 is 32768 (thirdTabUrl) and
			// index 1 is 32769 (fourthTabUrl), matching the two cases in onClick.
			pagerAdapter.addPage(createWebView(32768));
			pagerAdapter.addPage(createWebView(32769));
			setAdapter(pagerAdapter);
			break;
		}
		this.addView(root);
	}

	public GameListView(Context context, String mode, int viewType) {
		super(context);
		if (context == null) {
			return;
		}
		initViews(context);
		this.mode = mode;
		// Only viewType 1 is handled; for any other value nothing, not even root, is added to this
		// view.
		switch (viewType) {
		case 1:
			tabBar = createTitleRow();
			pager = createPager();
			root.addView(tabBar);
			root.addView(pager);
			// The pager is handed to the factory before its pages are made, and the factory, not
			// setAdapter here, attaches the adapter, so no TabPageListener from this class is
			// registered in this layout.
			tabPageFactory.setPager(pager);
			pagerAdapter = new AdPagerAdapter();
			pagerAdapter.addPage((tabPageFactory.createWebView(
					32774, mode)));
			pagerAdapter.addPage(tabPageFactory.createWebView(
					32775, mode));
			pagerAdapter.addPage((tabPageFactory.createWebView(
					32776, mode)));
			pagerAdapter.addPage(tabPageFactory.createWebView(
					32777, mode));
			tabPageFactory.setAdapter(pagerAdapter);			
			this.addView(root);
			break;
		}

		
	}

	/**
	 * Adds mode and the channel id as query parameters, joining with "&" if the URL already has a
	 * "?". For example "list?tab=1" becomes "list?tab=1&mode=exchange&from=" plus the channel. The
	 * url must be non-null, since contains is called on it.
	 */
	private String appendParams(String url, boolean needCatNo) {
		String appendUrl = null;
		// The channel id is looked up per WallStyle.displayType, so it does not depend on which
		// page is being built.
		String fromId = AdIdProvider.getChannel(context, WallStyle.displayType);
		if (url.contains("?")) {
			appendUrl = url + "&mode=" + mode + "&from=" + fromId;
		} else
			appendUrl = url + "?mode=" + mode + "&from=" + fromId;
		return appendUrl;
	}

	/**
	 * Sets context first because TabPageFactory, createRoot and TitleBar2 all use it; the title
	 * bar is added to root before anything else so it always sits at the top.
	 */
	private void initViews(Context context) {
		this.context = context;
		tabPageFactory=new TabPageFactory(context);
		root = createRoot();
		titleBarView = new TitleBar2(context);
		titleBarView.setTitle("游戏");
		root.addView(titleBarView);

	}

	private RelativeLayout createTitleRow() {
		return tabPageFactory.createTabBar();
	}

	/**
	 * 创建总的容器,一个LinearLayout上面会放置标题,列表内容(面板),这里永远都不变
	 */
	public LinearLayout createRoot() {
		LinearLayout root = new LinearLayout(context);

		android.view.ViewGroup.LayoutParams layoutParams = root
				.getLayoutParams();
		// A layout that has just been made has no params yet, so match-parent params are created;
		// width and height are then forced to match-parent either way.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;

		root.setLayoutParams(layoutParams);

		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#ffffffff"));
		return root;
	}

	/**
	 * 创建显示网页的view
	 */
	public OnlineWebView createWebView(int id) {
		OnlineWebView webView = new OnlineWebView(context);
		webView.setAdType(mode);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.setMinimumWidth(UIConstants.Params.getmWebviewMinW());
		webView.setMinimumHeight(UIConstants.Params.getmWebviewMinH());
		webView.setId(id);
		// The id serves both as the view id and as the selector for which configured URL to load;
		// an id not listed here only gets the view, with no page loaded.
		switch (id) {
		case 32768:
			webView.loadPage(appendParams(AdConfig.thirdTabUrl, false));
			break;
		case 32769:
			webView.loadPage(appendParams(AdConfig.fourthTabUrl, false));
			break;
		case 32770:
			String url = "http://dev.example/list.php?searchbox=1&tab=1&pname=%s&version=%s";
			webView.loadPage(appendParams(url, false));
			break;
		case 32772:
			webView.loadPage(appendParams(AdConfig.firstTabUrl, false));
			break;
		case 32773:
			webView.loadPage(appendParams(AdConfig.secondTabUrl, false));
			break;
		}
		// Every web view made here gets its own launcher, all pointing back to this view.
		webView.setOnWebViewEventListener(new AppDetailLauncher(this));

		return webView;
	}

	/**
	 * 创建面板标题 : 精品软件1 热门游戏2
	 */
	public RelativeLayout createTabBar() {
		RelativeLayout tabBar = new RelativeLayout(context);
		tabBar.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				UIConstants.Params.getmTabBarH()));

		LinearLayout menu = new LinearLayout(context);
		menu.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setBackgroundColor(getResources().getColor(android.R.color.white));
		View divider = new View(context);
		LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams(
				UIConstants.Params.getmDividerW(),
				UIConstants.Params.getmDividerH());
		dividerlp.gravity = Gravity.CENTER_VERTICAL;
		divider.setLayoutParams(dividerlp);

		divider.setBackgroundColor(Color.parseColor("#ffc1c1c1"));
		// One LayoutParams object is shared by both tabs, and weight 1 on each splits the row
		// evenly on either side of the divider.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;

		tabOne = new TextView(context);
		tabOne.setLayoutParams(layoutParams);
		tabOne.setId(32768);
		tabOne.setGravity(Gravity.CENTER);
		// Only tabOne gets the accent colour here, which matches page 0 being selected first in
		// setAdapter.
		tabOne.setTextColor(Color.parseColor("#ff459e4a"));
		tabOne.setTextSize(16);
		tabOne.setText("精品软件");

		tabTwo = new TextView(context);
		tabTwo.setLayoutParams(layoutParams);
		tabTwo.setPadding(UIConstants.Params.getmTabPaddingL(), 0, 0, 0);
		tabTwo.setId(32769);
		tabTwo.setGravity(Gravity.CENTER);
		tabTwo.setTextSize(16);
		tabTwo.setText("热门游戏");
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);

		menu.addView(tabOne);
		menu.addView(divider);
		menu.addView(tabTwo);
		indicator = new View(context);
		// The indicator spans one tab, since there are two tabs: on a 720-pixel-wide screen it is
		// 360 pixels wide.
		indicatorWidth = UIConstants.Params.getScreenWidth() / 2;
		RelativeLayout.LayoutParams indicaterlp = new RelativeLayout.LayoutParams(
				indicatorWidth, UIConstants.Params.getmIndicatorH());
		indicaterlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicator.setLayoutParams(indicaterlp);
		indicator.setBackgroundColor(Color.parseColor("#ff459e4a"));
		tabBar.addView(menu);
		// Added after the menu, so the indicator is drawn over the tab row along its bottom edge.
		tabBar.addView(indicator);
		return tabBar;
	}

	/**
	 * 创建显示游戏列表面板
	 */
	public ViewPager createPager() {
		ViewPager pager = new ViewPager(context);
		// Zero height with weight 1 lets the pager take whatever vertical space the title bar and
		// tab bar leave in root.
		pager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		pager.setBackgroundColor(getResources().getColor(android.R.color.white));
		return pager;
	}

	/**
	 * After one call, webView and pagerAdapter are null, so a repeated call only resets the title
	 * bar again.
	 */
	public void release() {
		if (titleBarView != null) {
			titleBarView.reset();
		}
		if (webView != null) {
			webView.release();
			webView = null;
		}
		if (pagerAdapter != null) {
			// items is the adapter's own list, so clearing it empties the adapter in place after
			// each OnlineWebView in it has been released.
			List<View> items = pagerAdapter.items;
			if (items != null) {
				for (View v : items) {
					if (v == null)
						continue;
					if (v instanceof OnlineWebView) {
						((OnlineWebView) v).release();
					}
				}
				items.clear();
			}
			pagerAdapter = null;
		}
	}

	/**
	 * Works only after initViews has set titleBarView, which needs a non-null context.
	 */
	public TitleBar getmTitleLayout() {
		return titleBarView.getAdControl();
	}
	
	View indicator;

	int indicatorWidth = 0;

	@Override
	public void onClick(View v) {
		// Ids 32768 and 32769 belong to the two tabs from createTabBar, which exist only in the
		// default display layout, where pager is also set.
		switch (v.getId()) {
		case 32768:
			pager.setCurrentItem(0);
			break;
		case 32769:
			pager.setCurrentItem(1);
			break;
		}
	}

	public void setAdapter(AdPagerAdapter adapter) {
		if (adapter != null) {
			pager.setAdapter(adapter);
			// The listener is attached after page 0 is selected, so it is not registered while
			// that first selection happens.
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new TabPageListener(this));
		}
	}

	/**
	 * 设置当点击游戏列表页标题栏返回时的监听器
	 */
	public void setOnActionBackClickListener(TitleBarBackListener adListener) {
		// titleBarView is null only when the context was null.
		if (titleBarView != null) {
			titleBarView.setOnActionBackClickListener(adListener);
		}
	}
	


}
