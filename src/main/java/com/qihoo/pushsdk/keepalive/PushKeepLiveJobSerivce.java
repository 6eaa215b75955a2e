/*
 * Restarts the push connection when the Android job scheduler runs this job, using the push init
 * parameters held by the shared KeepAliveManager. onStartJob fetches that manager on first use and
 * then calls runWork, which starts push through LocalPushHelper or logs that no parameters are
 * set. Both callbacks return false, so the scheduler treats each run as finished when the callback
 * returns.
 */
package com.qihoo.pushsdk.keepalive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.qihoo.pushsdk.local.LocalPushHelper;
import com.qihoo.pushsdk.log.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PushKeepLiveJobSerivce extends JobService {

    /**
     * Static, so it is shared by every instance of this service; onStartJob must assign it before
     * runWork reads it.
     */
    private static KeepAliveManager keepAliveManager;

    private void runWork(JobParameters jobParameters) {
        Logger.log("PushKeepLiveJobSerivce", "workJob");
        if (keepAliveManager.getPushInitParam() != null) {
            LocalPushHelper.startPush(getApplicationContext(), keepAliveManager.getPushInitParam());
        } else {
            Logger.log("PushKeepLiveJobSerivce", "workJob keepaliveManager.getPushInitParam() is null");
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.log("PushKeepLiveJobSerivce", "onStartJob");
        if (keepAliveManager == null) {
            keepAliveManager = KeepAliveManager.getInstance(getApplicationContext());
        }

        runWork(params);

        // False tells the scheduler the work finished on this thread, so no jobFinished call
        // follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.log("PushKeepLiveJobSerivce", "onStopJob");
        // False asks the scheduler not to reschedule the job after a stop.
        return false;
    }
}
