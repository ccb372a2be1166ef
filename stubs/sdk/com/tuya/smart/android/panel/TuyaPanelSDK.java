/*
 * Stand-in for the Tuya panel SDK class TuyaPanelSDK: only the members this app calls.
 * The Tuya panels are not rebuilt here: a device of the home that the Tuya cloud stand-in knows
 * opens the plain PanelActivity, whose menu calls the right-menu listener set here.
 */
package com.tuya.smart.android.panel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaPanelSDK {
    private static final TuyaPanelSDK PANEL = new TuyaPanelSDK();
    private static Application application;
    ITuyaPressedRightMenuListener rightMenuListener;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static TuyaPanelSDK getPanelInstance() {
        return PANEL;
    }

    /** Opens the panel of a device of this home; a device the cloud does not have there is an error. */
    public void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String devId, ITuyaPanelLoadCallback callback) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean home) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        callback.onStart(devId);
                        activity.startActivity(new Intent(activity, PanelActivity.class).putExtra("devId", devId));
                        callback.onSuccess(devId);
                        return;
                    }
                }
                onError("-1", "device not in home " + homeId);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(devId, Integer.parseInt(errorCode), errorMsg);
            }
        });
    }

    public void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener) {
        rightMenuListener = listener;
    }
}
