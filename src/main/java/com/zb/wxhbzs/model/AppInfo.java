package com.zb.wxhbzs.model;

/**
 * A download a web page asks for (the JSON of downstart): soft id, name, package and URL.
 */
public class AppInfo {
    public String softId;
    public String softName;
    public String downloadUrl;
    public String packageName;

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.softName = name;
    }

    public void setUrl(String url) {
        this.downloadUrl = url;
    }
}
