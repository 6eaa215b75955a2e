/*
 * Checks what the application's onCreate sets up under Robolectric: the app singleton, the SSO
 * auth key and account store, the image loader, the installed-package list, and a sample rate that
 * the statistics code stores from a background request.
 */
package com.zb.wxhbzs;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.accounts.base.store.DefaultAccountStore;
import com.qihoo360.accounts.sso.svc.SsoConfig;
import com.zb.wxhbzs.download.InstalledPackages;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test, and so before Robolectric creates the application whose
        // startup requests the config.
        StandInServer.start();
    }

    @Test
    public void onCreateStartsTheSdksAndLibraries() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test, so onCreate has already run.
        assertSame(app, AppContext.getInstance());
        assertEquals("YOUR_SSO_APP_ID", SsoConfig.getAuthKey());
        assertTrue(SsoConfig.accountStore instanceof DefaultAccountStore);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(InstalledPackages.getInstance().contains(app.getPackageName()));
        // the statistics SDK fetched its control config from the stand-in server
        assertEquals(50, TestWait.prefLong(app, "qh_report", "sample_rate"));
    }
}
