/*
 * Base light control panel with a brightness slider whose value is sent only on release. It goes
 * over Bluetooth mesh when that succeeds, otherwise through the gateway's MQTT. Node-status events
 * for this node and 4G status updates call refreshUi, which does nothing while the user is
 * dragging. Subclasses add more sliders through onRelease and use element() for the lighting
 * element's address.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import android.util.SparseBooleanArray;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.mesh.light.BaseMeshActivity;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;

import java.util.function.IntConsumer;

/**
 * 单灯页面里的灯光面板；参数为 BaseMeshActivity.createFragmentBundle()。
 * 亮度滑块松手时发送：蓝牙在线经 MeshCommand，否则经网关（MQTT）；显示节点（或网关）回报的状态。
 */
public abstract class BaseLightFragment extends BaseMeshFragment implements EventListener<String> {
    protected SeekBar lightness;
    protected TextView lightnessText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mesh_light;
    }

    @Override
    protected void initView() {
        lightness = findViewById(R.id.lightLightness);
        lightnessText = findViewById(R.id.lightLightnessText);
        // The drag flag that onRelease sets keeps refreshUi from moving the thumb mid-drag.
        onRelease(lightness, this::setLightness);
    }

    @Override
    protected void initData() {
        super.initData();
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
        // The node is queried only when it is reachable over Bluetooth.
        if (isBluetoothOnline()) {
            query(element());
        }
        refreshUi();
    }

    /**
     * 打开时向节点查询状态
     */
    protected void query(int element) {
        MeshCommand.getInstance().getLightness(element);
    }

    /**
     * 拖动期间不刷新滑块，松手时发送
     */
    protected void onRelease(SeekBar bar, IntConsumer send) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Sets the shared isOperate flag so refreshUi leaves the slider alone.
                isOperate = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isOperate = false;
                // Only the final position is sent, giving one command per drag.
                send.accept(seekBar.getProgress());
            }
        });
    }

    /**
     * 亮度、色温、颜色所在的元素地址
     */
    protected int element() {
        NodeInfo node = getDeviceInfo();
        SparseBooleanArray lumEle = node == null ? null : node.getLumEleInfo();
        // Uses the first key of the node's lightness element map, and falls back to the primary
        // address when the node or the map is missing or empty.
        return lumEle == null || lumEle.size() == 0 ? mMeshAddress : lumEle.keyAt(0);
    }

    protected BaseMeshActivity meshActivity() {
        return (BaseMeshActivity) getActivity();
    }

    private void setLightness(int lum) {
        // Bluetooth floor is 1, the gateway's 2, as on the light screen.
        if (isBluetoothOnline() && MeshCommand.getInstance().setLightness(element(), Math.max(lum, 1), false, 0)) {
            return;
        }
        // The gateway path needs a BaseMeshActivity host; when neither link is available, nothing
        // is sent.
        if (is4gOnline() && meshActivity() != null) {
            meshActivity().mqttSetBrightness(Math.max(lum, 2));
        }
    }

    @Override
    public void performed(Event<String> event) {
        NodeInfo node = getDeviceInfo();
        // Status changes of other nodes are ignored by comparing MAC addresses.
        if (event instanceof NodeStatusChangedEvent && node != null
                && ((NodeStatusChangedEvent) event).getNodeInfo().macAddress.equals(node.macAddress)) {
            refreshUi();
        }
    }

    @Override
    public void refreshUi() {
        if (isOperate || lightness == null) {
            return;
        }
        // Bluetooth state takes priority over the 4G report. With neither online, lum stays null
        // and the slider keeps its position.
        Integer lum = isBluetoothOnline() ? Integer.valueOf(getDeviceInfo().lum) : is4gOnline() ? Integer.valueOf(switchStatus.getBrightness()) : null;
        if (lum != null) {
            lightness.setProgress(lum);
            // Progress is shown directly as a percent; for example, 40 gives 40%.
            lightnessText.setText(lum + "%");
        }
    }

    @Override
    public void onDestroy() {
        TelinkMeshApplication.getInstance().removeEventListener(this);
        super.onDestroy();
    }
}
