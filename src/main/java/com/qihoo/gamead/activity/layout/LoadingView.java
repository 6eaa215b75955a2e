/*
 * Builds a loading indicator: a transparent full-size RelativeLayout that centres a fixed-width
 * vertical box with a rounded, translucent background, an icon and a one-line message. The icon
 * bitmap is fetched from DrawableManager in the constructor and recycled by release, which
 * NoNetworkView and WebPageView call from their own release.
 */
package com.qihoo.gamead.activity.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants;

/**
 * 加载中的提示布局
 */
public class LoadingView extends LinearLayout {
	private Bitmap loadingIcon;
	private RelativeLayout container;
	private LinearLayout content;
	private Context context;
	
	public LoadingView(Context context) {
		super(context);
		// A null context returns before any child is built, leaving an empty layout with no icon.
		if(context==null){
			return ;
		}
		
		this.context=context;
		
		// Loaded before createContent, which puts loadingIcon into the ImageView; the other order
		// would leave the icon blank.
		loadingIcon=DrawableManager.getInstance().getImageFromSrcFile("loading.dat");
				
		container=createContainer();
		
		content = createContent();
		
		container.addView(content);
		
		this.addView(container);
	}

	/**
	 * 生成整个布局
	 */
	public RelativeLayout createContainer(){
		RelativeLayout container=new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.setGravity(Gravity.CENTER);
		// Fully transparent, so only the rounded content box is seen over whatever lies behind.
		container.setBackgroundColor(Color.parseColor("#00000000"));
		return container;
	}
	
    /**
     * 生成显示信息容器
     */
    @SuppressLint("NewApi")
	public LinearLayout createContent(){
    	LinearLayout content =new LinearLayout(context);
    	
    	// Width matches the web view minimum width, and height wraps the icon and text, with equal
    	// padding above and below.
    	content.setLayoutParams(new LinearLayout.LayoutParams(UIConstants.Params.getmWebviewMinW(), LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	content.setPadding(0, UIConstants.Params.getmLoadingProgressPaddingW(), 0, UIConstants.Params.getmLoadingProgressPaddingW());
    	
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundDrawable(createBackground());
    	
    	ImageView  icon=new ImageView(context);
    	
    	LayoutParams iconLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	iconLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
    	
    	icon.setLayoutParams(iconLayoutParams);
    	icon.setImageBitmap(this.loadingIcon);
    	// Fixed ids let code holding this view find the icon (32785) and the message (32786).
    	icon.setId(32785);
    	content.addView(icon);
    	
		TextView message = new TextView(context);
		
		LayoutParams msgLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		msgLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		msgLayoutParams.setMargins(0,UIConstants.Params.getDimensions(10),0, 0);
		
		message.setLayoutParams(msgLayoutParams);
		message.setGravity(Gravity.CENTER);
		// One line keeps the message from wrapping inside the fixed-width box.
		message.setSingleLine();
		message.setTextColor(Color.parseColor("#ffffffff"));
		message.setTextSize(16);
		message.setText("正在努力加载中......");
		message.setId(32786);
		content.addView(message);
    	
    	return content;
    }
    
    
    /**
     * 生成显示背景
     */
    public GradientDrawable createBackground(){
    	int strokeColor = Color.parseColor("#CCCCCC");
		int fillColor = Color.parseColor("#80c1c1c1");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		// The radius of 20 and stroke of 5 are raw pixels, not scaled through UIConstants like the
		// other sizes here.
		gd.setCornerRadius(20);
		gd.setStroke(5, strokeColor);
		return gd;
    }
    

    public void release(){
    	// A second call finds loadingIcon null and does nothing; after release the icon's
    	// ImageView still points at the recycled bitmap, so it must not be drawn again.
    	if(loadingIcon!=null&&!loadingIcon.isRecycled()){
    		loadingIcon.recycle();
    		loadingIcon=null;
    	}
    }
    
	
}
