/* Stand-in for the Tuya SDK class L (log switch): only the members this app calls. */
package com.tuya.smart.android.common.utils;

public class L {
    /** The stand-in sends no logs anywhere, so the switch changes nothing. */
    public static void setSendLogOn(boolean on) {
    }
}
