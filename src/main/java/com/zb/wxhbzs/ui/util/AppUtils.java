package com.zb.wxhbzs.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo.gamead.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * App, APK, screen and settings helpers of the app's screens.
 */
public class AppUtils {

    /** Starts the launcher screen of an installed package; does nothing when there is none. */
    public static void launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.logError("AppUtils", e);
        }
    }

    /** Whether path names a file that the package manager reads as an APK. */
    public static boolean isValidApk(Context context, String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile()
                && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /** Starts the installer for a valid APK; otherwise tells onInvalid. */
    public static void installApk(Context context, String path, InvalidFileListener onInvalid) {
        if (!isValidApk(context, path)) {
            if (onInvalid != null) {
                onInvalid.onFileInvalid(path);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The APK file in dir for a download URL: one name per URL, so a download can resume. */
    public static String buildApkPath(String dir, String url) {
        return dir + File.separator + Integer.toHexString(String.valueOf(url).hashCode()) + ".apk";
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether a service of this app is among the enabled accessibility services. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services != null) {
            for (String service : services.split(":")) {
                if (service.startsWith(context.getPackageName() + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The package names of the installed apps that are not part of the system, comma-joined. */
    public static String getUserPackageNames(Context context) {
        StringBuilder names = new StringBuilder();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(app.packageName);
            }
        }
        return names.toString();
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
