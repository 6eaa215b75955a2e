/*
 * Callback contract for download reports: progress values and the integer event codes sent by
 * ReportDispatcher.
 */
package com.zb.wxhbzs.ui.report;

public interface ReportListener {

    public void reportValue(String softId, double progress);

    public void reportEvent(String softId, int event);

}
