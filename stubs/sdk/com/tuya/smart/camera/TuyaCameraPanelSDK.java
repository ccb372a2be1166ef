/*
 * Stand-in for the Tuya camera panel SDK class TuyaCameraPanelSDK: only the members this app calls.
 * The camera panel is not rebuilt here, so its buttons are never pressed.
 */
package com.tuya.smart.camera;

import android.app.Application;

public class TuyaCameraPanelSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void setCustomSettingListener(SettingListener listener) {
    }

    public static void setCustomDeviceInfoListener(DeviceInfoListener listener) {
    }
}
