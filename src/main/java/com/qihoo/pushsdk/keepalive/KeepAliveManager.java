package com.qihoo.pushsdk.keepalive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.qihoo.pushsdk.config.StackConfig;

/**
 * Keeps the parameters push was last started with, and has the system wake
 * PushKeepLiveJobSerivce periodically to start push again with them.
 */
public class KeepAliveManager {

	private static final int JOB_ID = 0x7075;
	private static final long JOB_INTERVAL = 15 * 60 * 1000;
	private static KeepAliveManager instance;
	private final Context context;
	private StackConfig pushInitParam;

	private KeepAliveManager(Context context) {
		this.context = context;
	}

	public static synchronized KeepAliveManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeepAliveManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Null until push has been started.
	 */
	public StackConfig getPushInitParam() {
		return pushInitParam;
	}

	public void setPushInitParam(StackConfig param) {
		pushInitParam = param;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, PushKeepLiveJobSerivce.class))
					.setPeriodic(JOB_INTERVAL).build());
		}
	}
}
