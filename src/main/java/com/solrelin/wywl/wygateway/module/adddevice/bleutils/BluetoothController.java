/*
 * Wraps one BluetoothAdapter and at most one GATT connection, shared by every screen through the
 * singleton. initBLE must run first, because enable, scanning and connect return false or do
 * nothing while adapter is null. startScanBLE and stopScanBLE pass the same callback, so stop
 * cancels exactly that scan. connect opens the link and starts service discovery, and write works
 * only after discovery has filled the services. Every result leaves through send as a broadcast
 * limited to this package, so screens only register receivers.
 */
package com.solrelin.wywl.wygateway.module.adddevice.bleutils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Scans for Bluetooth LE devices and connects to one. Results go out as app broadcasts:
 * "action.update.device.list" (name, address) for each scan result, "action.connected.one.device"
 * (address) once connected, "action.stop.connect" when the connection drops and "action.device.reply"
 * (value) for what the gateway notifies on its Wi-Fi characteristic.
 */
public class BluetoothController {
    /**
     * Created eagerly, so adapter and gatt are shared by all callers for the life of the process.
     */
    private static final BluetoothController INSTANCE = new BluetoothController();
    private BluetoothAdapter adapter;
    /**
     * The link opened by the latest connect call; write reads it and the next connect closes it.
     */
    private BluetoothGatt gatt;
    /** The gateway's set-up service and its characteristic: Wi-Fi settings in, the gateway's reply out. */
    public static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID WIFI = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    /**
     * A device that advertises no name gives a null "name" extra. The same address can arrive many
     * times, once per advertisement seen.
     */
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
                // Discovery is started here so that write can find SERVICE later. The connected
                // broadcast goes out at once, before discovery completes, so a write made right
                // after it can find no service and return false.
                g.discoverServices();
                Intent intent = new Intent("action.connected.one.device");
                intent.putExtra("address", g.getDevice().getAddress());
                send(intent);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing releases this client's resources once the link is down.
                g.close();
                send(new Intent("action.stop.connect"));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            Intent intent = new Intent("action.device.reply");
            // Decoded as UTF-8, the same charset write uses to encode.
            intent.putExtra("value", new String(characteristic.getValue(), StandardCharsets.UTF_8));
            send(intent);
        }
    };

    public static BluetoothController getInstance() {
        return INSTANCE;
    }

    /**
     * False when the phone has no Bluetooth.
     */
    public boolean initBLE() {
        // getDefaultAdapter gives null on a phone without Bluetooth, and each call refreshes the
        // stored adapter.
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
        // The LE scanner is null while Bluetooth is off, so both the state and the scanner are
        // checked.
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
        // The previous link is closed first, so only the newest device stays connected.
        if (gatt != null) {
            gatt.close();
        }
        // autoConnect false makes one direct attempt. The application context keeps the link from
        // depending on any one screen.
        gatt = adapter.getRemoteDevice(device.getAddress()).connectGatt(UIUtils.getContext(), false, gattCallback);
    }

    /** Writes the text to the connected gateway's Wi-Fi characteristic; false when that is not possible. */
    public boolean write(String text) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        // The service is null when nothing is connected, discovery has not finished, or the device
        // lacks SERVICE.
        if (service == null || service.getCharacteristic(WIFI) == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WIFI);
        // Notifications are turned on, on the phone's side, before the write, so the gateway's
        // answer reaches onCharacteristicChanged.
        gatt.setCharacteristicNotification(characteristic, true);
        characteristic.setValue(text.getBytes(StandardCharsets.UTF_8));
        return gatt.writeCharacteristic(characteristic);
    }

    private static void send(Intent intent) {
        Context context = UIUtils.getContext();
        // Setting the package limits delivery to this app's receivers, which lets the non-exported
        // receivers of the add-device pages still get these broadcasts.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
