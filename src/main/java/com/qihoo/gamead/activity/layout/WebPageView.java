/*
 * Lays out a web page screen in one RelativeLayout: a hidden bottom toolbar with one action
 * button, a WebViewEx filling the space above it, two gradient strips tied to the web view's
 * edges, and a hidden LoadingView that covers all of them. Children are linked through ids
 * (toolbar 32800, web view 32802), and the loading view is added last so it draws on top.
 * showToolbar and hideToolbar switch the toolbar together with the strip just above it, and
 * release frees the loading icon.
 */
package com.qihoo.gamead.activity.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.ui.webview.WebViewEx;
import com.qihoo.gamead.util.common.WallStyle;

public class WebPageView extends RelativeLayout{
	
	/**
	 * 下面的工具栏
	 */
	private LinearLayout toolbar;
	/**
	 * 下面toolbar以上的那条带阴影的View
	 */
	private View topShadow;
	/**
	 * 显示在Webview顶端的那条带阴影的View
	 */
	private View bottomShadow;
	
	/**
	 * Webview ，用于显示网页
	 */
	private WebViewEx webView;
	/**
	 * Webview的加载提示
	 */
	private LoadingView loadingView;
	
	private Context context;
	
	public WebPageView(Context context) {
		super(context);
		// A null context returns before any child is built, and the toolbar methods would then
		// fail on null fields.
		if(context==null){
			return ;
		}
		
		this.context=context;
		
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		toolbar=createToolbar();
		
		webView=createWebView();
		
		topShadow=createShadow(false);
		
		bottomShadow=createShadow(true);
		
		loadingView=createLoadingView();
		
		
		// Layout rules point at ids and are resolved at layout time, so the add order below only
		// decides drawing order, with later children drawn on top.
		this.addView(toolbar);

		this.addView(webView);
		
		this.addView(bottomShadow);
		
		this.addView(topShadow);
		
		
		this.addView(loadingView);
	}

	/**
	 * 创建阴影
	 */
	public View createShadow(boolean bottom){
		// bottom true gives grey fading to transparent at the web view's top edge, visible from
		// the start; false gives transparent fading to grey at its bottom edge, hidden until
		// showToolbar. createShadow(false) produces topShadow, which sits just above the toolbar.
		int colors[] = bottom ? new int[] {0xC0C0C0C0, Color.TRANSPARENT }
					: new int[] { Color.TRANSPARENT, 0xC0C0C0C0 };
		GradientDrawable shadow = new GradientDrawable(Orientation.TOP_BOTTOM,
					colors);
		shadow.setShape(GradientDrawable.RECTANGLE);
		
				
		View viewShadow = new View(context);
		viewShadow.setBackgroundDrawable(shadow);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIConstants.Params.getDimensions(6));
		
		
		if(bottom){
			viewShadow.setVisibility(View.VISIBLE);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, 32802);
		}
		else{
			viewShadow.setVisibility(View.GONE);
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 32802);
		}
		
		viewShadow.setLayoutParams(layoutParams);
		
		return viewShadow;
	}
	
	/**
	 * 创建工具栏
	 */
	@SuppressLint("NewApi")
	public LinearLayout createToolbar(){
		LinearLayout toolbar =new LinearLayout(context);
		toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
		// The toolbar is 50 units tall and pinned to the parent bottom, and it stays GONE until
		// showToolbar.
		RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIConstants.Params.getDimensions(50));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		toolbar.setLayoutParams(layoutParams);
		toolbar.setVisibility(View.GONE);
		toolbar.setId(32800);
		
		toolbar.setOrientation(LinearLayout.VERTICAL);
		
		toolbar.addView(createActionButton());
		
		return toolbar;
	}
	
	/**
	 * 创建工具栏的按钮
	 */
	public Button createActionButton(){
		Button button=new Button(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(UIConstants.Params.getDimensions(6), UIConstants.Params.getDimensions(4),UIConstants.Params.getDimensions(6), UIConstants.Params.getDimensions(4));
		button.setLayoutParams(layoutParams);
		button.setTextColor(getResources().getColor(android.R.color.white));
		button.setTextSize(18);
		button.setGravity(Gravity.CENTER);
		// No text or click listener is set here; id 32801 lets code holding this view find the
		// button and fill it in.
		button.setId(32801);
		
		GradientDrawable normalGd = new GradientDrawable();
		normalGd.setColor(WallStyle.actionButtonColor);
		normalGd.setShape(GradientDrawable.RECTANGLE);
		
		GradientDrawable downGd = new GradientDrawable();
		downGd.setColor(WallStyle.actionButtonPressedColor);
		downGd.setShape(GradientDrawable.RECTANGLE);
		StateListDrawable backgroundDrawable = new StateListDrawable();
		// The pressed entry comes first because StateListDrawable uses the first entry whose
		// states match.
		backgroundDrawable.addState(new int[]{ android.R.attr.state_enabled,android.R.attr.state_pressed},downGd);
		backgroundDrawable.addState(new int[]{android.R.attr.state_enabled}, normalGd);
		button.setBackgroundDrawable(backgroundDrawable);
		return button;
	}
	
	/**
	 * 创建WebViewEx,用于加载网页，显示网页内容
	 */
	public WebViewEx createWebView(){
		WebViewEx webView = new WebViewEx(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Placed above the toolbar's id, so the page ends where the toolbar begins.
		layoutParams.addRule(RelativeLayout.ABOVE,32800);	
				
		
		webView.setLayoutParams(layoutParams);
		webView.setId(32802);
		return webView;
	}
	
	/**
	 * 生成WebViewEx的加载提示布局容器
	 */
	public LoadingView createLoadingView(){
		LoadingView loadingLayout = new LoadingView(context);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingLayout.setId(32803);
		// Starts hidden; when shown, it covers the page because it is the last child added.
		loadingLayout.setVisibility(View.GONE);
		return loadingLayout;
	}
	
	
	
	/**
	 * Only the loading view's icon bitmap is freed here.
	 */
	public void release(){
		if(loadingView!=null){
			loadingView.release();
		}
		
	}
	
	public boolean isToolbarVisible(){
		// Only VISIBLE counts; INVISIBLE and GONE both give false.
		return toolbar.getVisibility()==View.VISIBLE;
	}
	
	public void hideToolbar(){
		// The strip above the toolbar is hidden with it, so it shows only when the toolbar does.
		topShadow.setVisibility(View.GONE);
		toolbar.setVisibility(View.GONE);
	}
	
	public void showToolbar(){
		topShadow.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
	}
}
