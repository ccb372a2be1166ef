/*
 * Stand-in for the Tuya camera panel SDK class TuyaCameraPanelSDK: only the members this app calls.
 * The camera panel is the plain panel screen (com.tuya.smart.android.panel.PanelActivity), whose
 * settings button calls the SettingListener set here; no button of it calls the device-info one.
 */
package com.tuya.smart.camera;

import android.app.Application;

public class TuyaCameraPanelSDK {
    private static Application application;
    /** Not an SDK member: the panel screen's settings button calls it. */
    public static SettingListener settingListener;

    public static void init(Application app) {
        application = app;
    }

    public static void setCustomSettingListener(SettingListener listener) {
        settingListener = listener;
    }

    public static void setCustomDeviceInfoListener(DeviceInfoListener listener) {
    }
}
