/*
 * Tests the interstitial ad through AnmobAgent and AdInsertControl. Each test starts from
 * AdSdk.reset() and an agent whose insert listener logs "click" and "close" into calls. The tests
 * show the ad and wait until its root layout is among AdSdk.overlays(). They then tap the image or
 * the close button and check the listener log, the overlay list and the next started activity.
 * Other tests call control.showInsertAd directly with a parsed AdInfo, or send a download-complete
 * broadcast after the receivers are unregistered to check that no window follows.
 */
package com.qihoo.gamead.adinsert;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qihoo.gamead.AdSdk;
import com.qihoo.gamead.HttpClientTestRunner;
import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.download.AdDownloadTask;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.lightapp.CpsAdManager;
import com.qihoo.gamead.ui.gif.GifView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class InsertAdTest {
    /**
     * Listener callbacks in the order they came, compared through toString, e.g. "[close, click]".
     */
    private final List<String> calls = new ArrayList<>();
    private Application app;


    @Before
    public void setUp() throws Exception {
        // JUnit builds a new test instance, and so a new calls list, for each test, so only the
        // SDK state needs resetting here.
        app = AdSdk.reset();
        AnmobAgent.init(app);
        AnmobAgent.setAdInsertListener(new AdInsertLinstener() {
            @Override
            public void clickAd() {
                calls.add("click");
            }

            @Override
            public void closeAd() {
                calls.add("close");
            }
        });
    }

    /**
     * Asks for a portrait interstitial, then blocks until the "cps" control's root layout exists
     * and has been added as an overlay, so callers can read rootLayout without a null check.
     */
    private AdInsertControl showAd() throws InterruptedException {
        AnmobAgent.showInsertAd(app, AnmobAgent.SCREEN_PORTRAIT);
        AdInsertControl control = AdInsertControl.getInstance("cps");
        AdSdk.waitFor("interstitial window", () -> control.rootLayout != null && AdSdk.overlays().contains(control.rootLayout));
        return control;
    }

    @Test
    public void theInterstitialShowsCentredWithACloseButtonAndIsRemovedOnce() throws Exception {
        AdInsertControl control = showAd();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) control.rootLayout.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(240, params.width);
        // Two children: the ad image at index 0 and the close button at index 1, which the later
        // taps use.
        assertEquals(2, control.rootLayout.getChildCount());
        ImageView close = (ImageView) control.rootLayout.getChildAt(1);
        assertTrue("close.dat", close.getDrawable().getIntrinsicWidth() > 0);

        // Closing reports only "close" to the listener and takes the window off the overlays.
        close.performClick();
        assertEquals("[close]", calls.toString());
        assertTrue(AdSdk.overlays().isEmpty());
        // back in front and away again: the root made meanwhile was not attached, so only dropped
        control.show(app);
        control.remove();
        assertNull(control.rootLayout);

        // A second show needs a fresh root; an image added to the old root would make the child
        // count differ from 2.
        control = showAd();
        assertEquals("a new window, not a second image on the old one", 2, control.rootLayout.getChildCount());
        // Tapping the image at child 0 closes the window and reports "click" after the earlier
        // "close".
        control.rootLayout.getChildAt(0).performClick();
        assertEquals("[close, click]", calls.toString());
        assertTrue(AdSdk.overlays().isEmpty());
        // The tap opens the ad's page as an ACTION_VIEW intent on the Application.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://api.example/exad/page/240", web.getDataString());
    }

    @Test
    public void withoutNetworkATapOnlyClosesAndAGifIsPlayedByAGifView() throws Exception {
        // Skips the fetch: the AdInfo comes from inline JSON, and the image comes from a local
        // path ending in .gif.
        AdInsertControl control = AdInsertControl.getInstance("cps");
        AdInfo ad = AdInfo.parseAppInfo(new JSONObject("{\"action\":\"web\",\"action_url\":\"http://ads.example/p\",\"img_width\":400,\"img_height\":400}"));
        control.showInsertAd(app, ad, app.getCacheDir() + "/ad.gif");
        // For a .gif path the child at index 0 is a GifView.
        assertTrue(control.rootLayout.getChildAt(0) instanceof GifView);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) control.rootLayout.getLayoutParams();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // A 400x400 image on a screen narrower than 400 gets half of each screen side, so a
        // 320x470 screen would give a 160x235 window.
        assertEquals("wider than the screen: half of each side", screen.widthPixels / 2 + "x" + screen.heightPixels / 2, params.width + "x" + params.height);

        // With the network switched off, the tap below closes the window but starts no activity.
        AdSdk.network(app, false);
        control.rootLayout.getChildAt(0).performClick();
        assertTrue(AdSdk.overlays().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterStopNoAdIsShownUntilTheAdsAreAskedForAgain() throws Exception {
        // The agent's image-download receivers are unregistered, so the completion broadcast below
        // must not lead to a window.
        AnmobAgent.unregisterAdImageDownReceivers();
        Intent downloaded = new Intent(AdDownloadTask.ACTION_DOWNLOAD_COMPLETE)
                .putExtra("adinfo", AdInfo.parseAppInfo(new JSONObject("{\"img_width\":200,\"img_height\":200}")))
                .putExtra("realpath", app.getCacheDir() + "/ad.png");
        ((AdInfo) downloaded.getSerializableExtra("adinfo")).setType(2);
        app.sendBroadcast(downloaded);
        // Runs the queued work first, so an ad that was wrongly shown would already be set when
        // rootLayout is checked.
        AdSdk.settle();
        assertNull(AdInsertControl.getInstance("cps").rootLayout);
        // A second unregister must not throw.
        AnmobAgent.unregisterAdImageDownReceivers();

        // Asking for ads again with CpsAdManager.init lets showAd find a window as usual.
        CpsAdManager.init(app);
        showAd();
        assertFalse(AdSdk.overlays().isEmpty());
    }
}
