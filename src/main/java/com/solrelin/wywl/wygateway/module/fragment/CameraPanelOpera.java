/*
 * A lazily created singleton that opens Tuya's device panel for one device in a given Tuya home.
 * Start, success and progress callbacks are ignored, and only load errors are logged.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.solrelin.wywl.wygateway.utils.LogUtils;

/**
 * 打开涂鸦摄像头 (TU_sp) 的面板。
 */
public class CameraPanelOpera {
    private static CameraPanelOpera instance;

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized CameraPanelOpera getInstance() {
        if (instance == null) {
            instance = new CameraPanelOpera();
        }
        return instance;
    }

    /**
     * 面板需要 Activity；context 不是 Activity 时不打开。
     */
    public void gotoCameraPanel(Context context, long homeId, DeviceBean bean) {
        // A null device also returns without doing anything.
        if (!(context instanceof Activity) || bean == null) {
            return;
        }
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice((Activity) context, homeId, bean.getDevId(), new ITuyaPanelLoadCallback() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onSuccess(String id) {
            }

            @Override
            public void onError(String id, int errorCode, String errorMsg) {
                // The error is only logged, so the caller gets no signal that the panel failed.
                LogUtils.e("camera panel error " + errorCode + ": " + errorMsg);
            }

            @Override
            public void onProgress(String id, int progress) {
            }
        });
    }
}
