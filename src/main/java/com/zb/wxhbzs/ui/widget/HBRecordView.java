/*
 * Compound view made of three text labels whose text, color and pixel size come from XML
 * attributes. Each constructor passes the attribute set to init. init reads every value, recycles
 * the typed array, inflates the layout into this frame and applies the values to the labels. The
 * setters afterwards replace only the text of one label.
 */
package com.zb.wxhbzs.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.StyleableAttrs;

public class HBRecordView extends FrameLayout {
    private TextView txt1, txt2, txt3;

    private String txt1_text;
    private int txt1Color;
    private int txt1Size;

    private String txt2_text;
    private int txt2Color;
    private int txt2Size;

    private String txt3_text;
    private int txt3Color;
    private int txt3Size;

    public HBRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public HBRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HBRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context,AttributeSet attrs,int attr)
    {
        // The default style resource passed here is 0 in every case, while defStyleAttr comes from
        // the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.HBRecordView, attr, 0);
        // getString yields null for an attribute that is not set, and setText then shows an empty
        // label.
        txt1_text=typedArray.getString(StyleableAttrs.HBRecordView_txt1);
        txt2_text=typedArray.getString(StyleableAttrs.HBRecordView_txt2);
        txt3_text=typedArray.getString(StyleableAttrs.HBRecordView_txt3);

        // Colors fall back to black when an attribute is absent.
        txt1Color = typedArray.getColor(StyleableAttrs.HBRecordView_txt1_textcolor, Color.BLACK);
        txt2Color = typedArray.getColor(StyleableAttrs.HBRecordView_txt2_textcolor, Color.BLACK);
        txt3Color = typedArray.getColor(StyleableAttrs.HBRecordView_txt3_textcolor, Color.BLACK);

        // The fallback 12 counts as raw pixels, not sp, because setTextSize below uses
        // COMPLEX_UNIT_PX; a size given in XML, such as 14sp, is already converted to pixels by
        // getDimensionPixelSize.
        txt1Size=typedArray.getDimensionPixelSize(StyleableAttrs.HBRecordView_txt1_textsize,12);
        txt2Size=typedArray.getDimensionPixelSize(StyleableAttrs.HBRecordView_txt2_textsize,12);
        txt3Size=typedArray.getDimensionPixelSize(StyleableAttrs.HBRecordView_txt3_textsize,12);

        // Recycled before inflation because every value has already been copied into fields.
        typedArray.recycle();

        // With attachToRoot set to true, the layout's children go directly under this FrameLayout,
        // so findViewById on this view finds the three labels.
        LayoutInflater.from(context).inflate(R.layout.widget_hbrecord,this,true);

        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);
        txt3=findViewById(R.id.txt3);

        txt1.setText(txt1_text);
        txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,txt1Size);
        txt1.setTextColor(txt1Color);

        txt2.setText(txt2_text);
        txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt2Size);
        txt2.setTextColor(txt2Color);

        txt3.setText(txt3_text);
        txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt3Size);
        txt3.setTextColor(txt3Color);
    }

    /**
     * Changes only the text; color and size keep the values read from XML.
     */
    public void setText1Text(String text)
    {
        txt1.setText(text);
    }

    public void setText2Text(String text)
    {
        txt2.setText(text);
    }

    public void setText3Text(String text)
    {
        txt3.setText(text);
    }
}
