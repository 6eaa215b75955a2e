/*
 * Shows a dialog announcing an amount of money, and a tap on its content closes it. The
 * constructor posts a task that runs after the first layout pass. That task gives the container a
 * fixed aspect ratio, makes the amount label square and places both the label and the tip text by
 * proportion of the container height. onCreate attaches the prebuilt view and schedules a delayed
 * task on the main looper.
 */
package com.zb.wxhbzs.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.util.AppUtils;

public class FindMoneyDialog extends AlertDialog implements View.OnClickListener{

    private View rootView;
    Context ctx;
    PercentFrameLayout container;
    TextView txtView,tipView;
    private ImageView titleView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long delayTime=2000;

    public FindMoneyDialog(Context context,float money) {
        super(context);
        ctx=context;
        rootView=LayoutInflater.from(context).inflate(R.layout.dialog_show_money,null);
        txtView= rootView.findViewById(R.id.showmoney_money);
        titleView=rootView.findViewById(R.id.showq_title);
        tipView=rootView.findViewById(R.id.showq_tip);
        container = rootView.findViewById(R.id.showq_container);
        // The listener is on the root, so a tap on any part of the content that does not consume
        // clicks itself dismisses the dialog.
        rootView.setOnClickListener(this);
        // The float is concatenated directly, so 8.5 shows as 8.5元 and 10 shows as 10.0元.
        txtView.setText(money+"元");
        // Posted so it runs after the label and container have been laid out; before that, their
        // widths and heights read as zero.
        txtView.post(new Runnable() {
            @Override
            public void run() {
                PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams)txtView.getLayoutParams();
                if(params!=null)
                {
                    int containerWidth = container.getWidth();
                    PercentRelativeLayout.LayoutParams containerParams = (PercentRelativeLayout.LayoutParams)
                            container.getLayoutParams();
                    // Container height becomes 84.3% of its width; for example, 400 px wide gives
                    // (int)337.2 = 337 px tall.
                    containerParams.height=(int)(containerWidth * 0.843);
                    container.setLayoutParams(containerParams);
                    // The larger side of the label is used for both dimensions, so the label
                    // becomes a square that still fits its text.
                    int max = Math.max(txtView.getWidth(), txtView.getHeight());
                    params.width=params.height=max;
                    Log.e("test","params.width:"+max);
                    // Centers the square label at 53% of the new container height: with a height
                    // of 337 and max of 100, the top margin is (int)(178.61 - 50) = 128.
                    params.topMargin=(int)(containerParams.height *0.53 - max/2);
                    txtView.setLayoutParams(params);
                    PercentFrameLayout.LayoutParams tipParams = (PercentFrameLayout.LayoutParams)tipView.getLayoutParams();
                    // Places the tip so its bottom edge sits 10 dp above the label's top, using
                    // the tip height measured in the first layout pass.
                    tipParams.topMargin = params.topMargin - AppUtils.dpToPx(ctx,10) - tipView.getHeight();
                    tipView.setLayoutParams(tipParams);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView was inflated in the constructor with no parent; attaching it here keeps the
        // posted layout task pointing at the views that are actually shown.
        setContentView(rootView);
        setCancelable(true);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowing())
                {
                }
            }
        },delayTime);
    }
}
