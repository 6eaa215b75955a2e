/*
 * Drives DownloadService directly with op 11 and an AppInfo built from JSON, then polls
 * DownloadManager's status for the package. One test expects the APK written at its declared size,
 * the temp file removed, an install intent started and the package-finish broadcast sent. The
 * other declares a size the file does not match and expects a paused download with no files and no
 * install. removeFiles deletes the paths of info, which download sets, after every test.
 */
package com.qihoo.gamead.download;

import android.app.Application;
import android.content.Intent;

import com.qihoo.gamead.AdSdk;
import com.qihoo.gamead.entity.AppInfo;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;
    /**
     * Set by download and read by removeFiles, so each test has to call download before it ends.
     */
    private AppInfo info;

    @Before
    public void setUp() throws Exception {
        app = AdSdk.reset();
    }


    @After
    public void removeFiles() {
        new File(info.getLocalApkPath()).delete();
        new File(info.getLocalTempPath()).delete();
    }

    private void download(String pname, int size) throws Exception {
        // apk_size is the length the downloaded file is held to, and the download URL is built
        // from the package name.
        info = AppInfo.parseAppInfo(new JSONObject().put("soft_id", "1").put("soft_name", "Game").put("pname", pname)
                .put("version_code", 3).put("apk_size", size).put("download_url", "http://api.example/exad/apk/" + pname + ".apk").toString());
        Intent intent = new Intent(app, DownloadService.class).putExtra("op", 11).putExtra("appInfo", info);
        // Runs onCreate and onStartCommand on the built service; the tests then poll, because the
        // download finishes later.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Gives null while DownloadManager knows no AppInfo for the package, so the waits keep polling
     * rather than throwing.
     */
    private static String status(String pname) {
        AppInfo known = DownloadManager.getInstance().getAppInfo(pname);
        return known == null ? null : known.getApkStatus();
    }

    @Test
    public void op11DownloadsTheApkAndStartsItsInstall() throws Exception {
        download("com.example.game", 4096);
        AdSdk.waitFor("downloaded", () -> AppInfo.STATUS_DOWNLOADED.equals(status("com.example.game")));
        // The APK is written under sdcard/u360/apk, with the dots of the package name turned into
        // dashes.
        assertEquals(4096, new File("sdcard/u360/apk/com-example-game.apk").length());
        assertFalse(new File(info.getLocalTempPath()).exists());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("file:///sdcard/u360/apk/com-example-game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> DownloadManager.ACTION_PACKAGE_FINISH.equals(i.getAction())));
    }

    @Test
    public void aFileOfAnotherSizeIsDroppedAndNotInstalled() throws Exception {
        download("com.example.other", 1000);
        // A declared size of 1000 ends in STATUS_PAUSE rather than STATUS_DOWNLOADED.
        AdSdk.waitFor("download stopped", () -> AppInfo.STATUS_PAUSE.equals(status("com.example.other")));
        assertFalse(new File(info.getLocalTempPath()).exists());
        assertFalse(new File(info.getLocalApkPath()).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
