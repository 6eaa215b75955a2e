/*
 * Sets up the ad pager. start initialises the analytics agent, creates the download folders,
 * initialises the drawable and download managers, starts the download service and then loads tab
 * URLs. If any of the four static TabApiUrls slots is empty, AdRequestThread posts to the ad
 * endpoint, and handleResponse stores up to four tab URLs, rewriting a lite flag into a nohead
 * flag. Results return through AdHandler on the main looper: success adds a GameListView to the
 * pager root, while failure calls loadTabs again after 500 milliseconds, for as long as requests
 * fail. Because the tab URLs are static, a later instance whose slots are all filled skips the
 * network and adds its view at once.
 */
package com.zb.wxhbzs.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gamead.activity.layout.GameListView;
import com.qihoo.gamead.activity.layout.PopupLayout;
import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.config.TabApiUrls;
import com.qihoo.gamead.core.util.AppUtils;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.download.DownloadManager;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants.Params;
import com.lorrevan.weixinhb.R;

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
 * 管理广告
 */
public class AdPagerView {

    /**
     * Inflated pager layout; the constructor takes its context and its pager_yx_root child from
     * it.
     */
    private View rootView;
    /**
     * Package-private so AdHandler can pass it to addAdView.
     */
    Context context;

    /**
     * Reassigned by each addAdView call; views added earlier stay in pagerRoot, because nothing
     * removes them.
     */
    private GameListView adView = null;
    private PopupLayout resultView = null;

    private ViewGroup pagerRoot;

    public AdPagerView(View rootView) {
        this.rootView = rootView;
        // The layout must contain pager_yx_root; otherwise pagerRoot is null and addAdView fails.
        pagerRoot = this.rootView.findViewById(R.id.pager_yx_root);
        context = rootView.getContext();
    }

