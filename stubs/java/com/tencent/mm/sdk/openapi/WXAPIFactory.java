package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK (not served; the WeChat app is not here). The handle reports a
 * supported API level only when a package com.tencent.mm is installed, records each request it
 * is given in {@link #SENT} and answers true; no answer ever comes by itself. handleIntent turns
 * an intent that carries an answer (see BaseResp.toBundle) into a BaseResp for onResp.
 */
public class WXAPIFactory {
    /** The level a WeChat that can share to Moments reports. */
    public static final int SUPPORTED_API = 0x21020001;
    /** Every request handed to sendReq, oldest first. */
    public static final List<BaseReq> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return SUPPORTED_API;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("wx_resp_errcode")) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
