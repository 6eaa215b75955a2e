/*
 * Wraps the flag mask from the control config; -1 means no restriction, and any other value is
 * tested bit by bit.
 */
package com.qihoo.sdk.report.a;

import com.qihoo.sdk.report.common.ReportUtil;

public class FlagSet {
    private boolean unlimited;  //No restrictions
    private long mask;

    public boolean getUnlimited() {
        return unlimited;
    }

    /**
     * Unlimited with mask 0.
     */
    public FlagSet() {
        unlimited = true;
    }

    public FlagSet(long value) {
        mask = value;

        // Only exactly -1 is unlimited; every other value, 0 included, restricts by its bits.
        unlimited = value == -1L;
    }

    public boolean hasFlag(int flag) {
        return ReportUtil.isBitSet(mask, flag);
    }

    public long getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return Long.toBinaryString(mask);
    }
}
