package com.qihoo.gamead;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.config.TabApiUrls;
import com.qihoo.gamead.util.common.WallStyle;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's static state, reset between tests (the class loader outlives a test), and waits
 * for the SDK's threads.
 */
public final class AdSdk {

    /**
     * Also starts the stand-in server; returns the application.
     */
    public static Application reset() throws Exception {
        StandInServer.start();
        AdConfig.firstTabUrl = AdConfig.secondTabUrl = AdConfig.thirdTabUrl = AdConfig.fourthTabUrl = null;
        TabApiUrls.tabUrl0 = TabApiUrls.tabUrl1 = TabApiUrls.tabUrl2 = TabApiUrls.tabUrl3 = null;
        WallStyle.displayType = 0;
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
        return RuntimeEnvironment.getApplication();
    }

    private static void set(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper, its clock in step, until the condition holds, up to 10 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Lets the main looper run for a while, for things that must not happen.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
     * Puts the device on its networks or takes it off them.
     */
    public static void network(Context app, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true,
                    connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * Sets (or with null removes) a manifest meta-data value of the app.
     */
    public static void meta(Context app, String name, String value) {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            meta.remove(name);
        } else {
            meta.putString(name, value);
        }
    }

    /**
     * The views of that class in the tree, in drawing order.
     */
    public static <T> List<T> find(View view, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }

    /**
     * The URLs that the web views in the tree load.
     */
    public static List<String> loaded(View view) {
        List<String> urls = new ArrayList<>();
        for (WebView web : find(view, WebView.class)) {
            urls.add(shadowOf(web).getLastLoadedUrl());
        }
        return urls;
    }

    /**
     * The overlay windows on screen.
     */
    public static List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
