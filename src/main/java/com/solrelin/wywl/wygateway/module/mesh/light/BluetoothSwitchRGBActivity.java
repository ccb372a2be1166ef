/*
 * The parent's setup runs first, and only then does this class add the hue slider and subscribe to
 * HSL status events. Those events repaint the swatch, and every other event goes to the parent.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.graphics.Color;
import android.widget.SeekBar;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;

/**
 * 蓝牙彩灯（DP4B、DP5B）：开关与亮度同 LightC，另有颜色（色相滑块，灯回报的颜色显示在色块上）。
 * 蓝牙在线时发 HSL，否则经网关发 ccolor（red、green、blue）。
 */
public class BluetoothSwitchRGBActivity extends BluetoothLightCActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_switch_rgb;
    }

    @Override
    protected void initView() {
        super.initView();
        ((SeekBar) findViewById(R.id.rgbColor)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Sends once, when the finger lifts, rather than on every step of the drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColor(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        TelinkMeshApplication.getInstance().addEventListener(MeshCommand.HSL_STATUS, this);
    }

    private void setColor(int hue) {
        if (isBluetoothOnline()) {
            // Bluetooth is used when both links are online, and with neither online nothing is
            // sent. Saturation is 100 and lightness stays at nodeInfo.lum.
            MeshCommand.getInstance().setHSL(meshAddress, hue, 100, nodeInfo.lum);
        } else if (is4gOnline()) {
            // Full saturation and value give the pure hue: 0 gives red 255,0,0, 120 gives 0,255,0,
            // and 240 gives 0,0,255.
            int color = Color.HSVToColor(new float[]{hue, 1, 1});
            mqttSetColor(Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    @Override
    public void handleEvent(Event<String> event) {
        if (!MeshCommand.HSL_STATUS.equals(event.getType())) {
            super.handleEvent(event);
            return;
        }
        // Assumes an HSL_STATUS event is a StatusNotificationEvent; the swatch takes the colour
        // that hslColor makes from its params.
        findViewById(R.id.rgbColorView).setBackgroundColor(MeshCommand.hslColor(((StatusNotificationEvent) event).getNotificationMessage().getParams()));
    }
}
