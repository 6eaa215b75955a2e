package com.zb.wxhbzs.model;

/**
 * Grabbed red envelopes of one day (date yyyyMMdd, or "-1" for all days): their sum and count.
 */
public class HongBaoRecord {
    public float money;
    public int count;
    public String date;

    public HongBaoRecord(float money, int count, String date) {
        this.money = money;
        this.count = count;
        this.date = date;
    }
}
