/*
 * Home-screen block with a label that shows a grabbed count and opens the record list when tapped.
 * Every constructor runs init, which inflates the layout and, after layout, adjusts the label's
 * bottom margin by half its height. setHBNum loads the records from stored statistics and must run
 * before a tap can show anything. setMainViewLogic supplies the HomePager that displays those
 * records.
 */
package com.zb.wxhbzs.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamead.core.util.Logger;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.db.prefs.RecordStats;
import com.zb.wxhbzs.model.HongBaoRecord;
import com.zb.wxhbzs.ui.ad.HomePager;
import com.zb.wxhbzs.ui.util.AppUtils;

public class QHBView extends FrameLayout implements View.OnClickListener{
    Context ctx;
    TextView hbCntText = null;
    private HomePager logic;
    private HongBaoRecord[] record;

    public QHBView(Context context) {
        super(context);
        init(context);
    }

    public QHBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QHBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QHBView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context)
    {
        ctx=context;
        LayoutInflater.from(context).inflate(R.layout.widget_qhb,this,true);
        hbCntText=findViewById(R.id.qhbtn_cnt);
        hbCntText.setText("");
        hbCntText.setOnClickListener(this);
        // Runs after layout so the label's real height is known; a height of 0 or missing params
        // skips the adjustment.
        hbCntText.post(new Runnable() {
            @Override
            public void run() {
                int height = hbCntText.getHeight();
                PercentRelativeLayout.LayoutParams params =  (PercentRelativeLayout.LayoutParams)hbCntText.getLayoutParams();
                if(height>0&&params!=null)
                {
                    // Bottom margin is 20 dp minus half the label height; for example, at 3x
                    // density 20 dp is 60 px, so a 30 px label gets 60 - 15 = 45 px and its middle
                    // sits 20 dp up.
                    params.bottomMargin= AppUtils.dpToPx(ctx,20)-height/2;
                    hbCntText.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.qhbtn_cnt:
            {
                Logger.log("test","点击了已抢到。。。。。");
                // Nothing happens until both setMainViewLogic and setHBNum have been called, and a
                // null record array from storage also leaves the tap without effect.
                if(logic!=null&&record!=null)
                {
                    logic.showRecords(record);
                }
                break;
            }
        }

    }

    public void setHBNum()
    {
        record = RecordStats.getRecords(ctx);
        int count=0;
        // Only a three-element array is read, and its third entry supplies the count; any other
        // shape, or null, leaves the count at 0.
        if(record!=null&&record.length==3)
        {
            count=record[2].count;
        }
        // For example, a count of 5 gives 已抢到5个.
        String txt=String.format("已抢到%d个",count);
        hbCntText.setText(txt);
    }

    public void setMainViewLogic(HomePager logic)
    {
        this.logic = logic;
    }
}
