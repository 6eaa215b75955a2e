package com.qihoo.gamead.adinsert;

/**
 * The host's callbacks of an interstitial ad.
 */
public interface AdInsertLinstener {

	void clickAd();

	void closeAd();
}
