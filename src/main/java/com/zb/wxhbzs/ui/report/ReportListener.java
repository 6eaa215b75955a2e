package com.zb.wxhbzs.ui.report;

public interface ReportListener {

    public void reportValue(String key, double value);

    public void reportEvent(String event, int level);

}