    /**
     * 填充广告请求地址中的参数
     */
    private String buildUrl(String typeUrl){
        // Stays null when the package lookup or the formatting throws, and null is then returned.
        String strUrl = null;
        String userid = AppUtils.getUserId(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Fills the eight %s slots in order: type "3", package name, screen as height x width
            // (for example 1920x1080), user id, mode "cps", version code, control 1, and the
            // QHCPS_CHANNEL config value. %s takes the int arguments in their string form.
            strUrl = String.format(typeUrl,
                    "3", AppUtils.getPackageName(context),screenSize(), userid,
                    "cps", info.versionCode, 1, AppUtils.getConfigValue(context, "QHCPS_CHANNEL"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return strUrl;
    }

    public static View inflateView(Context context){
        // With a null parent, the root element gets no LayoutParams until the caller adds the view
        // to a container.
        return LayoutInflater.from(context).inflate(R.layout.pager_yx, null);
    }

    public static void ensureDirs() {
        // Each folder is created with its parents only when it is absent; the result of mkdirs is
        // ignored, so a failed creation is not reported.
        File apkSaveDir = new File("sdcard/u360/apk/");
        if (!apkSaveDir.exists()) {
            apkSaveDir.mkdirs();
        }

        File iconSaveDir = new File("sdcard/u360/icon/");
        if (!iconSaveDir.exists()) {
            iconSaveDir.mkdirs();
        }
    }


    /**
     * Static lock, so requestAd calls from all AdPagerView instances run one at a time.
     */
    private static Object LOCK = new Object();

    /**
     * Bound to the main looper, so messages sent from the request thread are handled on the UI
     * thread.
     */
    private Handler handler = new AdHandler(this,Looper.getMainLooper());

    /**
     * 获取返回之后的url
     * @param response
     */
    private void handleResponse(String response){
        Logger.log("LightAppActivity","strResult:"+response);
        // A null, empty or blank body counts as a failure and leads to a retry.
        if(response == null || "".equals(response.trim())){
            handler.sendEmptyMessage(2);
        }  else{
            try {
                JSONObject result = new JSONObject(response);
                // optInt gives 0 when errno is missing, so a response without errno is treated as
                // success.
                int errno = result.optInt("errno");
                String errorMsg = result.optString("error");
                if(errno != 0) {
                    if(errorMsg != null) {
                        // The error text travels in msg.obj, although AdHandler only reads
                        // msg.what.
                        handler.obtainMessage(2, errorMsg).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    return;
                } else {
                    // A missing data object or tabs array, or a tab without tab_url, throws
                    // JSONException and is handled as a failure below.
                    JSONObject data = result.getJSONObject("data");
                    JSONArray tabs = data.getJSONArray("tabs");
                    for(int i = 0; i < tabs.length(); i++) {
                        JSONObject tab = tabs.getJSONObject(i);
                        String tab_url = tab.getString("tab_url");
                        tab_url = fixUrl(tab_url);
                        Logger.log("test","替换为新的url2321:"+tab_url);
                        // Only the first four tabs are stored, tab i going to tabUrl i. Extra tabs
                        // are ignored, and with fewer than four tabs the remaining slots keep
                        // their old values.
                        switch (i){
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
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(2);
                e.printStackTrace();
                return;
            }
            // Reached only when errno is 0 and parsing succeeded; it tells the handler to add the
            // ad view.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Rewrites a flag=lite query parameter to flag=nohead. Otherwise, including for null, empty or
     * blank input, it returns the input unchanged.
     */
    private String fixUrl(String inputUrl){
        String result = inputUrl;
        if(inputUrl == null || inputUrl.isEmpty() || inputUrl.trim().length() == 0){
            return result;
        }

        // Only the last occurrence of each string is checked, and the flag must come after the
        // question mark.
        int queryStart = inputUrl.lastIndexOf("?");
        int flagStart = inputUrl.lastIndexOf("flag=lite");
        Logger.log("test", "noHeaderUrl啦啦:"+queryStart+","+ flagStart);
        if(queryStart!=-1&&flagStart!=-1&&queryStart<=flagStart){
            int liteLength ="flag=lite".length();
            // 参数位于末尾时按 '\0' 处理
            char nextChar = flagStart+liteLength < inputUrl.length() ? inputUrl.charAt(flagStart+liteLength) : '\0';
            Logger.log("test", "要不要呢。。。"+inputUrl+",indexF-1:"+inputUrl.charAt(flagStart-1)+",indexF+1:"+nextChar);
            //"?"+"flag=lite&" || "?"+"flag=lite\0" 能这样简单判断吗。。。？
            boolean isLiteParam =
                    (inputUrl.charAt(flagStart-1) == '?' &&
                            (nextChar ==  '&' || nextChar == '\0'))
                            || (inputUrl.charAt(flagStart-1) ==  '&' &&
                            (nextChar ==  '&' || nextChar == '\0'));
            if(isLiteParam){
                int noheadLength = "flag=nohead".length();
                // The tail starts flagStart plus 10 characters in, skipping the nine characters of
                // flag=lite and the separator after them. Example: "a?flag=lite&b=1" has flagStart
                // 2, so the tail starts at 12 and the result is "a?flag=nohead&b=1". For
                // "a?flag=lite", the index 12 is capped at the length 11, giving "a?flag=nohead&".
                result = inputUrl.substring(0,flagStart)+"flag=nohead&"+inputUrl.substring(Math.min(flagStart+noheadLength-1, inputUrl.length()));
            }
        }
        return result;
    }

    private void initialize(){
        ensureDirs();

        // The managers receive the application context rather than the view's context.
        DrawableManager.getInstance().init(context.getApplicationContext());
        DownloadManager.getInstance().init(context.getApplicationContext());
        startDownload();
        loadTabs();
    }

    private void startDownload(){
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("op", 1);
        context.startService(i);
    }

    /**
     * Called from initialize and from AdRetryTask. Any empty slot starts a fresh request on a new
     * thread; otherwise message 1 adds the view straight away.
     */
    final void loadTabs(){
        boolean isEmpty = TextUtils.isEmpty(TabApiUrls.tabUrl0) ||
                TextUtils.isEmpty(TabApiUrls.tabUrl1) ||
                TextUtils.isEmpty(TabApiUrls.tabUrl2) ||
                TextUtils.isEmpty(TabApiUrls.tabUrl3);
        if(isEmpty){
            //如果是空。 作一次请求。
            new AdRequestThread(this).start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private String screenSize() {
        int screenH = Params.getScreenHeight();
        int screenW = Params.getScreenWidth();
        // Height comes first, so a 1080 by 1920 portrait screen yields "1920x1080".
        return screenH+"x"+screenW;
    }

    public void start() {
        // Entry call that starts the whole chain; calling it again starts another request or adds
        // another ad view.
        AnmobAgent.init(context);
        initialize();
    }

    public void addAdView(Context context){
        adView = new GameListView(context, "cps", 1);
        // The back listener ignores clicks, so the list view's back action does nothing.
        adView.setOnActionBackClickListener(new AdBackClickListener(this));
        pagerRoot.addView(adView);
    }

    protected void requestAd() {
        // Runs on AdRequestThread. Connect and read each time out after 3000 ms, and a non-200
        // status or an IOException reaches handleResponse as null, so it becomes a retry.
        synchronized (LOCK) {
            // 连接超时为3秒
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            String url = buildUrl("https://c3.np.mobilem.360.cn/exad/get?type=%s&pname=%s&screen=%s&userid=%s&mode=%s&version=%s&control=%s&channel=%s");
            HttpPost post = new HttpPost(url);
            HttpResponse response = null;
            try {
                response = httpClient.execute(post);
                if(response != null && response.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(response.getEntity());
                    handleResponse(strResult);
                } else {
                    handleResponse(null);
                }
            } catch(IOException e) {
                handleResponse(null);
                e.printStackTrace();
            } finally {
                // Each call creates its own client, and shutting down its connection manager here
                // releases its connections whatever the outcome.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
