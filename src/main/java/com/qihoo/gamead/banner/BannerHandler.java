/*
 * Does FloatBannerAd's window work on the handler's thread, choosing the action by message code.
 * Code 1 applies owner.layoutParams to the window and shows or hides the image, 2 removes the
 * image from the window, 3 and 4 start the collapse and expand animations, and 5 starts an
 * AdFetchTask for the owner's mode. The animation threads and timer tasks post these codes instead
 * of touching the view themselves.
 */
package com.qihoo.gamead.banner;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.qihoo.gamead.adfetch.AdFetchTask;
import com.qihoo.gamead.config.AdConfig;

import java.util.concurrent.Executors;

class BannerHandler extends Handler{

    final FloatBannerAd owner;

    BannerHandler(FloatBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                // When the view has already been removed, imageView is null, so only the
                // visibility step runs and hide and makeVisible do nothing.
                if (owner.imageView != null) {
                    owner.windowManager.updateViewLayout(owner.imageView, owner.layoutParams);
                }
                // A height of 0 marks the end of a collapse, so the image is made invisible rather
                // than left as a zero-height window.
                if (owner.layoutParams.height == 0) {
                    owner.hide();
                } else {
                    owner.makeVisible();
                }
                break;
            }
            case 2: {
                owner.windowManager.removeView(owner.imageView);
                break;
            }
            case 3: {
                owner.startCollapse();
                break;
            }
            case 4: {
                owner.startExpand();
                break;
            }
            case 5: {
                String mode = owner.getMode();
                // screenType stays 0 when the mode is neither cps nor exchange.
                int screenType = 0;
                // getMode only ever returns "cps", "exchange" or "", so every other case keeps
                // screenType at 0.
                if("cps".equals(mode)){
                    screenType = AdConfig.cpsScreenType;
                }else if("exchange".equals(mode)){
                    screenType =  AdConfig.exchangeScreenType;
                }
                // 大于11，使用独立线程池并行执行
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    // HONEYCOMB is API 11, so on API 12 and above the fetch runs on a newly
                    // created cached thread pool instead of the default AsyncTask executor.
                    new AdFetchTask(owner.context,
                            1, screenType, mode).executeOnExecutor(Executors.newCachedThreadPool(),
                            new String[]{});
                } else {
                    new AdFetchTask(owner.context,
                            1, screenType, mode).execute(new String[]{});
                }
                break;
            }
        }
    }
}
