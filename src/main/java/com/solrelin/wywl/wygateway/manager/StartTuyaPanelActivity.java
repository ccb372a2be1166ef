/*
 * Opens Tuya devices: startActivity sends the camera category TU_sp and the gateway categories
 * TU_wfcon and TU_wg2 to dedicated paths and hands every other device to the Tuya panel SDK. Both
 * SDK paths read the current home id, and the camera path also reads the device list, from static
 * fields of HomePageFragment, so these must be filled before a call. Each path registers a
 * settings callback that looks the device up through DeviceUtils at click time. If the device is
 * found, the callback opens DeviceSettingActivity with the device's JSON and the brand "Tuya".
 */
package com.solrelin.wywl.wygateway.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.camera.DeviceInfoListener;
import com.tuya.smart.camera.SettingListener;
import com.tuya.smart.camera.TuyaCameraPanelSDK;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.solrelin.wywl.wygateway.module.fragment.CameraPanelOpera;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayTuyaActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.List;

public class StartTuyaPanelActivity {


    /**
     * 启动特定的设备界面
     *
     * @param context  界面上下文
     * @param category 设备型号
     * @param devno    设备编号
     */
    public static void startActivity(final Context context, String category, String devno) {

        LogUtils.d("===========category===========" + category + ";" + devno);
        // With the constant first, a null category does not throw here; it falls through to the
        // generic panel branch.
        if ("TU_sp".equals(category)) {
            //开启ipc
            startTuyaCameraActivity(context, devno);
        } else if ("TU_wfcon".equals(category) || "TU_wg2".equals(category)) {
            //开启Gateway界面
            Intent intent = new Intent();
            intent.setClass(context, GatewayTuyaActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("devno", devno);
            UIUtils.startActivity(intent);
        } else {  //启动设备Activity
            startTuyaActivity(context, devno);
        }


    }

    private static void startTuyaActivity(final Context context, String devId) {
        LogUtils.d("TUYA===========devId:" + devId);
        // The callback only drives the loading dialog. onStart shows it, and onSuccess and onError
        // both hide it so a failed load never leaves it on screen; onProgress is ignored.
        ITuyaPanelLoadCallback loadCallback = new ITuyaPanelLoadCallback() {
            @Override
            public void onStart(String id) {
                //start to load /加载面板开始
                ProgressUtil.showLoading(context, "Loading...");
            }

            @Override
            public void onSuccess(String id) {
                //load success /加载成功回调
                ProgressUtil.hideLoading();
            }

            @Override
            public void onError(String id, int errorCode, String errorMsg) {
                //load fail/加载失败回调
                ProgressUtil.hideLoading();
                Log.e("Load Error", "errorCode:" + errorCode + ",errorString:" + errorMsg);
            }

            @Override
            public void onProgress(String id, int progress) {

            }
        };
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice((Activity) context, HomePageFragment.mCurrentHomeId, devId, loadCallback);

        // The listener captures devId, so pressing the panel's right menu opens settings for this
        // device.
        TuyaPanelSDK.getPanelInstance().setPressedRightMenuListener((menuName, code) -> {
            LogUtils.d("==================================" + menuName);
            if (DeviceUtils.getDevice(devId) != null) {
                String data = JsonUtils.parseBeantojson(DeviceUtils.getDevice(devId));
                Intent intent = new Intent(context, DeviceSettingActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("brand", "Tuya");
                UIUtils.startActivity(intent);
            }
        });
    }

    private static void startTuyaCameraActivity(final Context context, String devId) {

        List<DeviceBean> tuyaHomeListBeans = HomePageFragment.tuyaHomeListBeans;
        // A null list returns without any feedback; an id missing from the list also opens
        // nothing.
        if (tuyaHomeListBeans == null) {
            return;
        }
        // Only the first bean whose id matches is used, because the return after setup ends the
        // loop.
        for (DeviceBean mBean : tuyaHomeListBeans) {
            if (mBean.getDevId().equals(devId)) {
                CameraPanelOpera.getInstance().gotoCameraPanel(context, HomePageFragment.mCurrentHomeId, mBean);

                TuyaCameraPanelSDK.setCustomSettingListener(new SettingListener() {
                    @Override
                    public void onSettingClick(String s) {
                        if (DeviceUtils.getDevice(devId) != null) {
                            String data = JsonUtils.parseBeantojson(DeviceUtils.getDevice(devId));
                            Intent intent = new Intent(context, DeviceSettingActivity.class);
                            intent.putExtra("data", data);
                            intent.putExtra("brand", "Tuya");
                            UIUtils.startActivity(intent);
                        }
                    }
                });
                // The device-info button only shows a toast and opens no screen.
                TuyaCameraPanelSDK.setCustomDeviceInfoListener(new DeviceInfoListener() {
                    @Override
                    public void onDeviceInfoClick(String s) {
                        ToastUtil.shortToast(context, "设备信息 -自定义实现");
                    }
                });

                return;
            }
        }
    }
}
