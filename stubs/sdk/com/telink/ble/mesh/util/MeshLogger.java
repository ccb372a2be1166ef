/* Stand-in for the Telink BLE mesh SDK class MeshLogger: only the members this app calls. */
package com.telink.ble.mesh.util;

import android.util.Log;

public class MeshLogger {
    private static final String TAG = "MeshLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
