/*
 * Stand-in for the Tuya SDK class TuyaHomeSdk: only the members this app calls.
 * The Tuya cloud is not rebuilt here: it knows no device, and device calls report an error.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaHomeSdk {
    private static final TuyaHomeSdk DATA = new TuyaHomeSdk();

    public static TuyaHomeSdk getDataInstance() {
        return DATA;
    }

    public DeviceBean getDeviceBean(String devId) {
        return null;
    }

    public static ITuyaDevice newDeviceInstance(final String devId) {
        return new ITuyaDevice() {
            @Override
            public void renameDevice(String name, IResultCallback callback) {
                callback.onError("-1", "Tuya cloud is not available: " + devId);
            }

            @Override
            public void removeDevice(IResultCallback callback) {
                callback.onError("-1", "Tuya cloud is not available: " + devId);
            }

            /** No cloud sends device events, so the listener is never called. */
            @Override
            public void registerDevListener(IDevListener listener) {
            }
        };
    }
}
