/*
 * A vertical LinearLayout with a coral background that holds one centred, 48dp-high title TextView
 * with light text at 18sp, and setTitle is the only method here that changes that text.
 */
package com.qihoo.gamead.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar2 extends LinearLayout {
    
    private TextView titleView;
    
    public TitleBar2(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Scales dp by the display density, so 48dp at density 2.0 gives 96 pixels; the int cast drops
     * any fraction.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
            dp, context.getResources().getDisplayMetrics());
    }
    
    private void init(Context context) {
        setOrientation(VERTICAL);
        
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#fffefa"));
        // The unit is given explicitly as sp, so the text size follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        
        LayoutParams params = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            dpToPx(context, 48));
        titleView.setLayoutParams(params);
        
        addView(titleView);
        setBackgroundColor(Color.parseColor("#fd8b81"));
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setOnActionBackClickListener(TitleBarBackListener listener) {
    }
    
    public void reset() {
    }
    
    public TitleBar getAdControl() {
        return null;
    }
}
