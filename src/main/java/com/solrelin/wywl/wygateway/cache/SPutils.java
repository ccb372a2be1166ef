package com.solrelin.wywl.wygateway.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The app's key-value store over one SharedPreferences file. get returns "" for an absent key and
 * getInt returns 0.
 */
public class SPutils {
    private static final String NAME = "wygateway";
    /** Kept by clearUser: device and app settings, not the user's data. */
    private static final List<String> KEEP = Arrays.asList("phone", "language ", "ISFIRSTPRIVACY", "uuid");

    private static SharedPreferences sp() {
        return UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return sp().getString(key, "");
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * Drops the signed-in user's data (token, user info, chosen home...) on logout and on 401.
     */
    public static void clearUser() {
        SharedPreferences sp = sp();
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (!KEEP.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
