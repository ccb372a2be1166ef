/*
 * Drives the screen of a dimmable light with an on/off button and a 0–100 brightness slider.
 * Commands go over the Bluetooth mesh through MeshCommand when the node is reachable that way, and
 * otherwise over 4G through the inherited mqtt helpers. Mesh status and disconnect events, as well
 * as refreshUi, lead to uiStatus, which reloads tempLightness and onOffState from the node or from
 * deviceObject and redraws. User actions write these two fields and redraw before any reply
 * arrives. Incoming events are dropped while the inherited isOperate flag is set.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.manager.MeshWebData;
import com.solrelin.wywl.wygateway.mesh.utils.DelayTimeUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;

/**
 * LightC亮度
 */
public class BluetoothLightCActivity extends BaseMeshActivity {

    private final static String TAG = BluetoothLightCActivity.class.getSimpleName();

    @BindView(R.id.meshLightCScreen)
    View meshLightCScreen;

    @BindView(R.id.include_outline)
    View includeOutline;//重新连接

    @BindView(R.id.lightCSwitch)
    ImageView lightCSwitch;

    @BindView(R.id.lightCLightness)
    SeekBar lightCLightness;

    @BindView(R.id.mLightnessText)
    TextView mLightnessText;

    //亮度
    private int tempLightness = 50;
    //开关状态/指令 0：关  1：开
    private int onOffState = 0;

    /**
     * Bypass flag for the isOperate check in refreshUi.
     */
    private boolean activeChange = false;

