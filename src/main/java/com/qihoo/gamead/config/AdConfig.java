package com.qihoo.gamead.config;

/**
 * The ad SDK's settings: debug switches, the banner sizes and screen types of the last requests,
 * and the exchange wall's tab URLs in the order the server lists them.
 */
public class AdConfig {

	public static boolean debugLog = false;
	public static boolean fileLog = false;
	public static boolean verbose = false;

	/** Banner size of the cps and of the exchange mode. */
	public static String cpsAdSize = "";
	public static String defaultAdSize = "";

	/** Screen type (1 portrait, 2 landscape) of the last cps and exchange banner request. */
	public static int cpsScreenType = 1;
	public static int exchangeScreenType = 1;

	public static String firstTabUrl;
	public static String secondTabUrl;
	public static String thirdTabUrl;
	public static String fourthTabUrl;
}
