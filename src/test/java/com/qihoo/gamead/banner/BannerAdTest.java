/*
 * Tests the floating banner ad: fetching and showing it through AnmobAgent, its window settings,
 * and what a tap starts. The first test waits until the fetched image marks the banner as shown,
 * then brings the app to the front so the window is added. It then follows a tap through the
 * download dialog into DownloadService. The other tests call AdFetchTask.fetchAd with an installed
 * package and with another type, and show hand-built AdInfo objects on one prepared banner to
 * check the web action and the cps and exchange walls.
 */
package com.qihoo.gamead.banner;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.qihoo.gamead.AdSdk;
import com.qihoo.gamead.HttpClientTestRunner;
import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.adfetch.AdFetchTask;
import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.lightapp.activity.CpsAppActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class BannerAdTest {
    private Application app;


    @Before
    public void setUp() throws Exception {
        app = AdSdk.reset();
        AnmobAgent.init(app);
    }

    @Test
    public void theFetchedBannerShowsAtTheTopInFrontAndItsTapOffersTheDownload() throws Exception {
        // Asks for a 320x50 banner at the top in portrait; the fetch and the image download finish
        // later, so the next line polls.
        AnmobAgent.showBannerAd(app, AnmobAgent.SCREEN_PORTRAIT, "320x50", AnmobAgent.POSITION_TOP);
        FloatBannerAd banner = FloatBannerAd.getInstance("cps");
        // shown turns true once the image has reached the banner; the window is awaited separately
        // below.
        AdSdk.waitFor("ad image downloaded and handed to the banner", () -> banner.shown);

        // The next wait expects the banner window to follow from bringing the app to the front.
        AdSdk.foreground(app);
        AdSdk.waitFor("banner window added", () -> banner.imageView != null && AdSdk.overlays().contains(banner.imageView));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.imageView.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE, params.type);
        // Polled because the window's height reaches the ad's 50 pixels after the window is added.
        AdSdk.waitFor("expanded to the ad's height", () -> params.height == 50);

        // A tap on this ad opens a dialog, and its positive button starts the download.
        banner.imageView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载推荐游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The same op 11 request with an AppInfo extra that DownloadServiceTest sends to the
        // service directly.
        assertEquals(11, service.getIntExtra("op", 0));
        assertEquals("com.example.game", ((AppInfo) service.getSerializableExtra("appInfo")).getPackageName());
    }

    @Test
    public void anAdForAnAppInstalledAtItsVersionIsDroppedAndAnUnknownTypeGetsNoAd() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.versionCode = 1;
        // With com.example.game installed at version code 1, fetchAd for type 1 gives no ad.
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertNull(new AdFetchTask(app, 1, 1, "cps").fetchAd());
        // Type 4 also gives null; the assertion message names the errno the reply carries.
        assertNull("errno 1", new AdFetchTask(app, 4, 1, "cps").fetchAd());
    }

    @Test
    public void aTapOpensTheWebPageOrTheWallOfTheAdsMode() throws Exception {
        FloatBannerAd banner = FloatBannerAd.getInstance("cps");
        // One banner is prepared once and then shown with three ads in a row; after each tap the
        // next started activity is checked.
        banner.prepare(app);
        banner.showAd(app, ad("web", "cps"), null);
        banner.imageView.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://ads.example/page", web.getDataString());

        banner.showAd(app, ad("wall", "cps"), null);
        banner.imageView.performClick();
        // Action "wall" in "cps" mode opens CpsAppActivity.
        assertEquals(CpsAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        banner.showAd(app, ad("wall", "exchange"), null);
        banner.imageView.performClick();
        // The same action in "exchange" mode opens ExchangeAppActivity instead, and the last
        // EventReporter line logs the click with the ad's content id 9.
        assertEquals(ExchangeAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventReporter");
        assertEquals("360ad_banner_click {adid=9}", events.get(events.size() - 1).msg);
    }

    /**
     * Builds a 320x50 ad with content id 9 and the given action and mode; every ad points at the
     * same action_url.
     */
    private static AdInfo ad(String action, String mode) throws Exception {
        return AdInfo.parseAppInfo(new JSONObject().put("ad_content_id", 9).put("action", action).put("mode", mode)
                .put("action_url", "http://ads.example/page").put("img_width", 320).put("img_height", 50));
    }
}
