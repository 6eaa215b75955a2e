/*
 * Shares a fixed web page link to the WeChat timeline. The constructor creates and registers the
 * WeChat API, and each click checks the API level of the installed WeChat, then builds a web page
 * message with a title, description and PNG thumbnail and sends it. The dialog passed in is
 * dismissed only after a send; when the version check fails, the click shows a toast and leaves
 * the dialog open.
 */
package com.zb.wxhbzs.ui.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamead.core.util.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.util.AppUtils;

/**
 * 分享到微信的回调函数
 */
public class ShareWeixinListener implements View.OnClickListener {

    private AlertDialog dialog;
    private Context context;
    /**
     * Created once per listener and reused for every click.
     */
    private IWXAPI api;
    public ShareWeixinListener(Context context,AlertDialog dialog) {
        this.dialog = dialog;
        this.context = context;
        api = WXAPIFactory.createWXAPI(this.context,"YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    // 微信支持分享到朋友圈的最低版本
    public boolean isSupported(){
        return api.getWXAppSupportAPI() >= 553779201;
    }

    @Override
    public void onClick(View v) {
        Logger.log("TEST","点击了分享到pyq");
        // Shadows the field with the clicked view's context, which is used for the toast and the
        // thumbnail resource.
        Context context = v.getContext();
        if(!isSupported()){
            Toast.makeText(context,"微信版本过低，请先升级版本再进行分享操作!",Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/page.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "好东西要大家分享，可能是最好用的微信抢红包神器，你连睡觉都不会错过几百亿了~";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sharetowx);
        // The drawable is decoded and converted to PNG bytes, because thumbData holds a byte
        // array.
        msg.thumbData = AppUtils.bitmapToPng(thumb,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage-share" + System.currentTimeMillis();
        req.message = msg;
        // Sends to the timeline scene rather than to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        dialog.dismiss();
    }
}
