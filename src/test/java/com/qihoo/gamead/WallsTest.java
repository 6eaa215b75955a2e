/*
 * Drives the SDK's wall screens under Robolectric: the CPS wall with its four tab pages, the
 * exchange wall's typed pages, the detail page with its no-network view, and the popup the walls
 * show for an appInfo extra. Where possible, activities are started from the intents the SDK
 * itself issues. Views are found by class or by visible text, since many have no resource id.
 * Network state and manifest meta-data are switched per test through AdSdk. Every test starts from
 * reset() and ends with a settle, so no fetch spills into the next test.
 */
package com.qihoo.gamead;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.gamead.activity.AppDetailActivity;
import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.activity.layout.GameListView;
import com.qihoo.gamead.activity.layout.LoadingView;
import com.qihoo.gamead.activity.layout.NoNetworkView;
import com.qihoo.gamead.activity.layout.PopupLayout;
import com.qihoo.gamead.adapter.AdPagerAdapter;
import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.lightapp.CpsAdManager;
import com.qihoo.gamead.lightapp.activity.CpsAppActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class WallsTest {
    /**
     * This URL serves both as the link a wall page intercepts and as the detail page's url extra.
     */
    private static final String DETAIL = "http://ads.example/exad/detail?pname=com.example.game";
    private Application app;


    @Before
    public void setUp() throws Exception {
        app = AdSdk.reset();
    }

    @After
    public void letTheWallsFetchesEnd() throws InterruptedException {
        // a wall's tab fetch still running would build its page in the next test, after reset()
        AdSdk.settle();
    }

    /**
     * The first child of android.R.id.content is the root the Activity set, which the walls swap
     * between loading, list and popup views.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the first TextView in drawing order whose text equals the argument exactly. A miss
     * fails the test, so a bare call also asserts that the text is shown.
     */
    private static TextView text(View root, String text) {
        for (TextView view : AdSdk.find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checks the intent's target before building, so it is the SDK's own intent that starts
        // the Activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void theCpsWallLoadsItsFourTabsAndATabOrSwipeSelectsOne() throws Exception {
        CpsAdManager.init(app);
        CpsAdManager.openCpsApp(app);
        // openCpsApp starts the wall from the application, so the intent is read from the
        // application's shadow.
        Activity wall = start(CpsAppActivity.class, shadowOf(app).getNextStartedActivity());
        // Right after setup the wall shows its loading view, and the list replaces it once the tab
        // fetch returns.
        assertTrue(content(wall) instanceof LoadingView);
        AdSdk.waitFor("tabs", () -> content(wall) instanceof GameListView);

        ViewPager pager = AdSdk.find(content(wall), ViewPager.class).get(0);
        // items holds the page views in tab order. Each has a WebView whose last loaded URL
        // carries tab=i and mode=cps.
        List<View> pages = ((AdPagerAdapter) pager.getAdapter()).items;
        assertEquals(4, pages.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("http://ads.example/exad/list?flag=lite&tab=" + i + "&mode=cps&from=wxhbzs", AdSdk.loaded(pages.get(i)).get(0));
        }
        // Tapping the third label selects page 2. The selected label turns 0xff459e4a and the
        // others turn black.
        text(content(wall), "网游").performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xff459e4a, text(content(wall), "网游").getCurrentTextColor());
        assertEquals(0xff000000, text(content(wall), "推荐").getCurrentTextColor());
        // Setting the page, as a swipe does, recolors the labels the same way a tap does.
        pager.setCurrentItem(3);
        assertEquals(0xff459e4a, text(content(wall), "排行").getCurrentTextColor());

        WebView page = AdSdk.find(pages.get(3), WebView.class).get(0);
        // Handing a detail URL to the page's WebViewClient makes the wall start AppDetailActivity
        // with that URL in the url extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, DETAIL);
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DETAIL, detail.getStringExtra("url"));
    }

    @Test
    public void withoutNetworkTheCpsWallIsNotOpenedAndOnAServerErrorItCloses() throws Exception {
        CpsAdManager.init(app);
        // While offline, openCpsApp shows a toast and starts nothing.
        AdSdk.network(app, false);
        CpsAdManager.openCpsApp(app);
        assertEquals("当前网络环境不可用，请检查您的网络设置!", ShadowToast.getTextOfLatestToast());

        AdSdk.network(app, true);
        // With the QHCPS_CHANNEL meta-data removed, the fetch fails and the wall finishes while
        // its content is still the loading view.
        AdSdk.meta(app, "QHCPS_CHANNEL", null);
        Activity wall = Robolectric.buildActivity(CpsAppActivity.class).setup().get();
        AdSdk.waitFor("closed", wall::isFinishing);
        assertTrue(content(wall) instanceof LoadingView);
    }

    @Test
    public void theExchangeWallShowsTheTypedPages() throws Exception {
        AdSdk.meta(app, "ANMOB_MODE", "exchange");
        AnmobAgent.init(app);
        // WALL_RECHOT gives two pages, tab=2 and tab=3, with from=qch_default_3. WALL_SOFT below
        // gives only tab=0, with qch_default_1.
        AnmobAgent.showWallAd(app, AnmobAgent.WALL_RECHOT);
        Activity wall = start(ExchangeAppActivity.class, shadowOf(app).getNextStartedActivity());
        AdSdk.waitFor("tabs", () -> content(wall) instanceof GameListView);
        text(content(wall), "精品软件");
        text(content(wall), "热门游戏");
        List<String> urls = AdSdk.loaded(content(wall));
        // Sorting makes the check independent of the order in which the pages sit in the tree.
        Collections.sort(urls);
        assertEquals("[http://ads.example/exad/list?flag=lite&tab=2&mode=exchange&from=qch_default_3, "
                + "http://ads.example/exad/list?flag=lite&tab=3&mode=exchange&from=qch_default_3]", urls.toString());
        // The first EventReporter log entry is the wall-load event.
        assertEquals("360ad_wall_load", ShadowLog.getLogsForTag("EventReporter").get(0).msg);

        AnmobAgent.showWallAd(app, AnmobAgent.WALL_SOFT);
        Activity soft = start(ExchangeAppActivity.class, shadowOf(app).getNextStartedActivity());
        AdSdk.waitFor("page", () -> content(soft) instanceof GameListView);
        assertEquals("[http://ads.example/exad/list?flag=lite&tab=0&mode=exchange&from=qch_default_1]", AdSdk.loaded(content(soft)).toString());
    }

    @Test
    public void theDetailPageLoadsItsUrlAndWithoutNetworkATapTriesAgain() throws Exception {
        // Opened offline, the detail page shows NoNetworkView, and its WebView has loaded nothing,
        // so the last loaded URL is null.
        AdSdk.network(app, false);
        Activity detail = start(AppDetailActivity.class, new Intent(app, AppDetailActivity.class).putExtra("url", DETAIL));
        NoNetworkView noNetwork = AdSdk.find(content(detail), NoNetworkView.class).get(0);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(null, AdSdk.loaded(content(detail)).get(0));

        AdSdk.network(app, true);
        // The view with id 32789 inside NoNetworkView is the tap target. Once online, a tap hides
        // the view and loads DETAIL.
        noNetwork.findViewById(32789).performClick();
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(DETAIL, AdSdk.loaded(content(detail)).get(0));

        // loading shows until the page is done; a failed load offers the tap again
        View loading = content(detail).findViewById(32803);
        assertEquals(View.VISIBLE, loading.getVisibility());
        WebView web = AdSdk.find(content(detail), WebView.class).get(0);
        // An error followed by onPageFinished, the way a WebView reports a failed load, hides the
        // loading view and brings NoNetworkView back.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", DETAIL);
        shadowOf(web).getWebViewClient().onPageFinished(web, DETAIL);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        noNetwork.findViewById(32789).performClick();
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        ((View) text(content(detail), "返回").getParent()).performClick();
        // The parent of the back label is the clickable row, and clicking it finishes the
        // Activity.
        assertTrue(detail.isFinishing());
    }

    /**
     * Builds an AppInfo through the SDK's popup-message parser. viewUrl chooses the popup's
     * action: a URL opens a view, an empty one downloads the app.
     */
    private static AppInfo popupApp(String viewUrl) throws Exception {
        return AppInfo.parseAppInfoFromPopupMessage(new JSONObject().put("soft_id", "7001").put("name", "推荐游戏")
                .put("logo_url", "http://api.example/exad/img/96x96.png").put("version_code", 1).put("apk_size", 4096)
                .put("apkid", "com.example.game").put("down_url", "http://api.example/exad/apk/com.example.game.apk")
                .put("view_url", viewUrl).toString());
    }

    @Test
    public void thePopupOpensTheDetailOrDownloadsTheAppAndItsCloseFinishes() throws Exception {
        // An appInfo extra makes the wall show PopupLayout instead of its list.
        Activity cps = start(CpsAppActivity.class, new Intent(app, CpsAppActivity.class).putExtra("appInfo", popupApp(DETAIL)));
        assertTrue(content(cps) instanceof PopupLayout);
        ((View) text(content(cps), "点击打开").getParent()).performClick();
        Intent chooser = shadowOf(cps).getNextStartedActivity();
        // The tap starts a chooser whose wrapped EXTRA_INTENT has the view URL as its data, and
        // then the Activity finishes.
        assertEquals(DETAIL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(cps.isFinishing());

        Activity exchange = start(ExchangeAppActivity.class, new Intent(app, ExchangeAppActivity.class).putExtra("appInfo", popupApp("")));
        text(content(exchange), "推荐游戏");
        // Drains the services the wall started by itself, so the next started service is the one
        // from the tap.
        while (shadowOf(app).getNextStartedService() != null) {
            // the wall's own start of the download service
        }
        ((View) text(content(exchange), "点击下载>>").getParent()).performClick();
        Intent download = shadowOf(exchange).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The download request goes to DownloadService with op 11, and the wall finishes.
        assertEquals(11, download.getIntExtra("op", 0));
        assertTrue(exchange.isFinishing());

        Activity closed = start(ExchangeAppActivity.class, new Intent(app, ExchangeAppActivity.class).putExtra("appInfo", popupApp("")));
        // The second ImageView in drawing order is the close control, and clicking it finishes the
        // Activity.
        List<View> close = new ArrayList<>(AdSdk.find(content(closed), android.widget.ImageView.class));
        close.get(1).performClick();
        assertTrue(closed.isFinishing());

        AppInfo invalid = popupApp("");
        // With its download URLs emptied, the app shows no popup and the wall falls through to its
        // usual content.
        invalid.setDownloadUrls("");
        Activity wall = start(ExchangeAppActivity.class, new Intent(app, ExchangeAppActivity.class).putExtra("appInfo", invalid));
        assertFalse("an app without a download falls through to the wall", content(wall) instanceof PopupLayout);
    }
}
