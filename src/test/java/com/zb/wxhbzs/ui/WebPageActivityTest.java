/*
 * Tests WebPageActivity, the in-app browser, and the LightWebCallNative bridge its pages call.
 * open builds the screen from createLaunchIntent. page reads the last URL loaded into the WebView,
 * which is how the bridge's replies are seen: as javascript:App.execdowncmd calls with the soft id
 * and two numbers. The tests cover the title and user agent, the error view and its retry, and
 * back navigation. They also cover Q/T cookies for pages that need sign-in, and downloads through
 * the bridge, whose progress awaitDownload follows in DownloadDao.
 */
package com.zb.wxhbzs.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.qihoo360.accounts.QihooAccount;
import com.zb.wxhbzs.download.DownloadDao;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UCActivity;
import com.zb.wxhbzs.ui.activity.WebPageActivity;
import com.zb.wxhbzs.ui.widget.webview.LightWebCallNativeInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser and the download bridge its pages call (window.LightWebCallNative).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private WebPageActivity open(String url, boolean needLogin) {
        // Every page opened here gets the title 页面 and an empty source string.
        Intent intent = WebPageActivity.createLaunchIntent(app, url, "页面", "", needLogin);
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.activity_webpage_webview);
    }

    private static String page(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePageRetriesAfterAnErrorAndWalksBack() {
        WebPageActivity activity = open("http://hb-rules.example/sta", false);
        WebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://hb-rules.example/sta", shadow.getLastLoadedUrl());
        assertEquals("页面", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_left).isShown());
        String agent = webView.getSettings().getUserAgentString();
        assertTrue(agent.endsWith(" wxhongbao"));
        // The default user agent ends in " wxhongbao"; a page launched with from_windowmanager
        // ends in ",gameunion" instead.
        Intent forum = WebPageActivity.createLaunchIntent(app, "http://bbs.example/t", "论坛", "from_windowmanager", false);
        WebPageActivity bbs = Robolectric.buildActivity(WebPageActivity.class, forum).setup().get();
        assertTrue("a forum page from the window manager", webView(bbs).getSettings().getUserAgentString().endsWith(",gameunion"));

        View error = activity.findViewById(R.id.activity_webpage_error);
        assertEquals(View.INVISIBLE, error.getVisibility());
        // Two rounds. Each error shows the error view, a tap hides it and reloads, and one second
        // of looper time passes; this adds up to two reloads with the user agent unchanged.
        for (int i = 0; i < 2; i++) {
            shadow.getWebViewClient().onReceivedError(webView, -2, "offline", "http://hb-rules.example/sta");
            assertEquals(View.VISIBLE, error.getVisibility());
            activity.findViewById(R.id.iv_webpage_error).performClick();
            assertEquals(View.INVISIBLE, error.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(2, shadow.getReloadInvocations());
        assertEquals(agent, webView.getSettings().getUserAgentString());

        // With history, the left button goes back without finishing; without history, back
        // finishes.
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInDecidesBetweenTheSignInScreenAndQtCookies() {
        Intent intent = WebPageActivity.createLaunchIntent(app, "http://m.gh.u.360.cn/gift", "礼包", "", true);
        // Needing sign-in with no saved account, the launch intent targets UCActivity instead.
        assertEquals(UCActivity.class.getName(), intent.getComponent().getClassName());

        // With an account saved, its q and t values are set as Q and T cookies for the page's URL.
        // A page opened without needLogin gets no cookie.
        UCAccountHelper.saveAccount(app, new QihooAccount("user", "1001", "qq", "tt", "nick", null));
        intent = WebPageActivity.createLaunchIntent(app, "http://m.gh.u.360.cn/gift", "礼包", "", true);
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        String cookie = CookieManager.getInstance().getCookie("http://m.gh.u.360.cn/gift");
        assertTrue(cookie, cookie.contains("Q=qq") && cookie.contains("T=tt"));
        open("http://hb-rules.example/sta", false);
        assertNull(CookieManager.getInstance().getCookie("http://hb-rules.example/sta"));
    }

    private static LightWebCallNativeInterface bridge(Activity activity) {
        // The bridge is the object registered on the WebView under the name LightWebCallNative.
        return (LightWebCallNativeInterface) shadowOf(webView(activity)).getJavascriptInterface("LightWebCallNative");
    }

    /** Runs the main looper until the download of soft id has its final state in the table. */
    private void awaitDownload(DownloadDao dao, String softId) throws InterruptedException {
        // Loops while the status is -1 or 2, the values this helper treats as not final, for up to
        // 200 × 50 ms, about 10 s. It returns quietly on timeout, so callers assert the status
        // themselves.
        for (int i = 0; i < 200 && (dao.getStatus(softId) == -1 || dao.getStatus(softId) == 2); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void bridgeDownloadsInstallsAndReportsStates() throws Exception {
        MePageTest.install(app, "com.example.installed");
        com.zb.wxhbzs.download.InstalledPackages.getInstance().refresh(app);
        WebPageActivity activity = open("http://api.example/games", false);
        LightWebCallNativeInterface bridge = bridge(activity);

        // An installed package answers with state 200 and needs no download; an unknown package
        // answers with 0.
        bridge.initdownstatus("[{\"softid\":\"31\",\"softpname\":\"com.example.installed\"}]");
        idle();
        assertEquals("javascript:App.execdowncmd(31,200,0)", page(activity));
        bridge.initdownstatus("[{\"softid\":\"32\",\"softpname\":\"com.example.game\"}]");
        idle();
        assertEquals("javascript:App.execdowncmd(32,0,0)", page(activity));

        bridge.downstart("{\"softid\":\"32\",\"softpname\":\"com.example.game\",\"softname\":\"Game\",\"url\":\"http://api.example/apk/game.apk\"}");
        DownloadDao dao = new DownloadDao(app);
        // one main-looper task at a time, up to the download's start
        for (int i = 0; i < 200 && shadowOf(app.getSystemService(android.app.NotificationManager.class)).size() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // At the start, the page gets state 1 and the table holds status 2. When the download is
        // done, the status is 5 and the page gets 100; the notification is gone and the installer
        // is opened on an existing file.
        assertEquals("javascript:App.execdowncmd(32,1,1)", page(activity));
        assertEquals(2, dao.getStatus("32"));
        awaitDownload(dao, "32");
        assertEquals(5, dao.getStatus("32"));
        assertEquals("javascript:App.execdowncmd(32,100,1)", page(activity));
        assertEquals(0, shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).isFile());

        // After a new status query, downinstall starts the installer again on the same file, and
        // the page gets 100 with a trailing 0.
        bridge.initdownstatus("[{\"softid\":\"32\",\"softpname\":\"com.example.game\"}]");
        bridge.downinstall("32");
        idle();
        assertEquals("javascript:App.execdowncmd(32,100,0)", page(activity));
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void bridgeDeletesAFileThatIsNoApkAndKeepsAFailedDownload() throws Exception {
        WebPageActivity activity = open("http://api.example/games", false);
        LightWebCallNativeInterface bridge = bridge(activity);
        DownloadDao dao = new DownloadDao(app);

        // A downloaded file that is not an APK is deleted, the page is set back to 0 and no
        // installer starts.
        bridge.downstart("{\"softid\":\"41\",\"softpname\":\"com.example.a\",\"softname\":\"A\",\"url\":\"http://api.example/apk/readme.txt\"}");
        awaitDownload(dao, "41");
        String path = dao.getFilePath("41");
        assertFalse(new File(path).exists());
        assertEquals("javascript:App.execdowncmd(41,0,0)", page(activity));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A download from a URL that fails keeps its row with status 3, and a later status query
        // reports state 1 for it.
        bridge.downstart("{\"softid\":\"42\",\"softpname\":\"com.example.b\",\"softname\":\"B\",\"url\":\"http://api.example/missing.apk\"}");
        awaitDownload(dao, "42");
        assertEquals(3, dao.getStatus("42"));
        bridge.initdownstatus("[{\"softid\":\"42\",\"softpname\":\"com.example.b\"}]");
        idle();
        assertEquals("javascript:App.execdowncmd(42,1,0)", page(activity));
    }
}
