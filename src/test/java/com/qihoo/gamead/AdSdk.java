package com.qihoo.gamead;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's static state, reset between tests (the class loader outlives a test), and waits
 * for the SDK's threads.
 */
public final class AdSdk {

    public static void reset() throws Exception {
        set("com.qihoo.gamead.anmob.AnmobAgent", "ANMOB_MODE", "all");
        for (String cls : new String[] {"com.qihoo.gamead.lightapp.CpsAdManager", "com.qihoo.gamead.AdInstaller"}) {
            set(cls, "appContext", null);
            set(cls, "refreshReceiver", null);
        }
        for (String cls : new String[] {"com.qihoo.gamead.banner.ForegroundMonitor", "com.qihoo.gamead.adinsert.ForegroundMonitor",
                "com.qihoo.gamead.suspend.SuspendSession"}) {
            set(cls, "appContext", null);
        }
        set("com.qihoo.gamead.banner.ForegroundMonitor", "sessionActive", false);
        set("com.qihoo.gamead.adinsert.ForegroundMonitor", "foregroundSent", false);
        set("com.qihoo.gamead.suspend.SuspendSession", "started", false);
        set("com.qihoo.gamead.suspend.SuspendControl", "floatView", null);
        for (String cls : new String[] {"com.qihoo.gamead.banner.FloatBannerAd", "com.qihoo.gamead.adinsert.AdInsertControl"}) {
            Field f = Class.forName(cls).getDeclaredField("instances");
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        }
    }

    private static void set(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, up to 10 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Lets the main looper run for a while, for things that must not happen.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Makes the app's task the top one, as the SDK's foreground monitors read it.
     */
    public static void foreground(Context app) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), "Host");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Takes the device off every network.
     */
    public static void offline(Context app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * The overlay windows on screen.
     */
    public static List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
