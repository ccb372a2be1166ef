/* Stand-in for the Tuya SDK class TuyaSmartNetWork: only the members this app calls. */
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    public static boolean mNTY;
}
