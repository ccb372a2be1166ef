package com.solrelin.wywl.wygateway.module.adddevice.bleutils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * Scans for Bluetooth LE devices and connects to one. Results go out as app broadcasts:
 * "action.update.device.list" (name, address) for each scan result, "action.connected.one.device"
 * (address) once connected, and "action.stop.connect" when the connection drops.
 */
public class BluetoothController {
    private static final BluetoothController INSTANCE = new BluetoothController();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Intent intent = new Intent("action.update.device.list");
            intent.putExtra("name", result.getDevice().getName());
            intent.putExtra("address", result.getDevice().getAddress());
            send(intent);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Intent intent = new Intent("action.connected.one.device");
                intent.putExtra("address", g.getDevice().getAddress());
                send(intent);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                g.close();
                send(new Intent("action.stop.connect"));
            }
        }
    };

    public static BluetoothController getInstance() {
        return INSTANCE;
    }

    /**
     * False when the phone has no Bluetooth.
     */
    public boolean initBLE() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    /**
     * True when Bluetooth is on.
     */
    public boolean enable() {
        return adapter != null && adapter.isEnabled();
    }

    public void startScanBLE() {
        if (enable() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        }
    }

    public void stopScanBLE() {
        if (enable() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    public void connect(BleEntityDevice device) {
        if (device == null || !enable()) {
            return;
        }
        if (gatt != null) {
            gatt.close();
        }
        gatt = adapter.getRemoteDevice(device.getAddress()).connectGatt(UIUtils.getContext(), false, gattCallback);
    }

    private static void send(Intent intent) {
        Context context = UIUtils.getContext();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
