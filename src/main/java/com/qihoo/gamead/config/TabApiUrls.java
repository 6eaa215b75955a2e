package com.qihoo.gamead.config;

/**
 * The cps wall's four tab URLs (推荐, 单机, 网游, 排行) in the order the server lists them.
 */
public class TabApiUrls {

	public static String tabUrl0;
	public static String tabUrl1;
	public static String tabUrl2;
	public static String tabUrl3;
}
