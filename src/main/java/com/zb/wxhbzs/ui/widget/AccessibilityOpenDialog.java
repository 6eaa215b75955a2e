/*
 * Shows a centered dialog whose title asks the user to turn on an accessibility service, with one
 * button that opens the system accessibility settings and then closes the dialog. The constructor
 * inflates the content view and wires the button. onCreate later installs that same view, sets the
 * window animation and centers the window.
 */
package com.zb.wxhbzs.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamead.core.util.Logger;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.util.DialogHelper;

public class AccessibilityOpenDialog extends AlertDialog implements View.OnClickListener{

    private View rootView;
    private TextView titleView;
    private Button qukaiqiBtn;
    private Context context;

    public AccessibilityOpenDialog(Context context) {
        super(context);
        this.context=context;
        // Inflated with a null parent, so the view has no layout params from a container; onCreate
        // attaches it with setContentView, so it must exist before the dialog is first shown.
        rootView=LayoutInflater.from(context).inflate(R.layout.dialog_wx_svc,null);
        titleView= rootView.findViewById(R.id.dialog_title);
        // Html.fromHtml renders the font tag, so the bracketed name appears in red inside the
        // title text.
        titleView.setText(Html.fromHtml("请开启[<font color=\"#ff0000\">微信红包王</font>]的辅助服务"));
        qukaiqiBtn=rootView.findViewById(R.id.svc_dialog_qukaiqi);
        qukaiqiBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.svc_dialog_qukaiqi:
                // Settings are opened with the context passed to the constructor, and the dialog
                // is dismissed only after that call returns.
                AppUtils.openAccessibilitySettings(context);
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        int[] measuredSize = DialogHelper.getMeasuredSize(rootView);
        Logger.log("test","size:"+measuredSize[0]+",y:"+measuredSize[1]);
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_wx);
        WindowManager.LayoutParams params = window.getAttributes();
        DialogHelper.getScreenSize(context);
        // Only gravity is set, so the window keeps its default width and height and sits in the
        // middle of the screen.
        params.gravity= Gravity.CENTER;
        window.setAttributes(params);
    }
}
