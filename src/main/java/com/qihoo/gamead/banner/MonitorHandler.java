/*
 * Applies the foreground and network changes that MonitorThread reports to both banner instances,
 * "exchange" and "cps". Code 1 prepares their views with the stored app context, 2 removes the
 * views and cancels pending timer tasks, 3 makes the views visible and 4 hides them.
 */
package com.qihoo.gamead.banner;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.core.util.Logger;

final class MonitorHandler extends Handler{

    @Override
    public void handleMessage(Message message) {
        try {
            // The debug log is written only when AdConfig.debugLog is set.
            if(AdConfig.debugLog){
                Log.d("DevDebug", "msg.what new = " + message.what);
            }
            switch (message.what) {
                case 1:
                    FloatBannerAd.getInstance("exchange").prepare(ForegroundMonitor.appContext);
                    FloatBannerAd.getInstance("cps").prepare(ForegroundMonitor.appContext);
                    break;
                case 2:
                    FloatBannerAd.getInstance("exchange").removeView();
                    FloatBannerAd.getInstance("exchange").cancelTimers();

                    FloatBannerAd.getInstance("cps").removeView();
                    FloatBannerAd.getInstance("cps").cancelTimers();
                    break;
                case 3:
                    FloatBannerAd.getInstance("exchange").makeVisible();
                    FloatBannerAd.getInstance("cps").makeVisible();
                    break;
                case 4:
                    FloatBannerAd.getInstance("exchange").hide();
                    FloatBannerAd.getInstance("cps").hide();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logError("QSuspendSession", e);
        } catch (Error e) {
            Logger.logError("QSuspendSession", e);
        }

    }
}
