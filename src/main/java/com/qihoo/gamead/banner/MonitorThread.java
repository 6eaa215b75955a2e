/*
 * Checks once a second whether the app's own package is on top, and sends messages to
 * ForegroundMonitor.handler when that changes. The sessionActive and overlayShown flags ensure
 * each message is sent only once per change.
 */
package com.qihoo.gamead.banner;

import com.qihoo.gamead.util.AppUtils;
import com.qihoo.gamead.core.util.Logger;

final class MonitorThread extends Thread {
    final String packageName;

    MonitorThread(String packageName){
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // The loop never exits. Any exception, including an interrupted sleep, is logged and the
        // loop carries on.
        while(true) {
            try {
                sleep(1000);
                ForegroundMonitor.refreshTopActivity();

                // For example, when the app comes to the front with network, code 1 is sent once
                // and then code 3. Losing the network later sends code 4, and moving to the
                // background resets both flags and sends code 2.
                if (packageName.equals(ForegroundMonitor.topPackage)) {
                    if (!ForegroundMonitor.sessionActive) {
                        ForegroundMonitor.sessionActive = true;
                        ForegroundMonitor.handler.sendEmptyMessage(1);
                    }

                    if (!AppUtils.isNetworkAvailable(ForegroundMonitor.appContext)) {
                        if (ForegroundMonitor.overlayShown) {
                            ForegroundMonitor.overlayShown = false;
                            ForegroundMonitor.handler.sendEmptyMessage(4);
                        }
                    } else if (!ForegroundMonitor.overlayShown) {
                        ForegroundMonitor.overlayShown = true;
                        ForegroundMonitor.handler.sendEmptyMessage(3);
                    }
                } else if (ForegroundMonitor.sessionActive) {
                    // overlayShown is cleared along with sessionActive, so the next return to the
                    // foreground sends code 3 again after code 1.
                    ForegroundMonitor.sessionActive = false;
                    ForegroundMonitor.overlayShown = false;
                    ForegroundMonitor.handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                Logger.logError("QSuspendSession", e);
            }
        }
    }

}
