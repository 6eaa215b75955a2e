/*
 * Overlays three full-size children in one RelativeLayout: a LoadingView, a hidden panel with the
 * no-network icon and two lines of retry text, and a thin gradient strip at the top. They are
 * added in that order, so the strip draws over both of the others. Each part carries a fixed id,
 * which lets code holding this view find the loading view (32787) and refresh panel (32788) and
 * switch between them. release frees the loading icon and the no-network bitmap.
 */
package com.qihoo.gamead.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants;

/**
 * 做为加载提示使用的布局,网络不给力时显示轻触刷新
 */
public class NoNetworkView  extends RelativeLayout{

	private LoadingView loadingView;
	
	private View shadow;
	
	private RelativeLayout refreshContainer;
	
	private Context context;
	
	private Bitmap noNetworkBitmap;
	
	public NoNetworkView(Context context) {
		super(context);
		// A null context returns before anything is built, leaving an empty layout.
		if(context==null){
			return ;
		}
		// Fetched before createRefreshContainer runs, because createRefreshContent puts this
		// bitmap into its ImageView.
		noNetworkBitmap=DrawableManager.getInstance().getImageFromSrcFile("no_network.dat");
		
		this.context=context;
		
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		loadingView =createLoadingView();
		
		refreshContainer=createRefreshContainer();
		
		shadow=createShadow();
		
		this.addView(loadingView);
		
		this.addView(refreshContainer);
		
		this.addView(shadow);
		
		
	}

	/**
	 * 生成显示加载提示信息布局
	 */
	public LoadingView createLoadingView(){
		LoadingView loadingLayout = new LoadingView(context);
		loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));						
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setId(32787);
		return loadingLayout;
	}
	
	/**
	 * 生成显示刷新信息布局
	 */
	public RelativeLayout createRefreshContainer(){
		RelativeLayout container=new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.setGravity(Gravity.CENTER);
		// Starts hidden, so at first only the loading view shows below the shadow strip.
		container.setVisibility(View.GONE);
		container.setId(32788);
		container.addView(createRefreshContent());
		return container;
	}

	/**
	 * 生成显示刷新信息内容
	 */
	public LinearLayout createRefreshContent() {
		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		content.setId(32789);
		content.setPadding(0, 0, 0,UIConstants.Params.getmLoadingProgressPaddingW());
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setOrientation(LinearLayout.VERTICAL);
		// Clickable, so the whole panel, icon and both texts included, responds to touch as one
		// target.
		content.setClickable(true);
		
    	ImageView icon=new ImageView(context);
    	LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	iconLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
    	icon.setLayoutParams(iconLayoutParams);
    	icon.setImageBitmap(this.noNetworkBitmap);
    	icon.setId(32790);
    	content.addView(icon);
    	
		TextView message = new TextView(context);
		LinearLayout.LayoutParams msgLayoutParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The same params object is reused for the second line, so both texts get this top margin.
		msgLayoutParams.setMargins(0,UIConstants.Params.getDimensions(10),0, 0);
		message.setLayoutParams(msgLayoutParams);
		message.setTextColor(Color.parseColor("#666664"));
		message.setTextSize(16);
		message.setText("网络不给力，请稍后再试！");
		message.setId(32791);
		content.addView(message);
		
	   	TextView message2= new TextView(context);
	   	message2.setLayoutParams(msgLayoutParams);
	   	message2.setTextColor(Color.parseColor("#666664"));
	   	message2.setTextSize(16);
	   	message2.setText("轻触刷新");
	   	message2.setId(32792);
		content.addView(message2);
		
		return content;
		
	}
	
	/**
	 * 生成显示内容上面显示的阴影View
	 */
	public View createShadow(){
		GradientDrawable shadow = new GradientDrawable(Orientation.TOP_BOTTOM,
		new int[] {0xC0C0C0C0, Color.TRANSPARENT });
		shadow.setShape(GradientDrawable.RECTANGLE);
		
				
		View viewShadow = new View(context);
		viewShadow.setBackgroundDrawable(shadow);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIConstants.Params.getDimensions(6));
				
		viewShadow.setVisibility(View.VISIBLE);
		viewShadow.setId(32793);
		
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		viewShadow.setLayoutParams(layoutParams);
		return viewShadow;
	}

	public void release(){
		if(loadingView!=null){
			loadingView.release();
		}
		// Only recycles; the field keeps its reference, so after release getNoNetworkBitmap
		// returns a bitmap for which isRecycled is true.
		if(noNetworkBitmap!=null&&!noNetworkBitmap.isRecycled()){
			noNetworkBitmap.recycle();
		}
	}

	public Bitmap getNoNetworkBitmap() {
		return noNetworkBitmap;
	}
}
