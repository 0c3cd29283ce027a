/*
 * Reads the device model from Build and the app's version code and name from the PackageManager
 * entry for its own package.
 */
package com.privavex.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtils {

    /**
     * The device model.
     */
    public static String mobileType() {
        return Build.MODEL;
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(packageInfo(context).versionCode);
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package becomes an unchecked IllegalStateException, so neither version
            // getter needs a try block at the call site.
            throw new IllegalStateException(e);
        }
    }
}
