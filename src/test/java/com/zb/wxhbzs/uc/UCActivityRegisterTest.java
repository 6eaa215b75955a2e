/*
 * Walks the registration forms of the sign-in activity as a user would, tapping and typing through
 * helpers shared with UCActivityTest. It checks the resulting toasts, dialogs and views.
 * AccountBook supplies the texted messages, the last captcha and stored accounts, and creates
 * accounts up front. A flow succeeds when UCAccountHelper reports the new account and the activity
 * is finishing. dialog() taps through error dialogs and idles the main looper so that work posted
 * by a tap completes.
 */
package com.zb.wxhbzs.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.ui.tools.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zb.wxhbzs.uc.UCActivityTest.click;
import static com.zb.wxhbzs.uc.UCActivityTest.open;
import static com.zb.wxhbzs.uc.UCActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration on the sign-in screen that UCActivity opens, against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class UCActivityRegisterTest {
    /**
     * The number typed first is shorter than this one and fails the phone check.
     */
    static final String PHONE = "13800000002";
    static final String EMAIL = "new.user@example.com";
    static final String PASSWORD = "secret2";

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity and taps quick register, which shows the phone form.
     */
    private static Activity openPhoneRegistration() {
        Activity activity = open(null);
        click(activity, R.id.login_quick_register);
        return activity;
    }

    /**
     * Email registration is reached from the phone form through its email button.
     */
    private static Activity openEmailRegistration() {
        Activity activity = openPhoneRegistration();
        click(activity, R.id.register_email_button);
        return activity;
    }

    /** The code of a texted message, as its owner reads it. */
    public static String smsCode(String message) {
        // Keeps only the digits and drops the first three, so digits 123456789 give 456789. It
        // throws if the message is null or has fewer than three digits.
        return message.replaceAll("\\D", "").substring(3);
    }

    /** Taps a button of the error dialog on screen, and idles. */
    private static String dialog(int button) {
        // The message is read before the tap, because the click may dismiss this dialog or open
        // another one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.add_accounts_dialog_error_message)).getText().toString();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void quickRegisterAndTheSwitchesShowThePhoneAndEmailViews() {
        Activity activity = openPhoneRegistration();
        // isShown needs the view and all its parents visible, so it tells which form is on screen.
        assertTrue(activity.findViewById(R.id.register_down_sms_reg).isShown());
        assertFalse(activity.findViewById(R.id.login_click).isShown());
        click(activity, R.id.register_email_button);
        assertTrue(activity.findViewById(R.id.register_email_click).isShown());
        assertFalse(activity.findViewById(R.id.register_down_sms_reg).isShown());
        click(activity, R.id.register_phone_button);
        assertTrue(activity.findViewById(R.id.register_down_sms_reg).isShown());
    }

    @Test
    public void registerByPhoneWithTheTextedCodeSignsTheNewAccountIn() {
        Activity activity = openPhoneRegistration();
        type(activity, R.id.register_down_sms_tel_text, "1380000");
        type(activity, R.id.register_down_sms_password_text, PASSWORD);
        click(activity, R.id.register_down_sms_reg);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.register_down_sms_tel_text, PHONE);
        click(activity, R.id.register_down_sms_reg);
        assertTrue(activity.findViewById(R.id.register_down_sms_captcha_commit).isShown());
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.register_down_sms_captcha_phone)).getText().toString());
        // A valid number gets a first code, and the resend below texts another one.
        String first = smsCode(AccountBook.lastMessage(app, PHONE));

        click(activity, R.id.register_down_sms_captcha_send_click);
        String code = smsCode(AccountBook.lastMessage(app, PHONE));
        // The typed code is wrong either way: the earlier code if the resend changed it, or else
        // six zeros.
        type(activity, R.id.register_down_sms_captcha_text, first.equals(code) ? "000000" : first);
        click(activity, R.id.register_down_sms_captcha_commit);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code signs nobody in.
        assertNull(UCAccountHelper.getAccount(app));

        type(activity, R.id.register_down_sms_captcha_text, code);
        click(activity, R.id.register_down_sms_captcha_commit);
        assertEquals(PHONE, UCAccountHelper.getAccount(app).getAccount());
        // The signed-in account carries the q value stored for that phone.
        assertEquals(AccountBook.find(app, PHONE).optString("q"), UCAccountHelper.getAccount(app).q);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRegisteredPhoneOffersTheLogin() {
        // Seeds an existing account so the attempt takes the already-registered branch.
        AccountBook.create(app, PHONE, PASSWORD, true);
        Activity activity = openPhoneRegistration();
        type(activity, R.id.register_down_sms_tel_text, PHONE);
        type(activity, R.id.register_down_sms_password_text, PASSWORD);
        click(activity, R.id.register_down_sms_reg);
        assertEquals("手机号" + PHONE + "已注册，是否直接登录？", dialog(R.id.add_accounts_dialog_error_ok_btn));
        assertEquals(PHONE, UCAccountHelper.getAccount(app).getAccount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerByEmailThenActivateAndLogIn() {
        Activity activity = openEmailRegistration();
        assertTrue(activity.findViewById(R.id.register_email_captcha_layout).isShown());
        // Tapping the captcha image fetches a new one, so the text differs.
        String shown = AccountBook.lastCaptcha(app);
        click(activity, R.id.register_email_captcha_imageView);
        assertNotEquals(shown, AccountBook.lastCaptcha(app));

        type(activity, R.id.register_qaet_account, "new.user@");
        type(activity, R.id.register_email_password, PASSWORD);
        type(activity, R.id.register_email_captcha_text, AccountBook.lastCaptcha(app));
        click(activity, R.id.register_email_click);
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.register_qaet_account, EMAIL);
        click(activity, R.id.register_email_click);
        assertTrue(activity.findViewById(R.id.register_email_submit).isShown());
        assertEquals(EMAIL, ((TextView) activity.findViewById(R.id.register_email_addr)).getText().toString());

        // logging in before the activation leads back to the activation view, with the account saved
        click(activity, R.id.register_email_submit);
        // Two dialogs follow the login tap: the first is confirmed without reading it, and OK on
        // the second leaves the activation view showing.
        dialog(R.id.add_accounts_dialog_error_ok_btn);
        assertEquals("该邮箱帐号尚未激活，是否现在激活？", dialog(R.id.add_accounts_dialog_error_ok_btn));
        assertTrue(activity.findViewById(R.id.register_email_submit).isShown());
        // The typed address is remembered as the account even though sign-in did not finish.
        assertEquals(EMAIL, UiUtils.getAccount(app));
        assertFalse(activity.isFinishing());

        // the activation request, then the login
        click(activity, R.id.register_email_submit);
        // The first submit's dialog is cancelled, and the second submit's dialog is confirmed,
        // which signs the account in.
        dialog(R.id.add_accounts_dialog_error_cancel_btn);
        click(activity, R.id.register_email_submit);
        dialog(R.id.add_accounts_dialog_error_ok_btn);
        assertEquals(EMAIL, UCAccountHelper.getAccount(app).getAccount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRegisteredEmailOffersTheLogin() {
        // Seeds an existing account so the email attempt takes the already-registered branch.
        AccountBook.create(app, EMAIL, PASSWORD, true);
        Activity activity = openEmailRegistration();
        type(activity, R.id.register_qaet_account, EMAIL);
        type(activity, R.id.register_email_password, PASSWORD);
        type(activity, R.id.register_email_captcha_text, AccountBook.lastCaptcha(app));
        click(activity, R.id.register_email_click);
        assertEquals("邮箱" + EMAIL + "已注册，是否直接登录？", dialog(R.id.add_accounts_dialog_error_ok_btn));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheLicenceTickedNothingIsSent() {
        Activity activity = openPhoneRegistration();
        type(activity, R.id.register_down_sms_tel_text, PHONE);
        type(activity, R.id.register_down_sms_password_text, PASSWORD);
        // The licence box starts ticked, so this tap unticks it.
        click(activity, R.id.register_down_sms_auto_read_lisence);
        click(activity, R.id.register_down_sms_reg);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // No code was texted, and the phone form stays on screen.
        assertNull(AccountBook.lastMessage(app, PHONE));
        assertTrue(activity.findViewById(R.id.register_down_sms_reg).isShown());

        // The licence link opens an AlertDialog titled with the terms.
        click(activity, R.id.register_down_sms_license);
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("《360用户服务条款》", shadowOf(licence).getTitle().toString());
    }

    @Test
    public void fieldsClearShowAndSuggest() throws Exception {
        Activity activity = openPhoneRegistration();
        EditText phone = activity.findViewById(R.id.register_down_sms_tel_text);
        phone.setText(PHONE);
        // The delete button shows only while the field has text, and tapping it clears the field.
        assertTrue(activity.findViewById(R.id.register_down_sms_delete_tel).isShown());
        click(activity, R.id.register_down_sms_delete_tel);
        assertEquals("", phone.getText().toString());
        assertFalse(activity.findViewById(R.id.register_down_sms_delete_tel).isShown());
        toggles(activity, R.id.register_down_sms_password_text, R.id.register_down_sms_show_password);

        click(activity, R.id.register_email_button);
        EditText password = activity.findViewById(R.id.register_email_password);
        password.setText(PASSWORD);
        click(activity, R.id.register_email_delete_password);
        assertEquals("", password.getText().toString());
        toggles(activity, R.id.register_email_password, R.id.register_email_show_password);

        AutoCompleteTextView account = activity.findViewById(R.id.register_qaet_account);
        // Suggestions are filtered off the main thread, so the loop sleeps and idles up to 50
        // times, about one second, until the adapter fills.
        account.setText("abc@1");
        for (int i = 0; i < 50 && account.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The typed "1" after @ matches two domains, listed in this order.
        assertEquals(2, account.getAdapter().getCount());
        assertEquals("abc@163.com", account.getAdapter().getItem(0));
        assertEquals("abc@126.com", account.getAdapter().getItem(1));
    }

    /** The show/hide button flips the password between shown and hidden. */
    private static void toggles(Activity activity, int field, int button) {
        EditText password = activity.findViewById(field);
        // The starting state is read first, so the check works whether the field starts hidden or
        // shown: two taps must flip it and then flip it back.
        boolean hidden = password.getTransformationMethod() instanceof PasswordTransformationMethod;
        click(activity, button);
        assertEquals(!hidden, password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(activity, button);
        assertEquals(hidden, password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
