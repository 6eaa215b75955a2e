/*
 * Clickable navigation item showing one text label with an icon drawn above it, styled from XML
 * attributes. init reads the icon, spacing, color and text, inflates the layout into this frame
 * and applies those values to the label. Click handling is attached to the whole view rather than
 * to the label.
 */
package com.zb.wxhbzs.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.StyleableAttrs;

public class NavIconView extends FrameLayout {
    private TextView  iconView;
    private Drawable nav_icon ;
    private int nav_paddingtop;
    private int nav_txt_color;
    private String nav_txt;

    /**
     * Default gap used when nav_paddingTop is absent; it is passed to getDimensionPixelSize, so it
     * counts as 10 pixels, not 10 dp.
     */
    private int DEFAULT_NAV_PADDINGTOP=10;
    private int DEFAULT_NAV_TXT_COLOR=Color.BLACK;

    public NavIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public NavIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs,defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NavIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context,AttributeSet attrs,int defStyleAttr)
    {
        int defRes = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.NavIconView, defStyleAttr, defRes);
        // Null when no icon attribute is set, in which case no top drawable is shown.
        nav_icon = typedArray.getDrawable(StyleableAttrs.NavIconView_nav_icon);
        nav_paddingtop = typedArray.getDimensionPixelSize(StyleableAttrs.NavIconView_nav_paddingTop, DEFAULT_NAV_PADDINGTOP);
        nav_txt_color = typedArray.getColor(StyleableAttrs.NavIconView_nav_txt_color, DEFAULT_NAV_TXT_COLOR);
        nav_txt = typedArray.getString(StyleableAttrs.NavIconView_nav_txt);
        // A missing text attribute becomes an empty label instead of a null string.
        if(nav_txt==null)
        {
            nav_txt="";
        }
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.widget_nav_icon,this,true);
        iconView=findViewById(R.id.nav_txt);
        // The icon goes in the top slot at its intrinsic size, and the compound padding set next
        // is the gap between the icon and the text.
        iconView.setCompoundDrawablesWithIntrinsicBounds(null,nav_icon,null,null);
        iconView.setCompoundDrawablePadding(nav_paddingtop);
        iconView.setTextColor(nav_txt_color);
        iconView.setText(nav_txt);
        // Made clickable so the frame itself receives taps, which setOnIconClickListener passes to
        // the caller's listener.
        setClickable(true);
    }

    public void setOnIconClickListener(View.OnClickListener listener)
    {
        setOnClickListener(listener);
    }
}
