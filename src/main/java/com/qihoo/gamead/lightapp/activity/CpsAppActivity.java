/*
 * Shows the promotion screen. onCreate either opens a detail popup for an app passed in the
 * intent, or shows a loading view while the four tab URLs are obtained. When any URL is empty,
 * RequestThread calls requestTabs, and the parsed result comes back through the handler; otherwise
 * code 1 is sent at once. Code 1 replaces the loading view with the game list, and code 2 finishes
 * the activity shortly after. Tab URLs live in static TabApiUrls fields, so later instances reuse
 * them.
 */
package com.qihoo.gamead.lightapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamead.activity.layout.GameListView;
import com.qihoo.gamead.activity.layout.LoadingView;
import com.qihoo.gamead.activity.layout.PopupLayout;
import com.qihoo.gamead.config.TabApiUrls;
import com.qihoo.gamead.core.util.AppUtils;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.download.DownloadManager;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏推广展示类
 */
public class CpsAppActivity extends Activity {

    /**
     * Shared by every instance, so only one tab request runs at a time across the process.
     */
    private static Object lock = new Object();

    private GameListView contentView = null;

    private PopupLayout appDetailView = null;

    /**
     * Created along with the activity, so messages sent from RequestThread are handled on the
     * thread that built it.
     */
    private Handler handler = new CpsMessageHandler(this);

    /**
     * Creates both download directories when they are absent; mkdirs results are not checked, so a
     * failure passes silently.
     */
    public static void ensureDirectories() {
        File file = new File("sdcard/u360/apk/");
        if (!file.exists()) {
            file.mkdirs();
        }

        File file2 = new File("sdcard/u360/icon/");
        if (!file2.exists()) {
            file2.mkdirs();
        }
    }

    /**
     * Called from requestTabs on the worker thread. It never touches views and reports only
     * through handler codes 1 (success) and 2 (failure).
     */
    private void parseTabs(String str) {
        Logger.log("LightAppActivity", "strResult:" + str);

        if (str == null || "".equals(str.trim())) {
            handler.sendEmptyMessage(2);
        } else {
            try {
                JSONObject jsonObj = new JSONObject(str);
                // optInt yields 0 for a missing errno, so a reply without it is treated as
                // success.
                int errno = jsonObj.optInt("errno");
                String error = jsonObj.optString("error");
                if (errno != 0) {
                    if (error != null) {
                        handler.obtainMessage(2, error).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    return;
                }
                JSONObject dataObj = jsonObj.getJSONObject("data");
                JSONArray array = dataObj.getJSONArray("tabs");

                // Only the first four tabs are stored, and later entries fall through the switch.
                // With two tabs, tabUrl0 and tabUrl1 change while the other two keep their old
                // values, so the next fetchTabsIfMissing call requests again if those are empty.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tabObj = array.getJSONObject(i);
                    String tab_url = tabObj.getString("tab_url");
                    switch (i) {
                        case 0:
                            TabApiUrls.tabUrl0 = tab_url;
                            break;
                        case 1:
                            TabApiUrls.tabUrl1 = tab_url;
                            break;
                        case 2:
                            TabApiUrls.tabUrl2 = tab_url;
                            break;
                        case 3:
                            TabApiUrls.tabUrl3 = tab_url;
                            break;
                    }
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(2);
                e.printStackTrace();
                return;
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Fills the eight placeholders in order: type 3, package name, screen, user id, mode cps, app
     * versionCode, control 1 and channel. Any exception, such as missing package info, leaves the
     * result null.
     */
    private String buildRequestUrl(String reqUrlFormat) {
        String reqUrl = null;
        String userId = null;

        userId = AppUtils.getUserId(this);

        try {
            reqUrl = String.format(reqUrlFormat, "3", AppUtils.getPackageName(this),
                    getScreenSize(),
                    userId, "cps", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode,
                    1,
                    AppUtils.getConfigValue(this, "QHCPS_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqUrl;
    }

    private void showLoadingView(Context context) {
        setContentView(new LoadingView(context));
    }

    private void startDownloadService() {

        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("op", 1);
        startService(intent);

    }

    /**
     * Any one empty URL triggers a full refetch; with all four present, the list is shown without
     * network access.
     */
    private void fetchTabsIfMissing() {
        boolean fetchFlag = TextUtils.isEmpty(TabApiUrls.tabUrl0) || TextUtils.isEmpty(TabApiUrls.tabUrl1)
                || TextUtils.isEmpty(TabApiUrls.tabUrl2) || TextUtils.isEmpty(TabApiUrls.tabUrl3);
        if (fetchFlag) {
            new RequestThread(CpsAppActivity.this).start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Height comes first, so a 1920 by 1080 display gives 1920x1080.
     */
    private String getScreenSize() {
        return UIConstants.Params.getScreenHeight() + "x" + UIConstants.Params.getScreenWidth();
    }

    public void showCpsView(Context context) {
        contentView = new GameListView(this, "cps", 1);
        contentView.setOnActionBackClickListener(new BackClickListener(CpsAppActivity.this));
        setContentView(contentView);
    }

    public void showAppDetail(AppInfo appInfo) {
        appDetailView = new PopupLayout(this, appInfo);
        setContentView(appDetailView);

    }

    /**
     * Blocks on the network, so it runs on RequestThread rather than the UI thread.
     */
    protected void requestTabs() {
        String reqUrlFormat = "https://ads.example/exad/get?type=%s&pname=%s&screen=%s&userid=%s&mode=%s&version=%s&control=%s&channel=%s";

        String strResult = null;
        synchronized (lock) {
            HttpClient client = new DefaultHttpClient();

            // Both the connection and the read wait at most 3000 ms before an IOException leads to
            // failure code 2.
            client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            HttpPost post = new HttpPost(buildRequestUrl(reqUrlFormat));

            try {
                HttpResponse resp = client.execute(post);
                // Any status other than 200 counts as failure, and the body is then not read.
                if (resp != null && resp.getStatusLine().getStatusCode() == 200) {
                    strResult = EntityUtils.toString(resp.getEntity());
                    parseTabs(strResult);
                } else {
                    parseTabs(null);
                }
            } catch (IOException e) {
                parseTabs(null);
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, freeing the client's connections.
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * The init steps and the download service start run before the intent is inspected, so they
     * happen on both the detail path and the list path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureDirectories();
        DrawableManager.getInstance().init(getApplicationContext());
        DownloadManager.getInstance().init(this);
        startDownloadService();
        Intent intent = getIntent();
        if (intent != null) {
            Object extra = intent.getSerializableExtra("appInfo");
            if (extra != null && extra instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) extra;
                // A detail URL wins over every other check.
                if (!TextUtils.isEmpty(appInfo.getDetailUrl())) {
                    showAppDetail(appInfo);
                    return;
                }
                if (!appInfo.isInvalid()) {
                    AppInfo cache=DownloadManager.getInstance().getAppInfo(appInfo.getPackageName());
                    // A valid app opens its detail when the download manager has no entry for its
                    // package or holds a different version. For example, cached 5 and incoming 6
                    // shows the detail, while equal versions fall through to the list.
                    if(cache==null||cache.getVersionCode()!=appInfo.getVersionCode()){
                        showAppDetail(appInfo);
                        return;
                    }
                }
            }
        }
        showLoadingView(this);
        fetchTabsIfMissing();
    }

    /**
     * Releases whichever views were created; either may still be null.
     */
    @Override
    protected void onDestroy() {
        if (null != contentView) {
            contentView.release();
        }
        if (null != appDetailView) {
            appDetailView.resetLayout();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
