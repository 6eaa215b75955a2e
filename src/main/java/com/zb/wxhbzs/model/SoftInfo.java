package com.zb.wxhbzs.model;

/**
 * A soft whose download state a web page asks for (an entry of initdownstatus): id and package.
 */
public class SoftInfo {
    private String softId;
    private String packageName;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
