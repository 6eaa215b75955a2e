/*
 * Clicks the buttons of the two demo screens and checks the SDK state each click leaves behind:
 * the agent mode, the banner size and screen type in AdConfig, overlay windows for the
 * interstitial, and the Activity started for the wall. A third test sends the points broadcast and
 * checks which status values toast. setUp clears the SDK's static state before each test, because
 * those statics outlive a single test.
 */
package com.demo.qihoo.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.gamead.AdSdk;
import com.qihoo.gamead.HttpClientTestRunner;
import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.lightapp.activity.CpsAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class DemoScreensTest {


    @Before
    public void setUp() throws Exception {
        AdSdk.reset();
    }

    /**
     * Pops the next start the shadow recorded. When nothing was started it gets null and fails
     * with a NullPointerException, so each call also asserts that a start happened.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void screenTInitsAndShowsTheBannerInterstitialAndWallThroughTheAgent() throws Exception {
        Activity t = Robolectric.buildActivity(TMainActivity.class).setup().get();
        t.findViewById(ButtonIds.init).performClick();
        // After init the mode reads cps, replacing the all that reset() put in place.
        assertEquals("cps", AnmobAgent.ANMOB_MODE);

        t.findViewById(ButtonIds.showbanner).performClick();
        assertEquals("320x50", AdConfig.cpsAdSize);
        assertEquals(AnmobAgent.SCREEN_LANDSCAPE, AdConfig.cpsScreenType);

        t.findViewById(ButtonIds.showinsert).performClick();
        // The interstitial appears asynchronously, so the test polls the overlay windows for up to
        // 10 s instead of checking right after the click.
        AdSdk.waitFor("interstitial", () -> !AdSdk.overlays().isEmpty());

        ((EditText) t.findViewById(ButtonIds.wall_type)).setText("");
        t.findViewById(ButtonIds.showwall).performClick();
        // An empty wall type still opens the CPS wall. started() consumes each recorded start, so
        // the next check sees only the second click's start.
        assertEquals("no number: the last wall type", CpsAppActivity.class.getName(), started(t));
        ((EditText) t.findViewById(ButtonIds.wall_type)).setText("2");
        t.findViewById(ButtonIds.showwall).performClick();
        assertEquals(CpsAppActivity.class.getName(), started(t));
    }

    @Test
    public void screenLDrivesTheCpsManager() throws Exception {
        Activity l = Robolectric.buildActivity(LMainActivity.class).setup().get();
        l.findViewById(ButtonIds.open_adwall_activity).performClick();
        assertEquals(CpsAppActivity.class.getName(), started(l));

        l.findViewById(ButtonIds.sdk_info).performClick();
        // The toast echoes the mode value that reset() left in place.
        assertEquals("360 gamead SDK, ANMOB_MODE=all", ShadowToast.getTextOfLatestToast());

        l.findViewById(ButtonIds.initBanner).performClick();
        // After this screen's banner init, the size in AdConfig is empty, unlike the 320x50 set by
        // screen T.
        assertEquals("", AdConfig.cpsAdSize);

        l.findViewById(ButtonIds.initInsert).performClick();
        // The button makes itself unclickable after the first click, so the insert can be
        // initialized only once from this screen.
        assertFalse("once", l.findViewById(ButtonIds.initInsert).isClickable());
        AdSdk.waitFor("interstitial", () -> !AdSdk.overlays().isEmpty());

        l.findViewById(ButtonIds.open).performClick();
        // getNextStartedActivity returns null on an empty queue, which is how the test checks that
        // open started nothing.
        assertNull(shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void thePointsBroadcastToastsOnlyAnActivation() throws Exception {
        Intent points = new Intent("com.qihoo.gamead.action.INTEGRAL").putExtra("status", 3).putExtra("credit", 20);
        RuntimeEnvironment.getApplication().sendBroadcast(points);
        AdSdk.settle();
        // Status 3 must not toast. settle() runs the looper for 1.5 s, so a late toast would still
        // be caught.
        assertNull(ShadowToast.getTextOfLatestToast());

        // putExtra changes the same intent, so credit stays 20 and only the status becomes 5,
        // which toasts with the credit appended.
        RuntimeEnvironment.getApplication().sendBroadcast(points.putExtra("status", 5));
        AdSdk.settle();
        assertEquals("亲，您成功激活了一个应用，赠送: 20", ShadowToast.getTextOfLatestToast());
    }
}
