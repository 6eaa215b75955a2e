/*
 * Drives MainActivity under Robolectric. It checks that the tab bar and selectPage switch among
 * three pages, and that back first leaves the inner records view before it finishes the activity.
 * It also checks the me page's more-games entry. When the game hall package is missing, that entry
 * asks for confirmation, downloads the archive and starts its installer; when the package is
 * installed, it launches the package directly. Each test builds a fresh activity through start(),
 * and flagsOff resets the share and open flags after every test.
 */
package com.zb.wxhbzs.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.db.prefs.OpenFlagStore;
import com.zb.wxhbzs.db.prefs.ShareFlagStore;
import com.zb.wxhbzs.download.InstalledPackages;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.util.StorageDirs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen: its three pages, and the me page's "more games" entry (360 Game Hall).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package the more-games entry looks for. The download test expects the fetched archive to
     * declare this name, and the installed test expects its .Main activity to start.
     */
    private static final String GAME_HALL = "com.qihoo.gameunion";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // A @BeforeClass method runs once before any test in the class, so the server is shared by
        // all three tests.
        StandInServer.start();
    }

    @After
    public void flagsOff() {
        // the app's database helper outlives a test
        ShareFlagStore.saveShareFlag(app, "0");
        OpenFlagStore.saveOpenFlag(app, "0");
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached and isShown() gives real answers.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsAndSelectPageSwitchPagesAndBackFirstLeavesTheRecords() {
        // Marks the app's GrabService as an enabled accessibility service. Together with both
        // flags set to "1", this puts the first page's main button into the state the 暂停 assertion
        // below expects.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.zb.wxhbzs.service.GrabService");
        ShareFlagStore.saveShareFlag(app, "1");
        OpenFlagStore.saveOpenFlag(app, "1");
        MainActivity main = start();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        ViewGroup tabBar = main.findViewById(R.id.main_tabs);
        // One tab per page, with tab 0 selected at start.
        assertEquals(3, tabBar.getChildCount());
        assertTrue(tabBar.getChildAt(0).isSelected());
        assertTrue(main.findViewById(R.id.pager_main_qhb).isShown());
        assertEquals("暂停", ((Button) main.findViewById(R.id.pager_main_qhb)).getText().toString());

        // A link on the first page jumps to tab 1 without going through the tab bar.
        main.findViewById(R.id.pager_main_toremenyouxi).performClick();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(main.findViewById(R.id.pager_yx_root).isShown());
        tabBar.getChildAt(2).performClick();
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(main.findViewById(R.id.pager_me_loginbtn).isShown());
        assertFalse(main.findViewById(R.id.pager_main_qhb).isShown());

        // The first back press closes the records view (showmoney_root) and shows the first page's
        // root without finishing; only the second press finishes.
        main.selectPage(0);
        main.findViewById(R.id.qhbtn_cnt).performClick();
        assertTrue(main.findViewById(R.id.showmoney_root).isShown());
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.pager_main_qhbroot).isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreGamesDownloadsAndInstallsAMissingGameHall() throws Exception {
        MainActivity main = start();
        main.selectPage(2);
        main.findViewById(R.id.more_fl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The right button confirms the download, and the dialog must close on that click.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Makes at most 200 rounds. Each round runs one main-looper task, or sleeps 20 ms when the
        // looper is idle so the download thread can post, until the download notification appears.
        for (int i = 0; i < 200 && shadowOf(notifications).size() == 0; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals("360游戏大厅",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        // Waits the same way for the installer intent. The notification is expected to be gone
        // once the download completes.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The archive must be saved in the external tmp directory from StorageDirs.
        assertEquals(StorageDirs.getExternalDir("tmp", app), apk.getParent());
        assertEquals(GAME_HALL, app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void moreGamesOpensAnInstalledGameHall() {
        // Registers the package with a launcher activity and refreshes the InstalledPackages cache
        // so the entry sees it. The finally block drops it from the cache so later tests see it
        // missing again.
        MePageTest.install(app, GAME_HALL);
        InstalledPackages.getInstance().refresh(app);
        try {
            MainActivity main = start();
            main.selectPage(2);
            main.findViewById(R.id.more_fl).performClick();
            assertEquals(new ComponentName(GAME_HALL, GAME_HALL + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());
            // No confirmation dialog is shown when the package is already present.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            InstalledPackages.getInstance().remove(GAME_HALL);
        }
    }
}
