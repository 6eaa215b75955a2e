/*
 * Shows a draggable floating icon in an overlay window, and a tap on it opens ExchangeAppActivity,
 * with a pending popup's AppInfo when one is valid. The context, window manager and view are
 * static, so only one icon exists at a time. show creates it hidden, makeVisible and makeInvisible
 * toggle it, and remove detaches it. Each drag step saves the position to shared preferences, and
 * the next creation reads it back. createView must run first, because the position preferences and
 * click handling use the static context it sets.
 */
package com.qihoo.gamead.suspend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.core.stats.EventReporter;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 控制悬浮按钮样式和行为
 *
 */
public class SuspendControl implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Assigned in createView before the layout params are built, because getPositionPrefs reads
	 * it.
	 */
	private static Context context = null;

	private static WindowManager windowManager = null;

	/**
	 * Non-null exactly while the icon is attached; show, remove and the visibility calls all check
	 * it.
	 */
	private static ImageView floatView = null;

	private WindowManager.LayoutParams layoutParams = null;

	/**
	 * Raw coordinates of the last ACTION_DOWN, used for the drag threshold; lastX and lastY hold
	 * the previous pointer position so each move applies only the change since then.
	 */
	private static int touchDownX = 0, touchDownY = 0;

	private static int lastX = 0, lastY = 0;

	/**
	 * Set once a drag passes the threshold and cleared on ACTION_DOWN, so the click that follows a
	 * drag is ignored.
	 */
	private boolean moved = false;

	/**
	 * Does nothing when no icon exists; clearing floatView lets a later show create a new icon.
	 */
	public static void remove() {
		if (null != floatView) {
			windowManager.removeView(floatView);
			floatView = null;
		}
	}

	private void moveFloatView(int dx, int dy) {
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floatView
				.getLayoutParams();

		if (null != lp) {
			// Offsets are clamped at 0 so the icon cannot pass the left or top edge, e.g. x 10
			// with dx -30 becomes 0.
			lp.x = Math.max(lp.x + dx, 0);
			lp.y = Math.max(lp.y + dy, 0);

			windowManager.updateViewLayout(floatView, lp);
			// Writes the position on every move event, so the last spot survives a remove and a
			// later show.
			savePosition(lp.x, lp.y);
		}
	}

	public static void show(Context ctx) {
		if (null == floatView) {
			// The new instance becomes the view's click and touch listener; the icon starts hidden
			// until makeVisible is called.
			new SuspendControl().createView(ctx);
			makeInvisible();
		}
	}

	public static void makeVisible() {
		if (floatView != null) {
			floatView.setVisibility(View.VISIBLE);
		}
	}

	private static void savePosition(int x, int y) {
		SharedPreferences.Editor editor = getPositionPrefs().edit();
		editor.putInt("position_x", x);
		editor.putInt("position_y", y);
		editor.commit();
	}

	@SuppressWarnings("deprecation")
	private static WindowManager.LayoutParams createLayoutParams(Context context,
			int screenWidth, int screenHeight) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// TYPE_PRIORITY_PHONE places the icon in a system-level window above normal app windows.
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		// NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
		// outside the icon reach the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With left-top gravity, x and y are offsets from the top-left corner, which matches the
		// clamping at 0 in moveFloatView.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.format = PixelFormat.RGBA_8888;

		// 交换后 screenWidth 为长边，screenHeight 为短边
		if (screenHeight >= screenWidth) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}

		params.width = UIConstants.Params.getDimensions(56);
		params.height = UIConstants.Params.getDimensions(56);
		// 未保存过位置时，默认放在屏幕 4/5 处
		int x = getSavedPositionX();
		int y = getSavedPositionY();
		// Both saved values default to -1 when nothing has been saved. The default x uses the
		// short side and y the long side: on 1080x1920 with a 150 px icon, x = 864 - 150 = 714 and
		// y = 1536 - 150 = 1386.
		if (x < 0 && y < 0) {
			params.x = screenHeight * 4 / 5 - params.width;
			params.y = screenWidth * 4 / 5 - params.height;
		} else {
			params.x = x;
			params.y = y;
		}

		return params;
	}

	/**
	 * Returns true only when it started the activity.
	 */
	public static boolean showPopupIfPending(Context ctx) {
		boolean ret = false;

		// Reads the "popup" file from the app's files directory.
		if (new File(ctx.getFilesDir().getPath(), "popup").exists())// 如果弹窗信息文件存在
		{
			String popupString = AppUtils.readFileContent(ctx, "popup");
			if (!TextUtils.isEmpty(popupString)) {
				AppInfo appInfo = AppInfo
						.parseAppInfoFromPopupMessage(popupString);
				// Opens the popup when it has a detail URL, or when AppUtils.isVersionAtLeast is
				// false for its package and version and the download URL, logo URL and cached logo
				// file are all present. The logo URL check comes before new File, so
				// getLocalLogoPath is non-null there.
				if (null != appInfo
						&& (!TextUtils.isEmpty(appInfo.getDetailUrl()) || (!AppUtils
								.isVersionAtLeast(ctx, appInfo
										.getPackageName(), appInfo
										.getVersionCode())
								&& !TextUtils
										.isEmpty(appInfo.getDownloadUrls())
								&& !TextUtils.isEmpty(appInfo.getLogoUrl())
								&& new File(appInfo.getLocalLogoPath()).exists()))) {
					// 弹窗信息有效时打开兑换页面
					Intent intent = new Intent(ctx, ExchangeAppActivity.class);
					// NEW_TASK is needed because ctx may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// AppInfo is Serializable, so it travels as a whole in the extra.
					intent.putExtra("appInfo", appInfo);
					ctx.startActivity(intent);
					ret = true;
				}
			}
		}

		return ret;
	}

	public static void makeInvisible() {
		if (floatView != null) {
			floatView.setVisibility(View.INVISIBLE);
		}
	}

	private void createView(Context ctx) {
		if (null == floatView) {
			// 在系统层加浮动窗口
			context = ctx;
			windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = ctx.getResources()
					.getDisplayMetrics();
			layoutParams = createLayoutParams(ctx, displayMetrics.widthPixels,
					displayMetrics.heightPixels);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					layoutParams.width, layoutParams.height);
			floatView = new ImageView(ctx);
			floatView.setScaleType(ImageView.ScaleType.FIT_XY);
			floatView.setLayoutParams(lp);
			// 192 out of 255 makes the icon about three-quarters opaque.
			floatView.setAlpha(192);
			Drawable drawable = loadIconDrawable();
			if (drawable != null) {
				floatView.setImageDrawable(drawable);
			}
			floatView.setOnClickListener(this);
			floatView.setOnTouchListener(this);
			// Adding the view shows it at once; show hides it right afterwards.
			windowManager.addView(floatView, layoutParams);
		}
	}

	/**
	 * Return <code>null</code> if no icon drawable can be loaded.
	 */
	@SuppressWarnings("deprecation")
	private Drawable loadIconDrawable() {
		// Tries, in order: a configured resource id, an asset path, a local file path or
		// "float_icon_path", and then the bundled "suspend_icon.dat". If a resource id is set, the
		// other sources are skipped, and a bad id ends in null through the catch.
		Drawable drawable = null;

		try {
			// 优先使用本地指定的图标（根据资源 ID 获得）
			String resId = AppUtils.getConfigValue(context,
					"float_icon_local_id");
			if (false == TextUtils.isEmpty(resId)) {
				drawable = context.getResources().getDrawable(
						Integer.parseInt(resId));
			} else {
				// 若未指定，则检查是否在 asset 目录下存在自定义的图片
				String assetsPath = AppUtils.getConfigValue(context,
						"float_icon_assets_path");
				Bitmap bitmap = null;
				if (false == TextUtils.isEmpty(assetsPath)) {
					AssetManager am = context.getResources().getAssets();

					try {
						InputStream is = am.open(assetsPath);
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// A decoded asset returns at once and skips the file checks.
					if (null != bitmap) {
						return new BitmapDrawable(context.getResources(),
								bitmap);
					}
				}

				// 若未配置，则检查是否配置过自定义的图片
				String floatIconPath = AppUtils.getConfigValue(context,
						"float_icon_local_path");

				if (TextUtils.isEmpty(floatIconPath)) {
					floatIconPath = AppUtils.getConfigValue(context,
							"float_icon_path");
				}

				Logger.log("getFloatIconBitmap", "floatIconPath = "
						+ floatIconPath);

				if (!TextUtils.isEmpty(floatIconPath)) {
					File file = new File(floatIconPath);

					if (file.exists()) {
						bitmap = BitmapFactory.decodeFile(floatIconPath);
					}
				}

				// 尝试使用默认的浮窗图标
				if (null == bitmap) {
					bitmap = DrawableManager.getInstance().getImageFromSrcFile(
							"suspend_icon.dat");
				}

				if (null != bitmap) {
					drawable = new BitmapDrawable(context.getResources(),
							bitmap);
				} else {
					drawable = null;
				}
			}
		} catch (Exception e) {
			Logger.logError("QSuspendControl", e);
			drawable = null;
		} catch (Error e) {
			Logger.logError("QSuspendControl", e);
			drawable = null;
		}

		return drawable;
	}

	/**
	 * -1 means no position has been saved yet.
	 */
	private static int getSavedPositionX() {
		return getPositionPrefs().getInt("position_x", -1);
	}

	private static int getSavedPositionY() {
		return getPositionPrefs().getInt("position_y", -1);
	}

	@SuppressWarnings("deprecation")
	private static SharedPreferences getPositionPrefs() {
		// Depends on the static context, so it is valid only after createView.
		return context.getSharedPreferences("settings_position",
				Context.MODE_WORLD_READABLE);
	}

	@Override
	public void onClick(View v) {
		// 拖动结束时不响应点击
		if (v == floatView && !moved) {
			EventReporter.report(context, "360ad_suspend_click", null);

			if (AppUtils.isNetworkAvailable(context)) {
				if (!showPopupIfPending(context)) {
					Intent intent = new Intent(context,
							ExchangeAppActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Always returns false, so the view's own click handling still runs after a touch.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = lastX = (int) e.getRawX();
			touchDownY = lastY = (int) e.getRawY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动距离未超过阈值时不算拖动
			if (Math.abs(touchDownX - e.getRawX()) < 20
					&& Math.abs(touchDownY - e.getRawY()) < 20) {
				break;
			}

			int curX = (int) e.getRawX();
			int curY = (int) e.getRawY();
			// On the first drag step lastX still equals the down point, so the icon jumps the
			// whole offset, e.g. 25 px.
			moveFloatView(curX - lastX, curY - lastY);
			lastX = curX;
			lastY = curY;
			moved = true;
			break;
		default:
			break;
		}

		return false;
	}

}
