/*
 * Tests push configuration loading in ConfigDispatcher together with StackConfig, KeepAliveManager
 * and the keep-alive job service. Before each test the static singletons are cleared by
 * reflection, and StandInServer is started once for the whole class. Most tests call
 * loadPushConfigure with an Answer that records the one callback, then poll the main looper until
 * reason leaves -1. A reason still at -1 right after the call shows the answer did not come at
 * once from the cached list. The cases are the server list and its cache, disconnect counting, no
 * network, a reply without servers, the keep-alive job restarting push, and StackConfig through a
 * Parcel.
 */
package com.qihoo.pushsdk.config;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;

import com.qihoo.pushsdk.keepalive.KeepAliveManager;
import com.qihoo.pushsdk.keepalive.PushKeepLiveJobSerivce;
import com.qihoo.pushsdk.local.LocalPushHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
    private Context context;

    /** One onConfigResult call; reason stays -1 until it comes. */
    static final class Answer implements ConfigResultListener {
        DispatchConfig dispatch;
        PushConfig server;
        boolean ok;
        int reason = -1;

        @Override
        public void onConfigResult(DispatchConfig dispatchConfig, PushConfig pushConfig, boolean isSuccess, int reason,
                boolean forceRetry) {
            this.dispatch = dispatchConfig;
            this.server = pushConfig;
            this.ok = isSuccess;
            this.reason = reason;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshSingletons() {
        context = RuntimeEnvironment.getApplication();
        // the SDK's singletons would keep an earlier test's Application and state
        ReflectionHelpers.setStaticField(ConfigDispatcher.class, "instance", null);
        ReflectionHelpers.setStaticField(StackConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(KeepAliveManager.class, "instance", null);
        // The job service holds its own static KeepAliveManager reference, so it is cleared as
        // well.
        ReflectionHelpers.setStaticField(PushKeepLiveJobSerivce.class, "keepAliveManager", null);
    }

    /**
     * Passes forceRetry false and returns at once, so reason is still -1 unless the result was
     * delivered during the call.
     */
    private Answer load() {
        Answer answer = new Answer();
        ConfigDispatcher.getInstance(context).loadPushConfigure(answer, false);
        return answer;
    }

    /** Runs the main looper, where Volley delivers, until the answer came. */
    private static Answer await(Answer answer) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; it returns even without an answer and
        // leaves the check to the caller.
        for (int i = 0; i < 200 && answer.reason < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    /**
     * Expects a non-empty list whose first element is a PushConfig.
     */
    private static int firstPort(DispatchConfig dispatch) {
        return ((PushConfig) dispatch.pushConfigList.get(0)).getServerPort();
    }

    @Test
    public void loadAnswersAServerOfTheDispatchersListThenFromCache() throws Exception {
        StackConfig.getInstance().setProductName("demo");
        Answer fresh = await(load());

        assertTrue(fresh.ok);
        assertEquals(0, fresh.reason);
        // Each listed server is compared with the address dispatch.example resolves to, not with a
        // fixed IP.
        String loopback = InetAddress.getByName("dispatch.example").getHostAddress();
        assertEquals(2, fresh.dispatch.pushConfigList.size());
        for (Object server : fresh.dispatch.pushConfigList) {
            assertEquals(loopback, ((PushConfig) server).getServerIp());
        }
        assertEquals("a line without port", 80, ((PushConfig) fresh.dispatch.pushConfigList.get(1)).getServerPort());
        // The chosen server is taken from the dispatcher's list.
        assertTrue(fresh.dispatch.pushConfigList.contains(fresh.server));

        Answer cached = load();
        assertEquals("answered at once from the list of this network", 0, cached.reason);
        assertTrue(fresh.dispatch.pushConfigList.contains(cached.server));
    }

    @Test
    public void disconnectsAskTheDispatcherAgainAndConnectResetsThem() throws Exception {
        StackConfig.getInstance().setProductName("demo");
        Answer first = await(load());
        int port = firstPort(first.dispatch);
        ConfigDispatcher dispatcher = ConfigDispatcher.getInstance(context);

        // Three disconnects of the same server reach the failure maximum.
        for (int i = 0; i < 3; i++) {
            dispatcher.onDisconnected(first.server);
        }
        Answer retried = load();
        assertEquals("the maximum of failures asks the dispatcher", -1, retried.reason);
        await(retried);
        assertEquals(0, retried.reason);
        // The new list starts again with a retry count of 0.
        assertEquals(0, retried.dispatch.getRetryCount());
        assertNotEquals("sent with retry=1, the dispatcher gives other servers", port, firstPort(retried.dispatch));

        // A disconnect followed by onConnected resets the count, so the next load still answers
        // from the cached list.
        dispatcher.onDisconnected(retried.server);
        dispatcher.onConnected(retried.server);
        assertEquals("connected again: the list stays", 0, load().reason);

        // Four disconnects go past the maximum.
        for (int i = 0; i < 4; i++) {
            dispatcher.onDisconnected(retried.server);
        }
        Answer cleared = load();
        assertEquals("past the maximum the list is dropped", -1, cleared.reason);
        assertEquals(0, await(cleared).reason);
        // Once the list is dropped, the first port matches the very first load again, unlike the
        // retried list above.
        assertEquals(port, firstPort(cleared.dispatch));
    }

    @Test
    public void loadReportsNoNetworkAndAReplyWithoutServers() throws Exception {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, load answers during the call with ok false and reason 1.
        shadowOf(manager).setActiveNetworkInfo(null);
        Answer offline = load();
        assertFalse(offline.ok);
        assertEquals(1, offline.reason);

        shadowOf(manager).setActiveNetworkInfo(network);
        // no product name set: the dispatcher has no server for it
        Answer none = await(load());
        assertFalse(none.ok);
        // A reply with no servers gives reason 3 and no chosen server.
        assertEquals(3, none.reason);
        assertNull(none.server);
    }

    @Test
    public void keepAliveJobStartsPushAgainOnlyOnceItWasStarted() throws Exception {
        PushKeepLiveJobSerivce job = Robolectric.setupService(PushKeepLiveJobSerivce.class);
        // Before startPush the job returns false and loads no configuration.
        assertFalse(job.onStartJob(null));
        assertTrue("never started: nothing loaded", ConfigDispatcher.getInstance(context).configMap.isEmpty());

        StackConfig param = new StackConfig();
        param.setProductName("demo");
        // startPush schedules the keep-alive job, and the first pending job must target
        // PushKeepLiveJobSerivce.
        LocalPushHelper.startPush(context, param);
        JobInfo scheduled = context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(PushKeepLiveJobSerivce.class.getName(), scheduled.getService().getClassName());

        // the process lost its push state before the system runs the job
        ReflectionHelpers.setStaticField(ConfigDispatcher.class, "instance", null);
        // A blank StackConfig replaces the one startPush set, so the "demo" read back below has to
        // come from what the job restores.
        StackConfig.setInstance(new StackConfig());
        ConfigDispatcher dispatcher = ConfigDispatcher.getInstance(context);
        // The job still returns false, but it puts the product name back and loads the server
        // list, which arrives later.
        assertFalse(job.onStartJob(null));
        assertEquals("demo", StackConfig.getInstance().getProductName());
        // Same polling as await, but waiting for configMap to fill.
        for (int i = 0; i < 200 && dispatcher.configMap.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the push server list was loaded", dispatcher.configMap.isEmpty());
    }

    @Test
    public void stackConfigCrossesAParcelAndReplacesTheSingleton() {
        StackConfig config = StackConfig.getInstance();
        config.setProductName("demo");
        config.dispatcherUser = "user1";
        config.connectingTimeOut = 1;
        config.pongTimeOut = 2;
        config.bindAckTimeOut = 3;
        config.unBindAckTimeOut = 4;
        config.dispatcherIPMaxRetry = 5;
        Parcel parcel = Parcel.obtain();
        // Writes the singleton through its Parcelable support and reads it back from position 0.
        parcel.writeParcelable(config, 0);
        parcel.setDataPosition(0);
        StackConfig copy = parcel.readParcelable(StackConfig.class.getClassLoader());
        // The copy is compared with the original through toString.
        assertEquals(config.toString(), copy.toString());

        StackConfig.setInstance(copy);
        // setInstance keeps the given object itself in place of the earlier one.
        assertNotSame(config, StackConfig.getInstance());
        assertEquals(config.toString(), StackConfig.getInstance().toString());
        StackConfig.setInstance(null);
        assertEquals("null is ignored", "demo", StackConfig.getInstance().getProductName());
    }
}