    /**
     * Packs the device name, MAC, mesh address and category into extras under the same data_mesh_*
     * keys that the other light activities here use.
     */
    public static Intent createStartIntent(Context context, String mac, String devCategory, String deviceName, int meshAddress) {
        Intent intent = new Intent(context, BluetoothLightCActivity.class);
        intent.putExtra("data_mesh_device_name", deviceName);
        intent.putExtra("data_mesh_mac", mac);
        intent.putExtra("data_mesh_address", meshAddress);
        intent.putExtra("data_mesh_device_category", devCategory);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_light_c;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.lightCSwitch:
                turn();
                break;
        }
    }

    @Override
    public void handleEvent(Event<String> event) {
        LogUtils.i("LightC event = " + event.getType());
        // While the user is operating, status events are ignored, so a status update cannot
        // overwrite the values the user just set.
        if (isOperate) {
            MeshLogger.e("用户在操作中...耐心点...");
            return;
        }
        String eventType = event.getType();
        switch (eventType) {
            case "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED":
                // The local nodeInfo is the node from the event and shadows the field. Only an
                // event for this screen's MAC falls through into the disconnect case and redraws.
                NodeInfo nodeInfo = ((NodeStatusChangedEvent) event).getNodeInfo();
                if (this.nodeInfo == null) return;
                if (!nodeInfo.macAddress.equals(this.nodeInfo.macAddress)) return;
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                uiStatus();
                break;
        }
    }

    @Override
    protected void initData() {
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);

        removeTask();
        // Bluetooth takes priority and the lightness is requested over the mesh. Only a device
        // that is online over 4G alone gets an MQTT call with -1, which is neither of the on/off
        // values 0 and 1 that turn sends.
        if (isBluetoothOnline()) {
            getLum();
        } else if (is4gOnline()) {//4g
            mqttTurnState(-1);
        }
        // Draws immediately from the values cached at this point.
        uiStatus();
    }

    @Override
    protected void initView() {
        super.initView();
        initLightness();
        lightCSwitch.setOnClickListener(this);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    /**
     * 读取灯系亮度
     */
    private void getLum() {
        if (nodeInfo == null) return;
        SparseBooleanArray lumEleInfo = nodeInfo.getLumEleInfo();
        if (lumEleInfo == null || lumEleInfo.size() < 1) return;
        // Keys of a SparseBooleanArray are kept in ascending order, so keyAt(0) targets the lowest
        // lightness element address. When there is no such element, nothing is requested.
        int eleAdr = lumEleInfo.keyAt(0);
        MeshCommand.getInstance().getLightness(eleAdr);
    }

    /**
     * 初始化滑块
     */
    private void initLightness() {
        lightCLightness.setMax(100);
        lightCLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled. setProgress calls from code arrive with fromUser
                // false and are skipped, including the clamp to 1 in onProgressUpdate and the
                // redraws.
                if (fromUser) {
                    LogUtils.e(progress + "range值：");
                    // Mid-drag updates pass resend false, so they go out only when
                    // DelayTimeUtils.isFastClick() returns true.
                    onProgressUpdate(seekBar, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.e(seekBar.getProgress() + "range值 stop：");
                // Release passes resend true, which skips the isFastClick check, so the final
                // position is sent unless it equals tempLightness.
                onProgressUpdate(seekBar, seekBar.getProgress(), true);
            }
        });
    }


    private void onProgressUpdate(SeekBar seekBar, int progress, boolean resend) {
        if (!DelayTimeUtils.isFastClick() && !resend) {
            return;
        }
        // The duplicate check runs on the raw value before clamping. For example, with
        // tempLightness 1, a drag to 0 is not a duplicate; it is clamped to 1 and 1 is sent again.
        if (progress == tempLightness) return;//滑块重复
        startTask();
        // Zero is not allowed: the slider is pushed back to 1, and 1 is stored, shown and sent.
        if (progress == 0) {
            seekBar.setProgress(1);
            progress = 1;
        }
        if (progress > 100) {
            progress = 100;
        }
        tempLightness = progress;
        mLightnessText.setText(this.tempLightness + "%");
        setBluetoothLum(progress, true);
    }


    /**
     * 设置亮度，蓝牙发送失败时尝试4g
     *
     * @param lightness 滑块亮度
     */
    private boolean setBluetoothLum(int lightness, boolean needUpdate) {
        LogUtils.i(TAG + " lum = " + lightness);
        // With needUpdate false, nothing is sent and false is returned.
        if (!needUpdate) return false;
        if (isBluetoothOnline() && this.nodeInfo != null) {
            SparseBooleanArray lumEleInfo = nodeInfo.getLumEleInfo();
            if (lumEleInfo != null && lumEleInfo.size() > 0) {
                int eleAdr = lumEleInfo.keyAt(0);
                // Bluetooth gets a floor of 1. If setLightness reports false, the code falls
                // through to the 4G attempt instead of returning.
                boolean hasSend = MeshCommand.getInstance().setLightness(eleAdr, Math.max(lightness, 1), false, 0);
                if (hasSend) return true;
            }
        }
        if (is4gOnline()) {//4g
            // The 4G path uses a floor of 2, so lightness 1 goes out as 1 over Bluetooth but as 2
            // over MQTT. Reaching this branch always counts as sent.
            mqttSetBrightness(Math.max(lightness, 2));
            return true;
        }
        return false;
    }

    /**
     * 开关UI
     */
    private void onOffUI() {
        // Hides the offline overlay, so this is only reached from the online branches of turn and
        // uiStatus.
        includeOutline.setVisibility(View.GONE);
        // On hides meshLightCScreen and shows the percentage. Off shows meshLightCScreen and makes
        // the percentage INVISIBLE, which keeps its layout space.
        if (onOffState == 1) {
            lightCSwitch.setImageResource(R.mipmap.ic_mesh_rgb_switch_open);
            meshLightCScreen.setVisibility(View.GONE);
        } else {
            lightCSwitch.setImageResource(R.mipmap.ic_mesh_rgb_switch_close);
            meshLightCScreen.setVisibility(View.VISIBLE);
        }
        mLightnessText.setVisibility(onOffState == 1 ? View.VISIBLE : View.INVISIBLE);
        lightCLightness.setProgress(tempLightness);
        mLightnessText.setText(tempLightness + "%");
    }

    /**
     * 读取状态
     */
    private void showClightStatus() {
        // Bluetooth state wins over 4G. When neither is online, both fields keep their last
        // values.
        if (isBluetoothOnline()) {//蓝牙
            tempLightness = nodeInfo.lum;
            onOffState = nodeInfo.getOnOff();
            MeshLogger.e("亮度：" + tempLightness);
        } else if (is4gOnline()) {//4g
            tempLightness = deviceObject.getBrightness();
            onOffState = deviceObject.getState();
        }
    }

    /**
     * 开关
     */
    private boolean turn() {
        startTask();
        if (isBluetoothOnline()) {
            // The new state is the inverse of isOpen(), and the UI is redrawn before the command
            // is sent. Turning off also calls removeTask.
            onOffState = !isOpen() ? 1 : 0;
            onOffUI();
            if (onOffState == 0) {
                removeTask();
            }
            // A non -1 id from checkHasLink replaces meshAddress in the field, so later commands
            // use it as well. The mesh send result becomes the return value.
            int hasLinkId = MeshWebData.getInstance().checkHasLink(deviceData.getDevNo(), null);
            if (hasLinkId != -1) {
                meshAddress = hasLinkId;
            }
            return MeshCommand.getInstance().setOnOff(meshAddress, onOffState, false, 0);
        } else if (is4gOnline()) {//4g
            onOffState = !isOpen() ? 1 : 0;
            onOffUI();
            mqttTurnState(onOffState);
        } else {
            // With no connection, state and UI are left untouched.
            return false;
        }
        return true;
    }

    /**
     * 刷新UI
     */
    private void uiStatus() {
        // Status is reloaded before the online check. When offline, only the overlay is shown and
        // the controls keep their last values.
        showClightStatus();
        if (isOnline()) {
            includeOutline.setVisibility(View.GONE);
            onOffUI();
            lightCLightness.setProgress(tempLightness);
            mLightnessText.setText(tempLightness + "%");
        } else {//重新连接
            includeOutline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshUi() {
        // While isOperate is set, the redraw is skipped unless activeChange is true. Each call
        // that gets past this check clears activeChange.
        if (isOperate && !activeChange) return;
        activeChange = false;
        uiStatus();
    }
}
