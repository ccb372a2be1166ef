package com.solrelin.wywl.wygateway.utils;

import android.text.TextUtils;

/**
 * Compares gateway firmware versions such as "1.2.10".
 */
public class GatewayUpdateUtils {

    /**
     * True when newVersion is later than current, compared number by number.
     */
    public static boolean hasNewVersion(String current, String newVersion) {
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] c = current.replaceAll("[^0-9.]", "").split("\\.");
        String[] n = newVersion.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(c.length, n.length); i++) {
            long a = i < c.length && !c[i].isEmpty() ? Long.parseLong(c[i]) : 0;
            long b = i < n.length && !n[i].isEmpty() ? Long.parseLong(n[i]) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }
}
