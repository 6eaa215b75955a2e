package com.zb.wxhbzs.ui.report;

import java.util.List;

class ReportDispatcher implements ReportSink {

    final ReportHub hub;

    ReportDispatcher(ReportHub hub) {
        this.hub = hub;
    }

    @Override
    public void onCancel(String str) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(str, 3);
        }
    }

    @Override
    public void updateProgress(String str, double d) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportValue(str, d);
        }
    }

    @Override
    public void remove(String str) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(str, 1);
        }
    }

    @Override
    public void markSuccess(String str) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(str, 4);
        }
    }

    /**
     * @param str 错误描述信息
     */
    @Override
    public void markFailure(String str) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(str, 5);
        }
    }

}
