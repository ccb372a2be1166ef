package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import android.graphics.Color;
import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

/**
 * 彩光灯面板：亮度与颜色（色相滑块，灯回报的颜色显示在色块上）
 */
public class MeshRgbLightFragment extends BaseLightFragment {
    private static final String HSL_STATUS = "com.telink.ble.mesh.core.message.lighting.HslStatusMessage";
    private View colorView;

    @Override
    protected void initView() {
        super.initView();
        colorView = findViewById(R.id.lightColorView);
        colorView.setVisibility(View.VISIBLE);
        findViewById(R.id.lightColor).setVisibility(View.VISIBLE);
        onRelease(findViewById(R.id.lightColor), this::setColor);
    }

    @Override
    protected void initData() {
        super.initData();
        TelinkMeshApplication.getInstance().addEventListener(HSL_STATUS, this);
    }

    private void setColor(int hue) {
        if (isBluetoothOnline() && MeshCommand.getInstance().setHSL(element(), hue, 100, getDeviceInfo().lum)) {
            return;
        }
        if (is4gOnline() && meshActivity() != null) {
            int color = Color.HSVToColor(new float[]{hue, 1, 1});
            meshActivity().mqttSetColor(Color.red(color), Color.green(color));
        }
    }

    @Override
    public void performed(Event<String> event) {
        if (!HSL_STATUS.equals(event.getType())) {
            super.performed(event);
            return;
        }
        if (((StatusNotificationEvent) event).getNotificationMessage().getSrc() != element()) {
            return;
        }
        // 参数：亮度、色相、饱和度，各 2 字节小端
        byte[] p = ((StatusNotificationEvent) event).getNotificationMessage().getParams();
        float hue = Math.round(((p[2] & 0xFF) | (p[3] & 0xFF) << 8) * 360f / 0xFFFF);
        float saturation = ((p[4] & 0xFF) | (p[5] & 0xFF) << 8) / (float) 0xFFFF;
        colorView.setBackgroundColor(Color.HSVToColor(new float[]{hue, saturation, 1}));
    }
}
