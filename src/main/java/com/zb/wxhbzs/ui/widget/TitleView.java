/*
 * Title bar with a left button, a title text, a settable background and a right-hand container
 * that takes any number of caller-supplied views. Every constructor inflates the same layout into
 * this frame and caches four child views. The public methods then change those cached views
 * directly.
 */
package com.zb.wxhbzs.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;

public class TitleView extends FrameLayout {
    private LinearLayout menuContainer;
    private RelativeLayout titleRoot;
    private Button leftBtn;
    private TextView textView;
    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.widget_titleview,this,true);
        leftBtn=findViewById(R.id.btn_left);
        menuContainer=findViewById(R.id.btn_right);
        textView=findViewById(R.id.title);
        titleRoot=findViewById(R.id.title_root);
    }

    /**
     * Each call appends another view after any already added, and the click listener is set on the
     * added view itself.
     */
    public void addRight(View rightView, OnClickListener rightClick)
    {
        rightView.setOnClickListener(rightClick);
        ViewGroup.LayoutParams params = rightView.getLayoutParams();
        // A view without layout params gets wrap-content width and the full height of the
        // container.
        if(params==null)
        {
            Log.d("test","原参数为空");
            params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A view that already has a parent makes addView throw, so each view can be added only
        // once.
        menuContainer.addView(rightView,params);
    }
    public Button getLeftBtn()
    {
        return leftBtn;
    }
    /**
     * INVISIBLE rather than GONE keeps the space the button takes in the layout.
     */
    public void hideLeftBtn()
    {
        leftBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * resId must name a drawable or color resource, and it replaces the background of the whole
     * title row.
     */
    public void setBg(int resId)
    {
        titleRoot.setBackgroundResource(resId);
    }

    public void showLeftBtn()
    {
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void setLeftClick(OnClickListener onClickListener)
    {
        leftBtn.setOnClickListener(onClickListener);
    }

    public void setTitle(String title)
    {
        textView.setText(title);
    }
}
