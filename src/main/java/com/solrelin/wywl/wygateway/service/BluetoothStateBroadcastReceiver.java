/*
 * Listens for Bluetooth adapter state broadcasts and calls the CallbackBlu set on it when the
 * adapter reaches on or off; the turning-on and turning-off states in between are ignored.
 */
package com.solrelin.wywl.wygateway.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrelin.wywl.wygateway.callback.CallbackBlu;

/**
 * Tells its listener when the phone's Bluetooth has been switched on or off.
 */
public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
    private CallbackBlu callback;

    public void setOnBluCallBackListener(CallbackBlu callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is done without a listener or for any other broadcast action.
        if (callback == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing state extra reads as ERROR, which matches neither branch.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            callback.bluthOn();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            callback.bluOff();
        }
    }
}
