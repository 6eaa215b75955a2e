/*
 * Holds the timing and size limits from the "g" section of the control config, each read with a
 * default when its key is absent. parse builds the object. ControlConfig.update then reads the
 * package-visible fields directly and copies each into ReportSettings. The private phase intervals
 * and window seconds are set by parse but never read in the code shown.
 */
package com.qihoo.sdk.report.a;

import com.qihoo.sdk.report.common.JsonUtils;

import org.json.JSONObject;

public class TimingConfig {
    /**
     * Read as a long here, then narrowed to int by ControlConfig.update before it is stored as the
     * sample rate.
     */
    long rate;
    private long phaseTwoInterval;
    private long phaseThreeInterval;
    private long phaseFourInterval;
    long backgroundInterval;
    private long windowSeconds;

    long expireHours;
    long sendTimeout;
    long packetSize;
    long bufferSize;
    long maxStorage;
    long retryTimes;
    long retryPeriod;
    long fallback;
    long maxEvents;
    long timeoutMinutes;

    /**
     * Reads each short key through JsonUtils.get with a default, so a partial or empty object
     * still yields a fully filled config.
     */
    public static TimingConfig parse(JSONObject json) {
        TimingConfig timingConfig = new TimingConfig();

        timingConfig.setRate(JsonUtils.get(json, "r", 1L));
        timingConfig.setPhaseTwoInterval(JsonUtils.get(json, "G2", 600L));
        timingConfig.setPhaseThreeInterval(JsonUtils.get(json, "G3", 300L));
        timingConfig.setPhaseFourInterval(JsonUtils.get(json, "G4", 180L));
        // The default is 8 * 3600 = 28800.
        timingConfig.setBackgroundInterval(JsonUtils.get(json, "BG", 8 * 3600L));
        timingConfig.setWindowSeconds(JsonUtils.get(json, "W", 60L));
        timingConfig.setExpireHours(JsonUtils.get(json, "t", 24L));
        timingConfig.setSendTimeout(JsonUtils.get(json, "s", 30000L));
        // Default products: "p" gives 5 * 1024 = 5120, "b" gives 2 * 1024 * 1024 = 2097152, and
        // "ms" gives 50 * 1024 * 1024 = 52428800.
        timingConfig.setPacketSize(JsonUtils.get(json, "p", 5 * 1024L));
        timingConfig.setBufferSize(JsonUtils.get(json, "b", 2 * 1024 * 1024L));
        timingConfig.setMaxStorage(JsonUtils.get(json, "ms", 50 * 1024 * 1024L));
        // Default retry count is 1 and default retry period is 1234.
        timingConfig.setRetryTimes(JsonUtils.get(json, "rt", 1L));
        timingConfig.setRetryPeriod(JsonUtils.get(json, "rp", 1234L));
        // Fallback defaults to 0, maximum events to 100 and timeout minutes to 30.
        timingConfig.setFallback(JsonUtils.get(json, "fb", 0L));
        timingConfig.setMaxEvents(JsonUtils.get(json, "me", 100L));
        timingConfig.setTimeoutMinutes(JsonUtils.get(json, "tm", 30L));
        return timingConfig;
    }

    public void setRate(long value) {
        this.rate = value;
    }

    public void setPhaseTwoInterval(long value) {
        this.phaseTwoInterval = value;
    }

    public void setPhaseThreeInterval(long value) {
        this.phaseThreeInterval = value;
    }

    public void setPhaseFourInterval(long value) {
        this.phaseFourInterval = value;
    }

    public void setBackgroundInterval(long value) {
        this.backgroundInterval = value;
    }

    public void setWindowSeconds(long value) {
        this.windowSeconds = value;
    }

    public void setSendTimeout(long value) {
        this.sendTimeout = value;
    }

    public void setPacketSize(long value) {
        this.packetSize = value;
    }

    public void setBufferSize(long value) {
        this.bufferSize = value;
    }

    public void setMaxStorage(long value) {
        this.maxStorage = value;
    }

    public void setRetryTimes(long value) {
        this.retryTimes = value;
    }

    public void setRetryPeriod(long value) {
        this.retryPeriod = value;
    }

    public void setExpireHours(long value) {
        this.expireHours = value;
    }

    public void setFallback(long value) {
        this.fallback = value;
    }

    public void setMaxEvents(long value) {
        this.maxEvents = value;
    }

    public void setTimeoutMinutes(long value) {
        this.timeoutMinutes = value;
    }
}
