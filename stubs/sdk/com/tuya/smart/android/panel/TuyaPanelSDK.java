/*
 * Stand-in for the Tuya panel SDK class TuyaPanelSDK: only the members this app calls.
 * The Tuya cloud panels are not rebuilt here, so no panel opens.
 */
package com.tuya.smart.android.panel;

import android.app.Activity;
import android.app.Application;

import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;

public class TuyaPanelSDK {
    private static final TuyaPanelSDK PANEL = new TuyaPanelSDK();
    private static Application application;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static TuyaPanelSDK getPanelInstance() {
        return PANEL;
    }

    /** Reports at once that the panel cannot be loaded. */
    public void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String devId, ITuyaPanelLoadCallback callback) {
        if (callback != null) {
            callback.onError(devId, -1, "Tuya panel is not available");
        }
    }

    /** No panel opens, so its right menu is never pressed. */
    public void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener) {
    }
}
