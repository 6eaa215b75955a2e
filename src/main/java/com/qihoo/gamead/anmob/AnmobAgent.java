/*
 * Routes every public ad call (init, insert listener, banner, interstitial, wall, receiver
 * cleanup) to one of two back ends, chosen by the static ANMOB_MODE string: "exchange" goes to
 * AdInstaller and "cps" goes to CpsAdManager. init reads the mode from app configuration, and the
 * three show methods reread it only while it is empty. The modes "mediav" and "all", and any
 * unknown value, throw IllegalArgumentException inside each method's own try block, so the error
 * is only logged under TAG and never reaches the caller. init should run first, because
 * setAdInsertListener and unregisterAdImageDownReceivers never load the mode themselves.
 */
package com.qihoo.gamead.anmob;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamead.AdInstaller;
import com.qihoo.gamead.adinsert.AdInsertLinstener;
import com.qihoo.gamead.core.util.AppUtils;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.lightapp.CpsAdManager;

/**
 * 应用接口入口类
 * 位置、尺寸常量可以传给showBannerAd方法。
 * 该方法会根据anmobmode的不同配置而使用相应的AdInstaller或者CpsAdManager。
 * 其中"all"模式还没有实现。
 */
public class AnmobAgent {

    public static final String TAG = "AnmobAgent";
    /**
     * This mode is shared by all the dispatch methods. It starts as "all" rather than empty, so a
     * show method called before init does not reload the configuration: it takes the "all" branch,
     * throws, and only logs the error.
     */
    public static String ANMOB_MODE = "all";

    /**
     * 任务墙类型
     */
    public final static int WALL_SOFT = 0x01;
    /**
     * These values are used only by showWallAd in exchange mode, which passes them to
     * AdInstaller.setWallType; cps mode ignores the type.
     */
    public final static int WALL_GAME = 0x02;
    public final static int WALL_RECHOT = 0x03;


    /**
     * banner尺寸常量。
     */
    public final static String SIZE_DEFAULT = "";
    /**
     * The size is passed unchanged as ad_size to the back end's banner call, and this class never
     * parses it.
     */
    public final static String SIZE_320x50 = "320x50";
    public final static String SIZE_480x75 = "480x75";
    public final static String SIZE_640x100 = "640x100";
    public final static String SIZE_728X90 = "728x90";
    public final static String SIZE_936X120 = "936x120";
    public final static String SIZE_1092X135 = "1092x135";
    public final static String SIZE_1280x200 = "1280x200";
    public final static String SIZE_702x90 = "720x90";
    public final static String SIZE_1456X180 = "1456x180";
    public final static String SIZE_1872X240 = "1872x240";
    public final static String SIZE_2912X360 = "2912x360";
    public final static String SIZE_468x60 = "468x60";


    /**
     * 横屏和竖屏
     */
    public static final int SCREEN_PORTRAIT = 1;
    /**
     * The direction is passed as directionType to the back ends without any check here.
     */
    public static final int SCREEN_LANDSCAPE = 2;

    /**
     * 上屏和下屏
     */
    public static final int POSITION_BOTTOM = 0;
    /**
     * showBannerAd compares only against POSITION_TOP, so any value other than 1 behaves like the
     * bottom position.
     */
    public static final int POSITION_TOP = 1;

