/*
 * A game-hall entry filled through setters; only name and logoUrl have getters, and open() reads
 * packageName and gameDetail. open() checks the shared InstalledPackages set, which
 * PackageChangeReceiver keeps current, and either launches the installed app or opens the detail
 * page in WebPageActivity.
 */
package com.zb.wxhbzs.model;

import android.content.Context;

import com.zb.wxhbzs.AppContext;
import com.zb.wxhbzs.download.InstalledPackages;
import com.zb.wxhbzs.ui.activity.WebPageActivity;
import com.zb.wxhbzs.ui.util.AppUtils;

/**
 * A game of the game hall ("my games"): ids, name, logo and its pages.
 */
public class GameItem {
    private String softId;
    private String packageName;
    private String name;
    private String logoUrl;
    private String downloadUrls;
    private String giftUrl;
    private String couponUrl;
    private String gameDetail;

    /** Opens the game when it is installed, else its detail page in the in-app browser. */
    public void open() {
        // Uses the app-wide context from AppContext, so callers pass no context.
        Context context = AppContext.getInstance();
        // Installed state is read at call time: a game installed after the list loaded launches
        // directly, and one removed since then opens its page.
        if (InstalledPackages.getInstance().contains(packageName)) {
            AppUtils.launchApp(context, packageName);
        } else {
            context.startActivity(WebPageActivity.createLaunchIntent(context, gameDetail, name, "", false));
        }
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setDownloadUrls(String downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setGameDetail(String gameDetail) {
        this.gameDetail = gameDetail;
    }
}
