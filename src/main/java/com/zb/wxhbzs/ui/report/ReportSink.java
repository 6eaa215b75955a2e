package com.zb.wxhbzs.ui.report;

public interface ReportSink {

    /**
     * The download was cancelled.
     *
     * @param softId the soft's id
     */
    void onCancel(String softId);

    /**
     * The download went on.
     *
     * @param softId   the soft's id
     * @param progress the share downloaded, 0 to 1
     */
    void updateProgress(String softId, double progress);

    /**
     * The download was dropped (its file was no APK).
     *
     * @param softId the soft's id
     */
    void remove(String softId);

    /**
     * The download finished.
     *
     * @param softId the soft's id
     */
    void markSuccess(String softId);

    /**
     * The download failed.
     *
     * @param softId the soft's id
     */
    void markFailure(String softId);


}
