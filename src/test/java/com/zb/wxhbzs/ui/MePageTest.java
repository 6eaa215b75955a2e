/*
 * Tests the me page of MainActivity (page 2) and its user menu under Robolectric, using accounts
 * created through AccountBook. Some helpers are package-visible and are reused by other tests:
 * signIn stores a signed-in account the way the sign-in screen does, waitFor alternates idling the
 * main looper and sleeping until a condition holds, and install registers a package with a
 * launcher activity. Several tests sign the same phone in a second time to make the app's saved
 * session invalid, then save the newer session to make requests succeed again. Tests that install
 * packages drop them from the InstalledPackages cache in finally blocks.
 */
package com.zb.wxhbzs.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevan.weixinhb.R;
import com.qihoo.sdk.report.ReportSdk;
import com.qihoo.sdk.report.common.ReportSettings;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.AccountBook;
import com.zb.wxhbzs.GameApi;
import com.zb.wxhbzs.download.InstalledPackages;
import com.zb.wxhbzs.net.HttpHeader;
import com.zb.wxhbzs.net.Response;
import com.zb.wxhbzs.net.ResponseCallback;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UCActivityRegisterTest;
import com.zb.wxhbzs.uc.UCActivity;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.activity.ModifyPersonActivity;
import com.zb.wxhbzs.ui.activity.PassChangeActivity;
import com.zb.wxhbzs.ui.activity.WebPageActivity;
import com.zb.wxhbzs.ui.ad.MePager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's me page: the account, my games and the user menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    /**
     * Phone number every signIn registers; the account is looked up again by this number through
     * AccountBook.find and lastMessage.
     */
    static final String PHONE = "13800000002";
    /**
     * Packages installed by the my-games test; the list names FARM 星星农场.
     */
    private static final String FARM = "com.example.starfarm";
    private static final String TANKS = "com.example.tankwar";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Signs PHONE in as the sign-in screen does, with its sex (and avatar) kept on the server. */
    static QihooAccount signIn(Application app, int sex, String avatar) throws Exception {
        // Creates the account with password secret2, adds the avatar URL and sets info.sex. Sex 0
        // and 1 read back in the profile as 未知 and 男, and 2 gives the me page's woman icon.
        JSONObject account = AccountBook.create(app, PHONE, "secret2", true).put("avatar", avatar);
        account.getJSONObject("info").put("sex", sex);
        QihooAccount signedIn = AccountBook.signIn(app, account);
        // The app's screens read the account saved through UCAccountHelper. Setting the report
        // user id as well lets the exit test check that sign-out clears it.
        UCAccountHelper.saveAccount(app, signedIn);
        ReportSdk.setUserId(app, signedIn.qid);
        return signedIn;
    }

    /** Runs the main looper until done holds, waiting up to 10 s for the app's threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes at most 500 rounds of idle plus a 20 ms sleep, about 10 s. Each idle() runs
        // whatever background threads have posted so far.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails on timeout instead of returning quietly, so callers need no assert of their own.
        assertTrue(done.getAsBoolean());
    }

    private static MainActivity mePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the me page.
        main.selectPage(2);
        return main;
    }

    @Test
    public void signedOutItOffersTheSignInAndAsksForGamesWithoutASession() throws Exception {
        // Clears the property so the wait below only passes on a value set by this test's request.
        System.clearProperty("standin.gamehall.cookie");
        MainActivity main = mePage();
        assertEquals("我的", ((TextView) main.findViewById(R.id.pager_me_root).findViewById(R.id.title)).getText().toString());
        assertTrue(main.findViewById(R.id.pager_me_loginbtn).isShown());
        main.findViewById(R.id.pager_me_loginbtn).performClick();
        assertEquals(UCActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Even signed out, the my-games request goes out, with empty Q and T cookie values.
        waitFor(() -> "Q=; T=".equals(System.getProperty("standin.gamehall.cookie")));
    }

    @Test
    public void signedInItShowsTheAccountAndOpensTheProfile() throws Exception {
        // Sex 2 and an avatar URL: the logo should change from the launcher icon once the image
        // loads.
        QihooAccount account = signIn(app, 2, "http://api.example/exad/img/64x64.png");
        MainActivity main = mePage();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.pager_me_logined).isShown());
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.pager_me_userinfo)).getText().toString());
        assertEquals("UID " + account.qid, ((TextView) main.findViewById(R.id.pager_me_qid)).getText().toString());
        ImageView logo = main.findViewById(R.id.logo);
        // The logo starts as ic_launcher and changes only after the avatar arrives in the
        // background.
        waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        ImageView sex = main.findViewById(R.id.pager_me__sex);
        assertEquals(R.drawable.icon_woman, shadowOf(sex.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.modify_data).performClick();
        assertEquals(ModifyPersonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSexTheServerRefusesShowsNoIconAndIsAskedForAgain() throws Exception {
        signIn(app, 1, null);
        // signed in again elsewhere: the app's session is no longer valid
        QihooAccount elsewhere = AccountBook.signIn(app, AccountBook.find(app, PHONE));
        MainActivity main = mePage();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView sex = main.findViewById(R.id.pager_me__sex);
        // With the session refused, the sex icon is left empty.
        assertNull(sex.getDrawable());

        // After saving the working session, leaving and re-entering the me page makes it ask
        // again; sex 1 now gives the man icon.
        UCAccountHelper.saveAccount(app, elsewhere);
        main.selectPage(0);
        main.selectPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_man, shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    /** Installs package pname with a launcher screen, as the device's package manager would list it. */
    static void install(Application app, String pname) {
        PackageInfo game = new PackageInfo();
        game.packageName = pname;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = pname;
        // The PackageInfo alone makes the package count as installed. The activity and its
        // MAIN/LAUNCHER filter let a launch intent for the package resolve to pname.Main, which
        // the tests expect as the started component.
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName(pname, pname + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Hands the system's package broadcast to the app's receivers for it. (Robolectric registers the
     * manifest's receivers without their data scheme, so a sent package: intent would reach none.)
     */
    private void announce(String action, String pname) {
        // Receivers are matched by action only and called directly, so each one runs synchronously
        // on the test thread before announce returns.
        Intent intent = new Intent(action, Uri.parse("package:" + pname));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    @Test
    public void myGamesFillTheListAndOpenTheGameOrItsPage() throws Exception {
        // installed while the app runs, as the system announces it
        install(app, FARM);
        install(app, TANKS);
        announce(Intent.ACTION_PACKAGE_ADDED, FARM);
        announce(Intent.ACTION_PACKAGE_ADDED, TANKS);
        try {
            MainActivity main = mePage();
            ListView list = main.findViewById(R.id.mygame);
            // The two installed games give three list entries; positions 1 and 2 are the ones
            // checked below.
            waitFor(() -> list.getCount() == 3);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getChildAt(1);
            assertEquals("星星农场", ((TextView) row.findViewById(R.id.mygame_name)).getText().toString());
            // The row's logo loads asynchronously, after the name is already set.
            waitFor(() -> ((ImageView) row.findViewById(R.id.mygame_logo)).getDrawable() != null);

            // A click on an installed game launches its .Main activity.
            list.performItemClick(row, 1, 1);
            assertEquals(new ComponentName(FARM, FARM + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());
            // Once TANKS is announced removed, its row opens the game's web page in
            // WebPageActivity instead of launching it.
            announce(Intent.ACTION_PACKAGE_REMOVED, TANKS);
            list.performItemClick(list.getChildAt(2), 2, 2);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://gamehall.example/game/1003", page.getStringExtra("webUrl"));
        } finally {
            // Drops FARM from the shared InstalledPackages cache so later tests do not see it.
            InstalledPackages.getInstance().remove(FARM);
        }
    }

    @Test
    public void aRefusedRequestLeavesTheListEmptyAndTheNextRefreshAsksAgain() throws Exception {
        install(app, FARM);
        // Wraps a separately inflated page in a new MePager, so the list under test is not the one
        // the activity shows.
        View page = MePager.inflateView(mePage());
        MePager pager = new MePager(page);
        ListView list = page.findViewById(R.id.mygame);
        boolean[] answered = {false};
        Map<String, String> params = new HashMap<>();
        params.put("pnames", FARM);
        // Sends the request directly with these parameters and an empty Q/T cookie. The refused
        // answer still reaches the pager through onSuccess, and answered marks that it arrived.
        params.put("_t", "1");
        params.put("sign", "0");
        GameApi.sendRequest("get_gms_by_pns", "https://gamehall.example/Apiredpackage/getGamesByPname", params,
                new ResponseCallback() {
                    public void onSuccess(Response response, String tag) {
                        pager.onSuccess(response, tag);
                        answered[0] = true;
                    }

                    public void onFailure(Response response, String tag) {
                    }
                }, Collections.singletonList(new HttpHeader("Cookie", "Q=; T=")));
        waitFor(() -> answered[0]);
        // A refused answer leaves one entry. refresh() then asks again, and the farm game brings
        // the count to two.
        assertEquals(1, list.getCount());

        pager.refresh();
        waitFor(() -> list.getCount() == 2);
    }

    private static void tap(PassChangeActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles after the click so its posted work, and any toast, has happened before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home page's menu icon and then the menu item, answering the screen it starts. */
    private Intent menu(MainActivity main, int item) {
        // Returns the next started activity's intent, or null when the item starts none, as exit
        // does.
        main.findViewById(R.id.menu).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // The popup must be closed by the item click.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theUserMenuManagesTheAccountAndSignsOut() throws Exception {
        signIn(app, 1, null);
        MainActivity main = mePage();
        // The menu icon is on page 0.
        main.selectPage(0);
        assertEquals(ModifyPersonActivity.class.getName(), menu(main, R.id.menu_usermanage).getComponent().getClassName());
        Intent password = menu(main, R.id.menu_accountpass);
        // The same intent builds each new password screen; the left button just closes the screen.
        PassChangeActivity screen = Robolectric.buildActivity(PassChangeActivity.class, password).setup().get();
        screen.findViewById(R.id.btn_left).performClick();
        assertTrue(screen.isFinishing());

        // a code texted to the account and a new password change it, only with the account's session
        screen = Robolectric.buildActivity(PassChangeActivity.class, password).setup().get();
        tap(screen, R.id.pass_change_send);
        // smsCode reads the code out of the last message sent to PHONE.
        String code = UCActivityRegisterTest.smsCode(AccountBook.lastMessage(app, PHONE));
        ((EditText) screen.findViewById(R.id.pass_change_password)).setText("newpass2");
        ((EditText) screen.findViewById(R.id.pass_change_code)).setText((code.startsWith("0") ? "1" : "0") + code.substring(1));
        // The first digit is replaced with 0, or with 1 if it was already 0, so the code is always
        // wrong; for example, 482913 becomes 082913.
        tap(screen, R.id.pass_change_commit);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // A second sign-in makes the screen's saved session stale. With the correct code, both
        // commit and send are then refused as expired, and the password stays secret2.
        QihooAccount elsewhere = AccountBook.signIn(app, AccountBook.find(app, PHONE));
        ((EditText) screen.findViewById(R.id.pass_change_code)).setText(code);
        tap(screen, R.id.pass_change_commit);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.pass_change_send);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", AccountBook.find(app, PHONE).optString("password"));
        // Once the newer session is saved, the same commit succeeds, finishes the screen and
        // stores newpass2.
        UCAccountHelper.saveAccount(app, elsewhere);
        tap(screen, R.id.pass_change_commit);
        assertTrue(screen.isFinishing());
        assertEquals("newpass2", AccountBook.find(app, PHONE).optString("password"));
        // an e-mail account gets its code by mail
        UCAccountHelper.saveAccount(app, AccountBook.signIn(app, AccountBook.create(app, "me@example.com", "secret3", true)));
        // With an e-mail account saved, the same screen sends to that address, and the message
        // carries a six-digit code.
        tap(screen, R.id.pass_change_send);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountBook.lastMessage(app, "me@example.com").matches(".*\\d{6}.*"));

        // Exit starts no activity, clears the saved account and the report user id, and brings
        // back the me page's sign-in button.
        assertNull(menu(main, R.id.menu_exit));
        assertNull(UCAccountHelper.getAccount(app));
        assertNull(ReportSettings.getString(app, "user_id"));
        main.selectPage(2);
        assertTrue(main.findViewById(R.id.pager_me_loginbtn).isShown());

        // signed out, the icon opens the sign-in screen
        main.selectPage(0);
        main.findViewById(R.id.menu).performClick();
        assertEquals(UCActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
