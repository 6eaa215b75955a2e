/*
 * Checks which ad path AnmobAgent.init starts for the ANMOB_MODE manifest value. Cps sets
 * CpsAdManager's context, exchange sets AdInstaller's, and an unknown value only logs an
 * IllegalArgumentException under the AnmobAgent tag. Each test begins from AdSdk.reset(), which
 * clears those contexts.
 */
package com.qihoo.gamead;

import android.app.Application;

import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.lightapp.CpsAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnmobInitTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AdSdk.reset();
    }

    @Test
    public void initInTheManifestsCpsModeStartsTheCpsAds() throws Exception {
        AnmobAgent.init(app);
        // With no override, the manifest's mode is cps, replacing the all that reset() set.
        assertEquals("cps", AnmobAgent.ANMOB_MODE);
        // CpsAdManager's appContext is read by reflection, while AdInstaller's is read directly.
        java.lang.reflect.Field f = CpsAdManager.class.getDeclaredField("appContext");
        f.setAccessible(true);
        assertSame(app, f.get(null));
        assertNull(AdInstaller.appContext);
    }

    @Test
    public void initInExchangeModeStartsTheExchangeAds() {
        AdSdk.meta(app, "ANMOB_MODE", "exchange");
        AnmobAgent.init(app);
        assertSame(app, AdInstaller.appContext);
    }

    @Test
    public void anUnknownModeIsOnlyLogged() {
        AdSdk.meta(app, "ANMOB_MODE", "mediav");
        AnmobAgent.init(app);
        assertNull(AdInstaller.appContext);
        assertTrue(ShadowLog.getLogsForTag("AnmobAgent").get(0).throwable instanceof IllegalArgumentException);
    }
}
