/*
 * Wraps the default BluetoothAdapter to report whether BLE is available and enabled, and to launch
 * the system enable request. Each call re-reads the default adapter. A phone without Bluetooth
 * gives null, which each method treats as unsupported or off.
 */
package com.solrelin.wywl.wygateway.mesh.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 手机蓝牙：是否支持 BLE、是否打开、请求打开
 */
public class LeBluetooth {
    private static final LeBluetooth INSTANCE = new LeBluetooth();

    public static LeBluetooth getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(Activity activity) {
        // BLE support requires both an adapter and the system BLE feature flag.
        return BluetoothAdapter.getDefaultAdapter() != null
                && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 已打开时返回 true；否则请用户打开蓝牙并返回 false
     */
    public boolean enable(Activity activity) {
        if (isEnabled()) {
            return true;
        }
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            // The system dialog's answer is not awaited, so false only means Bluetooth was off at
            // the time of the call. Without an adapter, nothing is launched.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        return false;
    }
}
