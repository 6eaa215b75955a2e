/*
 * ReportSink that passes each download callback on to every listener registered in ReportHub.
 * Callbacks become event codes: remove 1, cancel 3, success 4, failure 5. Progress is passed on
 * unchanged through reportValue.
 */
package com.zb.wxhbzs.ui.report;

import java.util.List;

class ReportDispatcher implements ReportSink {

    final ReportHub hub;

    ReportDispatcher(ReportHub hub) {
        this.hub = hub;
    }

    @Override
    public void onCancel(String softId) {
        // Iterates the hub's raw ArrayList directly, cast to List<ReportListener>; adding a
        // listener while this loop runs makes the iterator throw ConcurrentModificationException.
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(softId, 3);
        }
    }

    @Override
    public void updateProgress(String softId, double progress) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            // progress is forwarded as given, which ReportSink defines as a share from 0 to 1.
            listener.reportValue(softId, progress);
        }
    }

    @Override
    public void remove(String softId) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(softId, 1);
        }
    }

    @Override
    public void markSuccess(String softId) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(softId, 4);
        }
    }

    @Override
    public void markFailure(String softId) {
        for (ReportListener listener : (List<ReportListener>) hub.listeners) {
            listener.reportEvent(softId, 5);
        }
    }

}
