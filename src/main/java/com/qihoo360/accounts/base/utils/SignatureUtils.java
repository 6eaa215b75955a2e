package com.qihoo360.accounts.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * A package's signing certificates as hex strings (Signature.toCharsString), the form that its
 * signature file and the account server use.
 */
public class SignatureUtils {

    /**
     * Null when the package is not installed or has no certificate.
     */
    public static String[] getSignatures(Context context, String pkg) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return null;
            }
            String[] result = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                result[i] = signatures[i].toCharsString();
            }
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
