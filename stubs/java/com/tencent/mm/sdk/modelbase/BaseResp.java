package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's (not served) response base: WeChat's answer to a request, as it
 * travels in the extras of the intent that starts the app's WXEntryActivity.
 */
public class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /** Writes this answer into intent extras, as WeChat sends it. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_errcode", errCode);
        bundle.putString("wx_resp_errstr", errStr);
    }

    /** Reads an answer from intent extras. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_resp_errcode");
        errStr = bundle.getString("wx_resp_errstr");
    }
}
