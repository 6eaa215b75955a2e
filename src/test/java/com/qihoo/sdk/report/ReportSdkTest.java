/*
 * Tests the report SDK's control settings. ControlConfig.update fetches them, stores the values
 * through ReportSettings and drops stored events of switched-off types, and ControlConfig.parse
 * reads each block of a reply. Before each test the counters from the startup fetch must already
 * be stored. After each test BASE_URL is restored, because one test points it elsewhere. fetchNow
 * clears ControlUpdateTime so that update fetches at once, while a plain update inside its
 * interval fetches nothing.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.a.ControlConfig;
import com.qihoo.sdk.report.c.EventStore;
import com.qihoo.sdk.report.c.ReportStore;
import com.qihoo.sdk.report.common.ReportSettings;
import com.zb.wxhbzs.TestWait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportSdkTest {
    /**
     * The static BASE_URL as it was before any test changed it, written back after each test.
     */
    private static final String BASE_URL = ReportSettings.BASE_URL;
    private Context context;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void startupFetchDone() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // AppContext started the SDK, whose first fetch runs on its own thread; the counters come last
        assertEquals(7, TestWait.prefLong(context, "qh_report", "launch_count"));
        assertEquals(2, TestWait.prefLong(context, "qh_report", "share_count"));
    }

    @After
    public void restoreUrl() {
        ReportSettings.BASE_URL = BASE_URL;
    }

    private void fetchNow() {
        // Storing -1 makes the last update look long past, so update fetches without waiting for
        // its interval.
        ReportSettings.saveLong(context, "ControlUpdateTime", -1);
        ControlConfig.update(context);
    }

    @Test
    public void updateStoresTheServersSettingsAndClearsSwitchedOffEvents() throws Exception {
        ReportStore store = EventStore.getStore(context);
        // One event of each type is stored before the fetch, so its clearing of switched-off types
        // can be seen.
        for (String type : new String[] {"activity", "terminate", "event", "social"}) {
            store.saveEvent(context, type, new JSONObject().put("type", type), null);
        }
        fetchNow();

        assertEquals(48, ReportSettings.getLong(context, "expire_hours", 0));
        assertEquals(4096, ReportSettings.getLong(context, "packet_size", 0));
        assertEquals(15, ReportSettings.getLong(context, "timeout_minutes", 0));
        assertEquals(71680, ReportSettings.getLong(context, "flag_mask", 0));
        assertEquals("strategy-a", ReportSettings.getString(context, ConfigKey.A.name()));
        assertEquals("strategy-b", ReportSettings.getString(context, ConfigKey.B.name()));
        // The startup launch counter is not changed by the fetch.
        assertEquals(7, ReportSettings.getLong(context, "launch_count", 0));
        // "activity" is switched off by the strategy, "social" (bit 17) by the mask
        assertEquals("[{\"type\":\"terminate\"}, {\"type\":\"event\"}]", store.loadEvents(context).toString());
        // events of a switched-off type are no longer stored
        store.saveEvent(context, "social", new JSONObject(), null);
        assertEquals(2, store.loadEvents(context).size());
    }

    @Test
    public void updateWaitsForItsIntervalAndSurvivesAnEmptyReply() {
        // A marker value: if update fetched, the served settings would replace it.
        ReportSettings.saveLong(context, "expire_hours", 1);
        ControlConfig.update(context);
        assertEquals("not due yet: nothing fetched", 1, ReportSettings.getLong(context, "expire_hours", 0));

        // The empty/ path returns a reply with no settings, so the marker stays, but the update
        // time is still recorded.
        ReportSettings.BASE_URL = BASE_URL + "empty/";
        fetchNow();
        assertEquals(1, ReportSettings.getLong(context, "expire_hours", 0));
        assertTrue(ReportSettings.getLong(context, "ControlUpdateTime", -1) > 0);
    }

    @Test
    public void parseReadsEveryBlockAndNothingFromBadBodies() throws Exception {
        // An l of -1 reads as unlimited flags, and in t only the numeric counter is kept while
        // "bad" is skipped.
        ControlConfig config = ControlConfig.parse("{\"l\":-1,\"s\":{\"activity\":\"1\"},\"g\":{},\"t\":{\"n\":3,\"bad\":\"x\"}}");
        assertTrue(config.getFlags().getUnlimited());
        assertEquals("1", config.getStrategy().getActivity());
        assertNull(config.getStrategy().getFirstValue());
        assertEquals(3L, config.getCounters().getCounts().get("n"));
        assertEquals(1, config.getCounters().getCounts().size());
        assertTrue(config.getTiming() != null);

        // Empty, short, empty-object and non-JSON bodies each give a config with null flags and
        // timing, not an exception.
        for (String bad : new String[] {"", "e", "{}", "not json"}) {
            ControlConfig empty = ControlConfig.parse(bad);
            assertNull(empty.getFlags());
            assertNull(empty.getTiming());
        }
    }

    @Test
    public void userIdIsStoredAndCleared() {
        ReportSdk.setUserId(context, "12345");
        assertEquals("12345", ReportSettings.getString(context, "user_id"));
        // Passing null removes the stored user id.
        ReportSdk.setUserId(context, null);
        assertNull(ReportSettings.getString(context, "user_id"));
    }
}
