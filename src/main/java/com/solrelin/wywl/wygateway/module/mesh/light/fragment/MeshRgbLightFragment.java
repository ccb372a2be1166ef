/*
 * Adds a hue slider and a colour swatch to the light panel. The hue is sent on release, like
 * brightness, and HSL status reports for this light's element repaint the swatch.
 */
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
        // Adds a listener for HSL status; all other events still go to the base handler.
        TelinkMeshApplication.getInstance().addEventListener(MeshCommand.HSL_STATUS, this);
    }

    private void setColor(int hue) {
        // Saturation is fixed at 100 and lightness comes from the node's current lum, so changing
        // the hue keeps the brightness.
        if (isBluetoothOnline() && MeshCommand.getInstance().setHSL(element(), hue, 100, getDeviceInfo().lum)) {
            return;
        }
        if (is4gOnline() && meshActivity() != null) {
            // The gateway path converts the hue to RGB at full saturation and value; for example,
            // hue 120 gives 0, 255, 0.
            int color = Color.HSVToColor(new float[]{hue, 1, 1});
            meshActivity().mqttSetColor(Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    @Override
    public void performed(Event<String> event) {
        if (!MeshCommand.HSL_STATUS.equals(event.getType())) {
            super.performed(event);
            return;
        }
        // Reports from other elements are ignored.
        if (((StatusNotificationEvent) event).getNotificationMessage().getSrc() != element()) {
            return;
        }
        colorView.setBackgroundColor(MeshCommand.hslColor(((StatusNotificationEvent) event).getNotificationMessage().getParams()));
    }
}