    /**
     * Each comparison uses one of these constants as the receiver of equals, so a null ANMOB_MODE
     * matches no mode and falls through to the final else branch.
     */
    public static final String ANMOB_CPS = "cps";
    public static final String ANMOB_EXCHANGE = "exchange";
    public static final String ANMOB_MEDIAV = "mediav";
    public static final String ANMOB_ALL = "all";

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {

        try {
            // Every init call overwrites the mode. A missing or misspelled config value lands in
            // the final else branch and is logged as a configuration error, and no back end is
            // initialised.
            ANMOB_MODE = AppUtils.getConfigValue(context, "ANMOB_MODE");
            if (ANMOB_EXCHANGE.equals(ANMOB_MODE)) {
                AdInstaller.init(context);
            } else if (ANMOB_CPS.equals(ANMOB_MODE)) {
                CpsAdManager.init(context);
            } else if (ANMOB_MEDIAV.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");

            } else if (ANMOB_ALL.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else {
                throw new IllegalArgumentException("ANMOB_MODE配置有误");
            }
        } catch (Exception e) {
            // This catch covers exceptions from the back end init as well as the mode errors
            // above, so init never throws to the host app.
            Logger.logError(TAG, e);
        }

    }

    /**
     * 设置广告插屏显示的监听器
     *
     * @param listener
     */
    public static void setAdInsertListener(AdInsertLinstener listener) {

        // The mode is used exactly as it was last loaded; unlike the show methods, this method
        // never falls back to reading the configuration.
        try {
            if (ANMOB_EXCHANGE.equals(ANMOB_MODE)) {
                AdInstaller.setInsertListener(listener);
            } else if (ANMOB_CPS.equals(ANMOB_MODE)) {
                CpsAdManager.setInsertListener(listener);
            } else if (ANMOB_MEDIAV.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else if (ANMOB_ALL.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else {
                throw new IllegalArgumentException("ANMOB_MODE配置有误");
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }

    /**
     * 展示banner广告
     *
     * @param context
     * @param directionType 横屏或竖屏
     * @param ad_size       banner尺寸
     * @param position      上屏或下屏
     */
    public static void showBannerAd(Context context, int directionType, String ad_size, int position) {

        try {
            // The lazy load covers both a null and an empty mode, because TextUtils.isEmpty treats
            // null as empty.
            if (TextUtils.isEmpty(ANMOB_MODE)) {
                ANMOB_MODE = AppUtils.getConfigValue(context, "ANMOB_MODE");
            }
            if (ANMOB_EXCHANGE.equals(ANMOB_MODE)) {
                // 置于上部或者下部
                if (position == POSITION_TOP) {
                    AdInstaller.setAtTop(true);
                } else {
                    AdInstaller.setAtTop(false);
                }
                AdInstaller.showBanner(context, directionType, ad_size);
            } else if (ANMOB_CPS.equals(ANMOB_MODE)) {
                // In cps mode the position becomes a boolean for CpsAdManager.setAdEnabled, true
                // only for POSITION_TOP, and ad_size then goes to startDownloadWithChannel.
                if (position == POSITION_TOP) {
                    CpsAdManager.setAdEnabled(true);
                } else {
                    CpsAdManager.setAdEnabled(false);
                }
                CpsAdManager.startDownloadWithChannel(context, directionType, ad_size);
            } else if (ANMOB_MEDIAV.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");

            } else if (ANMOB_ALL.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else {
                throw new IllegalArgumentException("ANMOB_MODE配置有误");
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }

    /**
     * 展示插屏广告
     *
     * @param context
     * @param directionType 横屏或竖屏
     */
    public static void showInsertAd(Context context, int directionType) {

        try {
            if (TextUtils.isEmpty(ANMOB_MODE)) {
                ANMOB_MODE = AppUtils.getConfigValue(context, "ANMOB_MODE");
            }
            // Exchange mode shows the interstitial through AdInstaller.showInsert, while cps mode
            // prepares and starts it with a single CpsAdManager call.
            if (ANMOB_EXCHANGE.equals(ANMOB_MODE)) {
                AdInstaller.showInsert(context, directionType);
            } else if (ANMOB_CPS.equals(ANMOB_MODE)) {
                CpsAdManager.prepareAndStartInsertAd(context, directionType);
            } else if (ANMOB_MEDIAV.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else if (ANMOB_ALL.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else {
                throw new IllegalArgumentException("ANMOB_MODE配置有误");
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }

    /**
     * 展示广告墙
     *
     * @param context
     * @param type    任务墙类型
     */
    public static void showWallAd(Context context, int type) {

        try {
            if (TextUtils.isEmpty(ANMOB_MODE)) {
                ANMOB_MODE = AppUtils.getConfigValue(context, "ANMOB_MODE");
            }
            if (ANMOB_EXCHANGE.equals(ANMOB_MODE)) {
                // The wall type is stored before showWall opens the wall. The cps branch opens the
                // cps app instead and ignores type.
                AdInstaller.setWallType(type);
                AdInstaller.showWall(context);
            } else if (ANMOB_CPS.equals(ANMOB_MODE)) {
                CpsAdManager.openCpsApp(context);
            } else if (ANMOB_MEDIAV.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else if (ANMOB_ALL.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else {
                throw new IllegalArgumentException("ANMOB_MODE配置有误");
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * 关闭banner的广播接收器
     */
    public static void unregisterAdImageDownReceivers() {

        try {
            // Like setAdInsertListener, this relies on ANMOB_MODE having been set by init; with
            // the default "all" it only logs an error.
            if (ANMOB_EXCHANGE.equals(ANMOB_MODE)) {
                AdInstaller.unregisterRefresh();
            } else if (ANMOB_CPS.equals(ANMOB_MODE)) {
                CpsAdManager.unregisterRefresh();
            } else if (ANMOB_MEDIAV.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else if (ANMOB_ALL.equals(ANMOB_MODE)) {
                throw new IllegalArgumentException("暂不支持此mode");
            } else {
                throw new IllegalArgumentException("ANMOB_MODE配置有误");
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

    }
}
