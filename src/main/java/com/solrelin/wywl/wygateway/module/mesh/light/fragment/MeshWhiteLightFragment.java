/*
 * Adds a colour temperature slider and its label to the brightness panel of the base light
 * fragment. When the slider is released, the value is sent over Bluetooth mesh, or over MQTT
 * through the host activity when only 4G is online. refreshUi copies the last reported temperature
 * back onto the slider, except while isOperate is set.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;

/**
 * 白光灯（DP2B）面板：亮度与色温
 */
public class MeshWhiteLightFragment extends BaseLightFragment {
    private SeekBar temp;
    private TextView tempText;

    @Override
    protected void initView() {
        super.initView();
        temp = findViewById(R.id.lightTemp);
        tempText = findViewById(R.id.lightTempText);
        temp.setVisibility(View.VISIBLE);
        tempText.setVisibility(View.VISIBLE);
        onRelease(temp, this::setTemperature);
    }

    @Override
    protected void query(int element) {
        super.query(element);
        MeshCommand.getInstance().getTemperature(element);
    }

    private void setTemperature(int value) {
        // The Bluetooth path goes first. MQTT is used only when Bluetooth is offline or
        // MeshCommand.setTemperature returns false, so one release never sends over both paths.
        if (isBluetoothOnline() && MeshCommand.getInstance().setTemperature(element(), value)) {
            return;
        }
        // With neither link online, or with no host activity, the value is dropped and the slider
        // keeps the position the user gave it.
        if (is4gOnline() && meshActivity() != null) {
            meshActivity().mqttSetTemp(value);
        }
    }

    @Override
    public void refreshUi() {
        super.refreshUi();
        if (isOperate || temp == null) {
            return;
        }
        // Bluetooth online reads temp from the mesh device info; otherwise 4G online reads
        // switchStatus; with neither, value is null and the slider and label stay unchanged.
        Integer value = isBluetoothOnline() ? Integer.valueOf(getDeviceInfo().temp) : is4gOnline() ? switchStatus.getTemp() : null;
        if (value != null) {
            temp.setProgress(value);
            tempText.setText(getString(R.string.mesh_light_temp, value));
        }
    }
}
