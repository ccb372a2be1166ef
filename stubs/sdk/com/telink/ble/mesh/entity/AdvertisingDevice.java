/* Stand-in for the Telink BLE mesh SDK class AdvertisingDevice: only the members this app calls. */
package com.telink.ble.mesh.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan: the Bluetooth device, its signal strength and advertising data.
 */
public class AdvertisingDevice {
    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public AdvertisingDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
