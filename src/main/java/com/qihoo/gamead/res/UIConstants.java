/*
 * Pixel sizes for the SDK's code-built screens. Each getter scales a fixed dp value by the kept
 * metrics' density, so AdInstaller.init, which calls setDensity, decides which metrics apply.
 */
package com.qihoo.gamead.res;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UIConstants {

	/**
	 * Screen size and the walls' sizes in px, from the display metrics that setDensity keeps, or
	 * the system's until it is called.
	 */
	public static class Params {

		private static DisplayMetrics metrics;

		public static void setDensity(Context context) {
			metrics = context.getResources().getDisplayMetrics();
		}

		private static DisplayMetrics metrics() {
			return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
		}

		public static int getScreenWidth() {
			// Read on each call, never cached, so the value follows whatever the metrics hold at
			// that moment.
			return metrics().widthPixels;
		}

		public static int getScreenHeight() {
			return metrics().heightPixels;
		}

		/**
		 * dp to px: 56 gives 112 at density 2.
		 */
		public static int getDimensions(int dp) {
			// The cast truncates: 3 dp at density 1.5 is 4.5, which gives 4.
			return (int) (dp * metrics().density);
		}

		public static int getmTitleH() {
			// At density 3 this gives 144 px.
			return getDimensions(48);
		}

		public static int getmTabBarH() {
			return getDimensions(44);
		}

		public static int getmDividerW() {
			// At density 0.75 the 1 dp divider truncates to 0 px.
			return getDimensions(1);
		}

		public static int getmDividerH() {
			return getDimensions(24);
		}

		public static int getmIndicatorH() {
			return getDimensions(3);
		}

		public static int getmTabPaddingL() {
			return getDimensions(1);
		}

		public static int getmWebviewMinW() {
			return getDimensions(240);
		}

		public static int getmWebviewMinH() {
			return getDimensions(160);
		}

		public static int getmLoadingProgressPaddingW() {
			return getDimensions(20);
		}
	}
}
