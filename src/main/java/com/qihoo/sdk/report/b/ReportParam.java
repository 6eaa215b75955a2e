/*
 * A plain name and value pair with public fields.
 */
package com.qihoo.sdk.report.b;

public class ReportParam {
    public String name;
    public String value;
}
