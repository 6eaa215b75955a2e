/*
 * Shows an ad image as a floating window overlay, keeping one instance per mode ("exchange" or
 * "cps") in a static map. MonitorHandler calls prepare to add a hidden ImageView that starts at
 * zero height, and calls removeView and cancelTimers when the app leaves the foreground. showAd
 * stores the ad and new window parameters. ExpandThread and CollapseThread animate the height by
 * writing the shared layoutParams and reading imageHeight, then posting codes to BannerHandler,
 * while HideTask and ShowTask on the two timers collapse the banner after 15 seconds and re-expand
 * it after five minutes. A click reports a statistic and then opens a wall, a web page or a
 * download dialog, depending on the ad's action.
 */
package com.qihoo.gamead.banner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.core.stats.EventReporter;
import com.qihoo.gamead.util.AppUtils;
import com.qihoo.gamead.download.DownloadManager;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.lightapp.activity.CpsAppActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class FloatBannerAd implements View.OnClickListener {

    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    ImageView imageView = null;
    /**
     * This flag is true from showAd until an expansion finishes, and ExpandThread posts layout
     * updates only while it is set.
     */
    boolean shown = false;
    /**
     * Both timers are daemon timers (constructor argument true), so pending tasks do not keep the
     * process alive. hideTask and showTask hold the last scheduled task so it can be cancelled.
     */
    Timer hideTimer = new Timer(true);
    HideTask hideTask;
    Timer showTimer = new Timer(true);
    ShowTask showTask;
    private AdInfo adInfo;
    private boolean atTop = false;
    private int offsetY = 0;

    /**
     * This is the full height the animations move between. It is 100 until showAd replaces it with
     * the ad image's height.
     */
    int imageHeight = 100;
    private String imagePath;
    private String mode = "";
    /**
     * The map is keyed by mode, and getInstance guards it by synchronizing on the map itself.
     */
    private static Map<String, FloatBannerAd> instances = new HashMap<String, FloatBannerAd>();

    Handler handler = new BannerHandler(this);

    private FloatBannerAd(){}

    /**
     * Returns the same instance for the same mode on every call, and null for a null or empty
     * mode. MonitorHandler calls it only with "exchange" and "cps".
     */
    public static FloatBannerAd getInstance(String mode){
        FloatBannerAd instance = null;
        if(mode == null || "".equals(mode)){
            return null;
        }
        synchronized (instances){
            instance = instances.get(mode);
            if(instance == null){
                instance = new FloatBannerAd();
                instance.mode = mode;
                instances.put(mode, instance);
            }
        }
        return instance;
    }

    /**
     * Precondition: adInfo must already be set by showAd, because its mode is forwarded. op is
     * the DownloadService operation ("op" extra).
     */
    final void startDownload(AppInfo appInfo, int op) {

        // A null appInfo starts nothing.
        if (appInfo != null) {
            Intent downloadIntent = new Intent(context,
                    DownloadService.class);
            downloadIntent.putExtra("appInfo", appInfo);
            downloadIntent.putExtra("mode", adInfo.getMode());
            downloadIntent.putExtra("op", op);
            context.startService(downloadIntent);
        }
    }

    /**
     * The view is built only once. While imageView exists, later calls change nothing, and the
     * first context passed stays the one used for the view and for clicks.
     */
    private synchronized void createView(Context context) {

        if (imageView == null) {
            this.context = context;
            // The window manager comes from the application context, so the overlay is not tied to
            // any single activity's window.
            windowManager = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // createLayoutParams reuses the params already set by showAd if there are any;
            // otherwise the window starts at height 0.
            layoutParams = createLayoutParams(this.context);
            android.widget.LinearLayout.LayoutParams adViewLayout = new LinearLayout.LayoutParams(
                    layoutParams.width, layoutParams.height);
            imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(adViewLayout);
            if(imagePath != null){
                imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
            imageView.setOnClickListener(this);
            windowManager.addView(imageView, layoutParams);
            // Every newly added view starts an expansion at once; prepare then hides it straight
            // after this method returns.
            startExpand();
        }
    }

    private static int getScreenWidth(Context context) {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        return dm.widthPixels;
    }

    final void startCollapse() {

        new CollapseThread(this).start();
    }

    final void startExpand() {

        ExpandThread expandThread = new ExpandThread(this);
        // The 500 ms pause runs on the calling thread, not on the new animation thread.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        expandThread.start();
    }

    public void removeView() {

        if (imageView != null) {
            // Clearing imageView lets a later prepare build a fresh view.
            windowManager.removeView(imageView);
            imageView = null;
        }
    }

    public void prepare(Context context) {

        // The new view is hidden straight away, and MonitorHandler code 3 makes it visible once
        // the network is reachable.
        if (imageView == null) {
            createView(context);
            hide();
        }
    }

    public synchronized void showAd(Context context, AdInfo adInfo, String imagePath) {

        // showAd never touches the window itself. The new layoutParams reach the window when
        // BannerHandler handles code 1 during the next expansion or collapse.
        this.adInfo = adInfo;
        this.imagePath = imagePath;
        if(imagePath != null && imageView != null){
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }

        // The params are built fresh on each call, so the current atTop and offsetY take effect
        // and any earlier params are replaced.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (atTop) {
            params.gravity = Gravity.TOP;
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        params.format = PixelFormat.RGBA_8888;
        int screenWidth = FloatBannerAd.getScreenWidth(context);
        // The width is the smaller of the screen width and the image width. For example, a
        // 640-wide image gives 640 on a 1080-pixel screen and 480 on a 480-pixel screen; the
        // height is always the image height.
        if (screenWidth < this.adInfo.getImg_width()) {
            params.width = screenWidth;
        } else {
            params.width = this.adInfo.getImg_width();
        }
        params.height = this.adInfo.getImg_height();
        params.x = 0;
        params.y = this.offsetY;
        layoutParams = params;
        shown = true;
        imageHeight = this.adInfo.getImg_height();
        // Only exchange-mode ads report the show event.
        if ("exchange".equals(adInfo.getMode())) {
            EventReporter.report(context, "360ad_banner_show", null);
        }
    }

    public void setAtTop(boolean atTop) {

        this.atTop = atTop;
    }

    public WindowManager.LayoutParams createLayoutParams(Context context) {

        WindowManager.LayoutParams param = null;
        // When params already exist, the method returns the current layoutParams object itself, so
        // changing the result changes this instance's params.
        if (this.layoutParams != null) {
            param = this.layoutParams;
        } else {
            param = new WindowManager.LayoutParams();
            param.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            param.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (atTop) {
                param.gravity = Gravity.TOP;
            } else {
                param.gravity = Gravity.BOTTOM;
            }
            param.format = PixelFormat.RGBA_8888;
            int screenWidth=  FloatBannerAd.getScreenWidth(context);

            int maxWidth = FloatBannerAd.getScreenWidth(context);
            if (maxWidth < screenWidth) {
                screenWidth = maxWidth;
            }

            // The width is capped at 640 pixels: a 1080-pixel screen gives 640 and a 480-pixel
            // screen gives 480.
            if (screenWidth < 640) {
                param.width = screenWidth;
            } else {
                param.width = 640;
            }
            // A height of zero keeps the overlay collapsed until ExpandThread grows it.
            param.height = 0;
            param.x = 0;
            param.y = this.offsetY;

        }
        return param;
    }

    public void cancelTimers() {
        // Only the pending tasks are cancelled; the timers themselves stay usable for new tasks.
        if (hideTask != null) {
            hideTask.cancel();
        }
        if (showTask != null) {
            showTask.cancel();
        }
    }

    public void makeVisible() {

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
         }
    }

    public boolean openPopup(Context context) {

        String filePath = null;
        // Looks for a file named "popup" in the app's files directory, and parses its text into an
        // AppInfo.
        filePath = context.getFilesDir().getPath() + File.separator + "popup";
        boolean popup = false;
        if (new File(filePath).exists()) {
            String text = null;

            text = AppUtils.readFileContent(context, "popup");

            if (!TextUtils.isEmpty(text)) {
                AppInfo appInfo = null;
                appInfo = AppInfo.parseAppInfoFromPopupMessage(text);

                if (appInfo != null) {
                    // The popup opens if the app info has a detail URL. Otherwise it opens only
                    // when isVersionAtLeast reports the package below its version code, download
                    // URLs and a logo URL are present, and the logo file exists locally.
                    if (!TextUtils.isEmpty(appInfo.getDetailUrl())
                            || (!AppUtils.isVersionAtLeast(context,
                            appInfo.getPackageName(),
                            appInfo.getVersionCode())
                            && !TextUtils.isEmpty(appInfo
                            .getDownloadUrls())
                            && !TextUtils.isEmpty(appInfo.getLogoUrl()) && new File(
                            appInfo.getLocalLogoPath()).exists())) {
                        Intent i = null;
                        // adInfo must already be set here, because its mode is read. Every mode
                        // other than cps opens ExchangeAppActivity here, whereas in onClick's wall
                        // branch every mode other than exchange opens CpsAppActivity.
                        if("cps".equals(adInfo.getMode())){
                            i = new Intent(context,
                                    CpsAppActivity.class);
                        }else{
                            i = new Intent(context,
                                    ExchangeAppActivity.class);
                        }
                        // NEW_TASK is required to start an activity from a non-activity context
                        // such as the application context.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("appInfo", appInfo);
                        context.startActivity(i);
                        popup = true;
                    }
                }
            }
        }

        return popup;
    }

    public void hide() {
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    protected String getMode(){
        // The stored mode is reduced to "cps", "exchange" or "", so BannerHandler only ever sees
        // these three values.
        String mode = "";
        if("cps".equals(this.mode)){
            mode = "cps";
        }else if("exchange".equals(this.mode)){
            mode = "exchange";
        }
        return mode;
    }

    @Override
    public void onClick(View v) {

        // Only clicks on the banner image count. Before showAd has set adInfo, a click does
        // nothing.
        if (v == imageView) {
            if (adInfo != null) {
                if ("exchange".equals(adInfo.getMode())) {
                    Map properties = new HashMap();
                    properties.put("adid", String.valueOf(adInfo
                            .getAd_content_id()));
                    EventReporter.report(context, "360ad_banner_click", properties);
                }

                // With no network the click is still reported in exchange mode, but nothing opens.
                if (AppUtils.isNetworkAvailable(context)) {
                    String action = adInfo.getAction();
                    if (action.equals("wall")) {
                        // A "wall" action first tries the stored popup, and the wall activity
                        // opens only if openPopup launched nothing.
                        boolean popup = openPopup(context);
                        if (!popup) {
                            Intent i = null;
                            if("exchange".equals(adInfo.getMode())){
                                i = new Intent(context,
                                        ExchangeAppActivity.class);
                            }else{
                                i = new Intent(context,
                                        CpsAppActivity.class);
                            }
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    } else if (action.equals("web")) {
                        // Any failure to open the URL, such as no app handling ACTION_VIEW, is
                        // caught and ignored.
                        try {
                            Intent i = new Intent();
                            i.setData(Uri.parse(adInfo.getAction_url()));
                            i.setAction(Intent.ACTION_VIEW);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (Exception e) {

                        }
                    } else if (action.equals("download")) {
                        // The user must confirm the download first. DownloadConfirmListener then
                        // starts DownloadService with operation 11, and the cancel button does
                        // nothing.
                        DownloadManager.getInstance().init(context);
                        final AppInfo appInfo = adInfo.getmApkInfo();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("下载提示");
                        builder.setMessage("是否下载" + appInfo.getSoftName() + "?");
                        builder.setPositiveButton("确定",
                                new DownloadConfirmListener(this, appInfo));
                        builder.setNegativeButton("取消", new DownloadCancelListener(
                                this));
                        builder.create().show();
                    }
                }
            }
        }
    }
}
