/*
 * Downloads a JSON control document for the reporting SDK at most once per update interval and
 * applies it to local settings. update checks the time gate, records the attempt, builds the URL
 * from the channel and device id, sends a GET, then hands a 2xx body to parse. parse turns the
 * JSON into a ControlConfig with optional timing, strategy, counter and flag sections. update then
 * copies each section into ReportSettings and EventStore, deleting stored events whose type the
 * new strategy or flags no longer allow. Every exception is caught and printed, so a failed fetch
 * only leaves the previous settings in place.
 */
package com.qihoo.sdk.report.a;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.sdk.report.ConfigKey;
import com.qihoo.sdk.report.ReportManager;
import com.qihoo.sdk.report.c.EventStore;
import com.qihoo.sdk.report.common.JsonUtils;
import com.qihoo.sdk.report.common.ReportSettings;
import com.qihoo.sdk.report.common.ReportTimeKey;
import com.qihoo.sdk.report.common.ReportUtil;
import com.qihoo.sdk.report.common.TimeGate;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlConfig {
    private TimingConfig timing;
    private String appId;
    private StrategyConfig strategy;
    private CounterConfig counters;
    private FlagSet flags;

    /**
     * Fetches the control config from the server and applies it
     */
    public static void update(Context context) {
        try {
            if (isUpdateDue(context)) {
                // The gate is reset before the request, so a fetch that throws later still uses up
                // this interval.
                markUpdated(context);

                boolean beta = ReportManager.isBeta(context);

                String channel = ReportUtil.getChannel(context);
                if (beta) {
                    // Beta installs read a separate document: channel "store" becomes
                    // "store_beta".
                    channel += "_beta";
                }

                // For channel "store_beta" the request is BASE_URL + "store_beta.html?m2="
                // followed by the device id.
                String url = ReportSettings.BASE_URL + channel + ".html?m2=" + ReportUtil.getDeviceId(context);
                HttpGet httpget = new HttpGet(url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                boolean ok = statusCode >= 200 && statusCode < 300;
                ReportUtil.log("Control", url + " : " + statusCode);
                // A 2xx body is all that is read; then the connection is let go.
                String value = ok ? EntityUtils.toString(response.getEntity()) : null;
                httpclient.getConnectionManager().shutdown();
                if (ok) {
                    ReportUtil.log("Control", value);
                    ControlConfig config = ControlConfig.parse(value);
                    if (config != null) {
                        // parse filled a default for every missing timing key, so each setter
                        // below always gets a value.
                        if (config.getTiming() != null) {
                            // The rate is parsed as a long and narrowed to int here.
                            ReportManager.setSampleRate(context, (int) config.getTiming().rate);
                            ReportSettings.setBackgroundInterval(
                                    context,
                                    config.getTiming().backgroundInterval
                            );
                            ReportSettings.setExpireHours(
                                    context, config.getTiming().expireHours
                            );
                            ReportSettings.setRetryTimes(
                                    context, config.getTiming().retryTimes
                            );
                            ReportSettings.setSendTimeout(
                                    context, config.getTiming().sendTimeout
                            );
                            ReportSettings.setPacketSize(
                                    context, config.getTiming().packetSize
                            );
                            ReportSettings.setBufferSize(
                                    context, config.getTiming().bufferSize
                            );
                            ReportSettings.setMaxStorage(
                                    context, config.getTiming().maxStorage
                            );
                            ReportSettings.setRetryPeriod(
                                    context, config.getTiming().retryPeriod
                            );
                            ReportSettings.setFallback(
                                    context, config.getTiming().fallback
                            );
                            ReportSettings.setMaxEvents(
                                    context, config.getTiming().maxEvents
                            );
                            ReportSettings.setTimeoutMinutes(
                                    context, config.getTiming().timeoutMinutes
                            );
                        }

                        if (config.getStrategy() != null) {
                            ReportSettings.saveString(
                                    context,
                                    "activity",
                                    config.getStrategy().getActivity()
                            );
                            ReportSettings.saveString(
                                    context,
                                    ConfigKey.A.name(),
                                    config.getStrategy().getFirstValue()
                            );
                            ReportSettings.saveString(
                                    context,
                                    ConfigKey.B.name(),
                                    config.getStrategy().getSecondValue()
                            );

                            // Once the new strategy is saved, activity events already stored are
                            // dropped if the settings no longer enable "activity".
                            if (!ReportSettings.isEnabled(context, "activity")) {
                                EventStore.clearEvents(context, "activity");
                            }
                        }

                        /**
                         * Save flag to local, and clear previous events
                         * which are not allowed by new flags
                         */
                        if (!config.getFlags().getUnlimited()) {
                            // This block runs only for a restricted mask; an unlimited (-1)
                            // response leaves the previously saved mask and all stored events
                            // untouched.
                            ReportSettings.setFlagMask(context, config.getFlags().getMask());
                            EventStore.saveFlags(context, config.getFlags());

                            // Each bit gates one stored event type: 12 terminate, 11 activity, 16
                            // event, 17 social; a missing bit deletes that type's stored events.
                            if (!config.getFlags().hasFlag(12)) {
                                EventStore.clearEvents(context, "terminate");
                            }

                            if (!config.getFlags().hasFlag(11)) {
                                EventStore.clearEvents(context, "activity");
                            }

                            if (!config.getFlags().hasFlag(16)) {
                                EventStore.clearEvents(context, "event");
                            }

                            if (!config.getFlags().hasFlag(17)) {
                                EventStore.clearEvents(context, "social");
                            }
                        }

                        if (config.getCounters() != null) {
                            // The raw map holds String keys and Long values, as
                            // CounterConfig.parse put them, so the casts below hold.
                            HashMap counts = config.getCounters().getCounts();
                            Iterator keys = counts.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                long count = (Long) counts.get(key);
                                // Each counter is saved under its own JSON key, overwriting any
                                // earlier value for that key.
                                ReportSettings.saveLong(context, key, count);
                            }
                        }

                        ReportUtil.log("Control", "over");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null. An empty, "e" or "{}" body returns a config whose sections, flags
     * included, are all null. A JSONException partway through returns the sections parsed before
     * it.
     */
    public static ControlConfig parse(String value) {
        ControlConfig controlConfig = new ControlConfig();
        try {
            if (!TextUtils.isEmpty(value)
                    && !value.equalsIgnoreCase("e")
                    && !value.equalsIgnoreCase("{}")) {
                JSONObject json = new JSONObject(value);
                controlConfig.setAppId(JsonUtils.get(json, "a", ""));
                // A missing "l" defaults to -1, which FlagSet treats as unlimited.
                controlConfig.setFlags(new FlagSet(JsonUtils.get(json, "l", -1L)));
                // Each section is optional; an absent one stays null and update skips it.
                if (json.has("s")) {
                    JSONObject strategy = json.getJSONObject("s");
                    controlConfig.setStrategy(StrategyConfig.parse(strategy));
                }

                if (json.has("g")) {
                    JSONObject timing = json.getJSONObject("g");
                    controlConfig.setTiming(TimingConfig.parse(timing));
                }

                if (json.has("t")) {
                    JSONObject counters = json.getJSONObject("t");
                    controlConfig.setCounters(CounterConfig.parse(counters));
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed only in debug mode.
            if (ReportManager.isDebug()) {
                e.printStackTrace();
            }
        }

        return controlConfig;
    }

    /**
     * Values below 3600 are scaled by 3600, so 6 becomes 21600, while 3600 or more is passed to
     * TimeGate unchanged.
     */
    private static boolean isUpdateDue(Context context) {
        long updateInterval = ReportSettings.getUpdateInterval(context);
        if (updateInterval < 3600) {
            updateInterval = updateInterval * 3600;
        }
        return TimeGate.isDue(context, ReportTimeKey.ControlUpdateTime.name(), updateInterval);
    }

    private static void markUpdated(Context context) {
        TimeGate.reset(context, ReportTimeKey.ControlUpdateTime.name());
    }

    public TimingConfig getTiming() {
        return this.timing;
    }

    public StrategyConfig getStrategy() {
        return this.strategy;
    }

    public CounterConfig getCounters() {
        return this.counters;
    }

    /**
     * Null when parse got an empty, "e" or "{}" body.
     */
    public FlagSet getFlags() {
        return this.flags;
    }

    public void setTiming(TimingConfig timing) {
        this.timing = timing;
    }

    public void setStrategy(StrategyConfig strategy) {
        this.strategy = strategy;
    }

    public void setCounters(CounterConfig counters) {
        this.counters = counters;
    }

    public void setFlags(FlagSet flags) {
        this.flags = flags;
    }

    public void setAppId(String value) {
        this.appId = value;
    }
}
