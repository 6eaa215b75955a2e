package com.zb.wxhbzs.ui.report;

public interface ReportSink {

    /**
     * 输出信息的描述
     *
     * @param str 信息描述
     */
    void onCancel(String str);

    /**
     * 输出double型测量值信息
     *
     * @param key   key值
     * @param value 待输出数据
     */
    void updateProgress(String key, double value);

    /**
     * 输出一般信息
     *
     * @param str 一般信息的描述
     */
    void remove(String str);

    /**
     * 输出告警信息
     *
     * @param str 告警信息描述
     */
    void markSuccess(String str);

    /**
     * 输出错误数据
     *
     * @param str 错误描述信息
     */
    void markFailure(String str);


}
