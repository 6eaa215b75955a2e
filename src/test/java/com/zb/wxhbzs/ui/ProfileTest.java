/*
 * Tests ModifyPersonActivity, the profile screen, with accounts from MePageTest.signIn. A sex
 * chosen in the dialog is saved and shows again on a newly opened screen, and saving without a
 * choice keeps the stored sex. A photo picked from the gallery or the camera is cropped and
 * uploaded as the avatar. Saving is judged finished by a log line the activity writes. The photo
 * helper writes a real PNG to the crop's output path before delivering the result, and
 * MediaScanner answers the media scan the camera path needs.
 */
package com.zb.wxhbzs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.qihoo360.accounts.QihooAccount;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UCActivity;
import com.zb.wxhbzs.ui.activity.ModifyPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen (用户管理): the account's sex and avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media provider, as far as a camera intent's file:// output needs it (a scan). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ModifyPersonActivity open() {
        // Each call builds a new activity, so reopening shows what was saved rather than the open
        // screen's state.
        return Robolectric.buildActivity(ModifyPersonActivity.class, ModifyPersonActivity.createIntent(app)).setup().get();
    }

    private static String gender(Activity profile) {
        // Idles first so the sex loaded in the background has reached the text view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) profile.findViewById(R.id.modify_gender)).getText().toString();
    }

    private static void saved(Activity profile) throws Exception {
        profile.findViewById(R.id.modify_save).performClick();
        // Waits up to about 10 s for the success line logged under the activity's tag.
        MePageTest.waitFor(() -> ShadowLog.getLogsForTag("ModifyPersonActivity").stream()
                .anyMatch(log -> log.msg.equals("性别修改成功。")));
    }

    @Test
    public void theChosenSexIsSaved() throws Exception {
        MePageTest.signIn(app, 0, null);
        ModifyPersonActivity profile = open();
        assertEquals("未知", gender(profile));
        profile.findViewById(R.id.modify_gender_row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the sex dialog is 女.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("女", gender(profile));
        saved(profile);
        assertEquals("女", gender(open()));
    }

    @Test
    public void savingWithoutAChoiceKeepsTheSex() throws Exception {
        MePageTest.signIn(app, 1, null);
        ModifyPersonActivity profile = open();
        assertEquals("男", gender(profile));
        // Saving with no choice still logs success and leaves 男 stored.
        saved(profile);
        assertEquals("男", gender(open()));
    }

    /** Opens the photo menu, taps item and answers the started screen as the crop would. */
    private Intent photo(ModifyPersonActivity profile, int item) throws Exception {
        profile.findViewById(R.id.modify_avatar_row).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        assertFalse(menu.isShowing());
        Intent started = shadowOf(profile).getNextStartedActivity();
        // A 40×40 single-colour PNG written to the crop's output path is what the screen reads as
        // the cropped image.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(new File(profile.getCropOptions().outputUri.getPath()))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result's intent is empty, so the screen can only use the file written above.
        shadowOf(profile).receiveResult(started, Activity.RESULT_OK, new Intent());
        return started;
    }

    @Test
    public void aCroppedPhotoBecomesTheAvatar() throws Exception {
        QihooAccount before = MePageTest.signIn(app, 0, null);
        ModifyPersonActivity profile = open();
        ImageView avatar = profile.findViewById(R.id.modify_avatar);
        assertEquals(Intent.ACTION_GET_CONTENT, photo(profile, R.id.menu_avator_fromphoto).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        QihooAccount after = UCAccountHelper.getAccount(app);
        // The upload changes the account's q value and points the avatar URL at a local file.
        assertNotEquals(before.q, after.q);
        assertTrue(after.getAvatarUrl().startsWith("file:"));
        MePageTest.waitFor(() -> avatar.getDrawable() != null);
    }

    @Test
    public void anAvatarForAnAccountNoLongerSignedInAsksForTheSignIn() throws Exception {
        MePageTest.signIn(app, 0, null);
        // Registers MediaScanner under the authority media so the camera path's scan gets an
        // answer.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        ModifyPersonActivity profile = open();
        photo(profile, R.id.menu_avator_fromcarema);
        // the camera's photo goes to the crop
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result starts the upload. Signing out before the looper runs means the answer
        // arrives with no account saved, and the screen starts UCActivity.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // signed out while the upload was on its way
        UCAccountHelper.logout(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UCActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
