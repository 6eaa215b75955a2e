package com.qihoo.gamead.util.common;

/**
 * The walls' look: the exchange wall's layout (AdInstaller.setWallType: 1 the soft page, 2 the
 * game page, otherwise both as tabs) and the title bar and button colours.
 */
public class WallStyle {

	public static int displayType = 0;

	public static int titleBarColor = 0xff459e4a;
	public static int backPressedColor = 0xff2e6b32;
	public static int actionButtonColor = 0xff459e4a;
	public static int actionButtonPressedColor = 0xff2e6b32;
}
