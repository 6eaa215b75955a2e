/*
 * Dialog that shows a share prompt with one button, handled by ShareWeixinListener, which receives
 * both the context and this dialog. onCreate sizes the window from the screen size and places it
 * at explicit offsets from the top-left corner.
 */
package com.zb.wxhbzs.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.menu.ShareWeixinListener;
import com.zb.wxhbzs.ui.util.DialogHelper;

public class ShareWXDialog extends AlertDialog{

    private View rootView;
    private Context context;
    private Button shareBtn;

    public ShareWXDialog(Context context) {
        super(context);
        this.context=context;
        rootView=LayoutInflater.from(context).inflate(R.layout.dialog_sharewx,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_wx);
        WindowManager.LayoutParams params = window.getAttributes();
        int[] size = DialogHelper.getScreenSize(context);
        // Width is 80% of the screen width and height is 98.76% of that width; on a 1080x1920
        // screen this gives 864x853, placed at x=108, y=533, which centers the dialog.
        params.width=(int)(size[0]*0.8);
        params.height=(int)(params.width * 0.9876);
        params.x=(size[0]-params.width)/2;
        params.y=(size[1]-params.height)/2;
        // LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, which is why
        // they are computed by hand above.
        params.gravity= Gravity.LEFT | Gravity.TOP;
        window.setAttributes(params);
        // The button is looked up here, after setContentView, where the view is attached.
        shareBtn=rootView.findViewById(R.id.share_wx_btn);
        shareBtn.setOnClickListener(new ShareWeixinListener(context,this));
    }
}
