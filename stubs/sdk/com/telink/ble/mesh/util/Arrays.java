/* Stand-in for the Telink BLE mesh SDK class Arrays: only the members this app calls. */
package com.telink.ble.mesh.util;

public class Arrays {
    /**
     * Reverses the array in place and returns it.
     */
    public static byte[] reverse(byte[] a) {
        if (a == null) {
            return null;
        }
        for (int i = 0, j = a.length - 1; i < j; i++, j--) {
            byte t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
        return a;
    }
}
