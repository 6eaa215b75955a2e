package com.qihoo.gamead;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.lightapp.CpsAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnmobInitTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AdSdk.reset();
        app = RuntimeEnvironment.getApplication();
    }

    static void setMode(Application app, String mode) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString("ANMOB_MODE", mode);
    }

    @Test
    public void initInTheManifestsCpsModeStartsTheCpsAds() throws Exception {
        AnmobAgent.init(app);
        assertEquals("cps", AnmobAgent.ANMOB_MODE);
        java.lang.reflect.Field f = CpsAdManager.class.getDeclaredField("appContext");
        f.setAccessible(true);
        assertSame(app, f.get(null));
        assertNull(AdInstaller.appContext);
    }

    @Test
    public void initInExchangeModeStartsTheExchangeAds() {
        setMode(app, "exchange");
        AnmobAgent.init(app);
        assertSame(app, AdInstaller.appContext);
    }

    @Test
    public void anUnknownModeIsOnlyLogged() {
        setMode(app, "mediav");
        AnmobAgent.init(app);
        assertNull(AdInstaller.appContext);
        assertTrue(ShadowLog.getLogsForTag("AnmobAgent").get(0).throwable instanceof IllegalArgumentException);
    }
}
