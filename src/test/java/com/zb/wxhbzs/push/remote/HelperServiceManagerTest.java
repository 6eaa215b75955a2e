/*
 * Tests the singleton that binds to an outside helper service and reports, through a callback,
 * whether a package is account-bound. Robolectric's shadow application either serves the bind with
 * an in-process stub or refuses it. The main looper must be idled before the connection and the
 * answer arrive.
 */
package com.zb.wxhbzs.push.remote;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperServiceManagerTest {
    private static final Intent BIND = new Intent("com.qihoo.appstore.zhushouhelper.IZhushouHelperService")
            .setPackage("com.qihoo.appstore");
    private Application app;
    /**
     * Both stay null until the callback runs, and answeredOn records which looper it ran on.
     */
    private Boolean answer;
    private Looper answeredOn;

    /** The 360 Mobile Assistant's service, as the assistant app would serve it: one account-bound app. */
    static final class Assistant extends ZhushouHelperStub {
        @Override
        public boolean setAccountInfo(int loginType, String account, String uid, String userInfo, String token,
                String displayName, String iconUrl, boolean toEncode, boolean isZhushou10) {
            return false;
        }

        /**
         * Answers yes only for the package that query() asks about, so a true answer shows the
         * call reached this stub.
         */
        @Override
        public boolean isAccountBound(String packageName) {
            return "com.lorrevan.weixinhb".equals(packageName);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Clearing the static instance field makes each test build and bind a new manager.
     */
    @Before
    public void freshManager() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(HelperServiceManager.class, "instance", null);
    }

    private void query() {
        HelperServiceManager.getInstance().queryAsync("com.lorrevan.weixinhb", flag -> {
            answer = flag;
            answeredOn = Looper.myLooper();
        });
    }

    @Test
    public void queryWaitsForTheAssistantAndAnswersOnTheMainThread() {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BIND,
                new ComponentName("com.qihoo.appstore", "com.qihoo.appstore.zhushouhelper.ZhushouHelperService"),
                new Assistant());
        query();
        assertNull("queued until the service is bound", answer);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, answer);
        assertEquals(Looper.getMainLooper(), answeredOn);
    }

    @Test
    public void withoutTheAssistantTheAnswerIsFalse() {
        // The bind fails for this action, and the manager still answers, with false.
        shadowOf(app).declareActionUnbindable(BIND.getAction());
        query();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, answer);
    }
}
