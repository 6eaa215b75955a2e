// Stand-in for the 360 account SDK's captcha listener.
package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.Captcha;

public interface CaptchaListener {
    void onCaptchaSuccess(int step, Captcha captcha);

    void onCaptchaError(int errType, int errCode, String errMsg);
}
