/*
 * Stand-in for a Tuya device panel: a plain screen with the device's name and the panel's menu
 * ("更多"), which calls the app's right-menu listener; a camera's (category sp) has the camera
 * panel's settings button ("设置") instead, which calls the app's SettingListener.
 */
package com.tuya.smart.android.panel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.TuyaCameraPanelSDK;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class PanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(device.getName());
        layout.addView(name);
        TextView menu = new TextView(this);
        if ("sp".equals(device.getCategory())) {
            menu.setText("设置");
            menu.setOnClickListener(v -> TuyaCameraPanelSDK.settingListener.onSettingClick(device.getDevId()));
        } else {
            menu.setText("更多");
            menu.setOnClickListener(v -> TuyaPanelSDK.getPanelInstance().rightMenuListener.onPressedRightMenu("更多", 0));
        }
        layout.addView(menu);
        setContentView(layout);
    }
}
