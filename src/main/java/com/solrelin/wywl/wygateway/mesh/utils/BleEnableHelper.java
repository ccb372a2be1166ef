/*
 * Shows a confirm dialog on the given activity. Pressing the positive button asks LeBluetooth to
 * request that Bluetooth be turned on.
 */
package com.solrelin.wywl.wygateway.mesh.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * 手机蓝牙未打开时的提示框，确认后请求打开蓝牙
 */
public class BleEnableHelper {
    private final Activity activity;

    public BleEnableHelper(Activity activity) {
        this.activity = activity;
    }

    public void showBleEnableDialog() {
        // Showing is skipped for a null or finishing activity, since attaching a dialog to a
        // finishing window can fail with a bad-token error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("该功能需要打开手机蓝牙，是否打开？")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", (dialog, which) -> LeBluetooth.getInstance().enable(activity))
                .show();
    }
}
