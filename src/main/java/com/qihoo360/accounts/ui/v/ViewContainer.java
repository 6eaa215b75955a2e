package com.qihoo360.accounts.ui.v;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.a.a.c.ClientConfig;

/**
 * The screen that hosts the account views. Views by index: 0 login, 1 e-mail registration, 3 phone
 * registration, 4 SMS code, 5 e-mail activation, 6 find password by phone.
 */
public interface ViewContainer {

    /** Shows the view with this index and hides the others. */
    void showView(int index);

    View getLoginView();

    View getRegisterEmailActiveView();

    View getRegisterDownSmsView();

    View getDownSmsCaptchaView();

    View getFindPwdByMobileView();

    /** The account to prefill, or null. */
    String getInitAccount();

    boolean isRegisterByUserName();

    boolean isCaptchaFree();

    /** Who this client is to the account server. */
    ClientConfig getClientParams();

    /** The Looper the account requests answer on. */
    Looper getRequestLooper();

    ResultListener getResultListener();
}
