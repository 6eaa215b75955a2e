/*
 * Builds a full-width bar of height getmTitleH in WallStyle.titleBarColor, holding one back button
 * made of an icon and the text "返回". Clicks on the button go to a TitleBarClickListener, which
 * calls backListener if one has been set through setOnActionBackClickListener; it can be set or
 * replaced at any time after construction. Colours are read from WallStyle when the bar is built,
 * so later changes there do not restyle an existing bar.
 */
package com.qihoo.gamead.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.util.common.WallStyle;

public class TitleBar extends LinearLayout {
	
	private LinearLayout backButton;
	private Bitmap backIcon;
	private Context context;
	/**
	 * Package-private so TitleBarClickListener can read it on every click; while it is null,
	 * clicks do nothing.
	 */
	TitleBarBackListener backListener;
	
	public TitleBar(Context context){
		super(context);
		this.context=context;
		// Fetched before createBackButton, which puts backIcon into its ImageView.
		backIcon=DrawableManager.getInstance().getImageFromSrcFile("titlebar_back_normal.dat");
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIConstants.Params.getmTitleH()));
		this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(WallStyle.titleBarColor);
        backButton=createBackButton();
        // The listener sits on the whole button layout, so a tap on either the icon or the text
        // counts.
        backButton.setOnClickListener(new TitleBarClickListener(this));
       
        this.addView(backButton);
	}

	
	public LinearLayout createBackButton(){
		LinearLayout button=new LinearLayout(context);
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		button.setOrientation(LinearLayout.HORIZONTAL);
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setBackgroundDrawable(getBackButtonBGDrawable());
		ImageView img=new ImageView(context);
		img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		img.setPadding(UIConstants.Params.getDimensions(10), 0, UIConstants.Params.getDimensions(10), 0);
		img.setImageBitmap(backIcon);
		button.addView(img);
		TextView text=new TextView(context);
		
		LayoutParams textLayoutParams=new  LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.leftMargin=UIConstants.Params.getDimensions(5);
		text.setLayoutParams(textLayoutParams);
		// The right padding is twice the 10-unit dimension, which widens the pressed area past the
		// text.
		text.setPadding(0, 0, UIConstants.Params.getDimensions(10)*2, 0);
		
		text.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		text.setText("返回");
		text.setTextColor(getResources().getColor(android.R.color.white));
		
		button.addView(text);
		
		return button;
	}
	
	public StateListDrawable  getBackButtonBGDrawable(){
		StateListDrawable drawable=null;
		try {
			
			GradientDrawable nm=new GradientDrawable();           
	        nm.setColor(Color.TRANSPARENT);              //颜色  
	        nm.setShape((GradientDrawable.RECTANGLE));  //矩形  
	      
	          
	        GradientDrawable gd=new GradientDrawable();         
	        gd.setColor(WallStyle.backPressedColor);    //颜色  
	        gd.setShape(GradientDrawable.RECTANGLE);   //矩形  
	        
	        drawable = new StateListDrawable();  
	        // StateListDrawable uses the first entry whose states match, so the pressed entry must
	        // come before the enabled-only one or the pressed colour would never show.
	        drawable.addState(new int[]{ android.R.attr.state_enabled,android.R.attr.state_pressed},gd);  
	        drawable.addState(new int[]{android.R.attr.state_enabled}, nm);  
		
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception this returns null, and the button is then left with no background.
			drawable=null;
		}
		return drawable;
	}
	

	/**
	 * Replaces any earlier listener; passing null makes later back clicks do nothing.
	 */
	public void setOnActionBackClickListener(TitleBarBackListener adListener) {
		this.backListener=adListener;
		
	}


}
