/*
 * Reads the app's display label and version name from the PackageManager for the given context.
 */
package com.solrelin.wywl.wygateway.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's label and version from its package.
 */
public class AppUtils {
    public static String getAppName(Context context) {
        // The label is taken from the application info, so it follows the current locale's
        // resources.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, an empty string is returned instead of throwing.
            return "";
        }
    }
}
