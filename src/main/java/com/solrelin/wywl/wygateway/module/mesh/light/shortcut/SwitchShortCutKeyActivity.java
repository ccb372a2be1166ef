/*
 * Shows a single key of a Bluetooth mesh switch panel as a large toggle, set up from a JSON
 * DeviceDateBean whose devNo holds a MAC and a key index separated by "$". The current on/off
 * state comes from the mesh node's panel list when the node is online over Bluetooth; when only
 * the cloud (4G) connection is up, it comes from the device object instead. Tapping sends the
 * toggle over the mesh by key address if Bluetooth is online, otherwise over MQTT. The background
 * updates when a mesh node status event or an EventBus DeviceObject arrives. The settings screen
 * can rename the key or delete it, which closes this screen.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.shortcut;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.MQTT.MqttSwitchUtils;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.switchpanel.SwitchPanelDevice;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.NetworkUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.RippleLayout;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchShortCutKeyActivity extends BaseActivity implements EventListener<String> {
    private static final int REQUESTCODE = 0x01;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.riplayout)
    RippleLayout riplayout;
    @BindView(R.id.tv_keylablename)
    TextView tvKeylablename;
    @BindView(R.id.iv_keyLable)
    ImageView ivKeyLable;
    @BindView(R.id.cl_switch)
    ConstraintLayout clSwitch;
    /**
     * MQTT switch field name for this key, chosen by category in setKeyDetail; stays "switch1" for
     * unmatched categories.
     */
    String switchKey = "switch1";
    private NodeInfo node;
    /**
     * Mesh address of this key's sub-element, used by setOnOff when Bluetooth is online.
     */
    private int address;
    /**
     * 1 means on and anything else is treated as off; toggled in turn and shown by refreshUI.
     */
    private int onOffStatus;
    private DeviceObject deviceObject;
    private DeviceDateBean databean;
    private List<SwitchPanelDevice> switchPanelList;
    /**
     * One-based position of this key on the panel, taken from the part of devNo after "$".
     */
    private int keyIndex;
    private String bleMac;

    private String[] devNoList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortcut_switch;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_switch:
                turn();
                break;
            case R.id.title_image_right:
                // Passes the current bean, so edits returned from an earlier visit are the
                // starting point for this one.
                Intent intent = new Intent(this, ShortCutKeySettingActivity.class);
                String data = JsonUtils.parseBeantojson(databean);
                intent.putExtra("data", data);
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData() {
        String data = getIntent().getStringExtra("data");
        databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        LogUtils.d("data================"+data);
        deviceObject = databean.getDeviceObject();

        try {

            // E.g. devNo "A1B2C3D4E5F6$2" gives mac "A1B2C3D4E5F6" and keyIndex 2; a devNo without
            // "$" or with a non-numeric index throws and is caught below.
            devNoList = databean.getDevNo().split("\\$");
            String mac = devNoList[0];
            keyIndex = Integer.parseInt(devNoList[1]);

            // insert a colon after every two characters of the MAC
            bleMac = mac.replaceAll(".{2}(?=.)", "$0:");
            // The regex turns "A1B2C3D4E5F6" into "A1:B2:C3:D4:E5:F6", the form used to look up
            // the node and to match status events in performed.
            node = TelinkMeshApplication.getInstance().getMesh().getDeviceByMecAddress(bleMac);
            setOnOffStatus();
        } catch (Exception e) {
            // On failure, node, address and keyIndex keep their defaults; setWebData then matches
            // no key index, and the UI shows the off state.
            MeshLogger.e("device error");
        }

        setKeyDetail();
        // Runs after the Bluetooth read so that, when only the cloud link is up, the cloud state
        // overrides it.
        setWebData();
        refreshUI();

    }

    private void setKeyDetail() {

        if (databean != null) {
            titleBar.titleMiddle.setText(databean.getDevName());

            // Each category maps to a switch field, a label and an icon; LN3B parents use
            // different icons and, for LNLNK2, a middle-key label.
            if (databean.getCategory().equals("LNLNK1")) {
                switchKey = "switch3";
                tvKeylablename.setText("开关|右键");
                if (databean.getParentCategory() != null && databean.getParentCategory().equals("LN3B")) {
                    ivKeyLable.setImageResource(R.mipmap.shortcut_rightkey);
                } else {
                    ivKeyLable.setImageResource(R.mipmap.shortcut_rightkey1);
                }
            } else if (databean.getCategory().equals("LNLNK2")) {
                switchKey = "switch2";
                if (databean.getParentCategory() != null && databean.getParentCategory().equals("LN3B")) {
                    tvKeylablename.setText("开关|中键");
                    ivKeyLable.setImageResource(R.mipmap.shortcut_middlekey);
                } else {
                    tvKeylablename.setText("开关|左键");
                    ivKeyLable.setImageResource(R.mipmap.shortcut_leftkey1);
                }
            } else if (databean.getCategory().equals("LNLNK3")) {
                // LNLNK3 updates the key fields only when a parent category is present.
                if (databean.getParentCategory() != null) {
                    switchKey = "switch1";
                    tvKeylablename.setText("开关|左键");
                    ivKeyLable.setImageResource(R.mipmap.shortcut_leftkey);

                }
            }
        }
    }

    private void setOnOffStatus() {
        if (node != null) {
            switchPanelList = node.getSwitchPanelList();
        }
        int size = switchPanelList.size();
        // Guards the one-based index: with three panels, keyIndex 3 reads get(2), while keyIndex 4
        // leaves address and status unchanged.
        if (size >= keyIndex) {
            SwitchPanelDevice switchPanelDevice = switchPanelList.get(keyIndex - 1);
            address = switchPanelDevice.getAddress();
            onOffStatus = switchPanelDevice.getOnOffStatus();
        }
    }

    private void setWebData() {
        // Cloud state is used only when the cloud is up and Bluetooth is not; otherwise the value
        // read from the mesh node is kept.
        if (is4gOnline() && !(isBluetoothOnline())) {
            DeviceObject deviceObject = databean.getDeviceObject();
            if (deviceObject != null) {
                switch (keyIndex) {
                    case 1:
                        onOffStatus = deviceObject.getSwitch1();
                        break;
                    case 2:
                        onOffStatus = deviceObject.getSwitch2();
                        break;
                    case 3:
                        onOffStatus = deviceObject.getSwitch3();
                        break;
                }
            }

        }
    }

    @Override
    protected void initView() {
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        ivSwitch.setOnClickListener(this);
        // Both registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
    }

    public boolean is4gOnline() {
        LogUtils.d(deviceObject == null ? "is4gOnline mDeviceObject is null" : "is4gOnline mDeviceObject connect " + deviceObject.getConnected());
        // Needs the device object from initData to report connected == 1 as well as a working
        // phone network.
        return deviceObject != null &&
                Objects.equals(deviceObject.getConnected(), 1) &&
                NetworkUtils.isConnected();
    }

    public boolean isBluetoothOnline() {
        // An on/off value of -1 on the node means it is offline.
        return node != null && !Objects.equals(node.getOnOff(), -1);
    }

    private boolean turn() {
        if (!isBluetoothOnline() && !is4gOnline()) {
            return false;
        }
        // The new state is stored before sending, so the next tap toggles from it even before any
        // status report arrives.
        onOffStatus = onOffStatus == 1 ? 0 : 1;
        // Shows the pressed image and ripple; these stay until refreshUI runs on an incoming
        // status update.
        clickStyle();
        // Bluetooth takes priority; MQTT is used only when Bluetooth is offline.
        if (isBluetoothOnline()) {
            LogUtils.d("address==" + address);
            return MeshCommand.getInstance().setOnOff(address, onOffStatus, false, 0);
        } else if (is4gOnline()) {
            mqttTurnState(onOffStatus);
            return true;
        }
        return false;
    }

    private void clickStyle() {
        ivSwitch.setImageResource(R.mipmap.switch_origin);
        riplayout.startRippleAnimation();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void refreshUI() {
        // Theme colour when on (1), the closed colour otherwise; also stops the ripple started by
        // clickStyle.
        clSwitch.setBackgroundColor(onOffStatus == 1 ? getColor(R.color.themcolor) : getColor(R.color.bg_switchclose));
        riplayout.stopRippleAnimation();
        ivSwitch.setImageResource(R.mipmap.switch_originstate);
    }

    public void mqttTurnState(int onOffStatus) {
        if (databean == null) {
            return;
        }
        String[] devnoList = databean.getDevNo().split("\\$");
        String mac = devnoList[0];
        // Sends through the gateway with the bare MAC, not the colon form, plus the switch field
        // chosen for this key.
        MqttSwitchUtils.setSwitchNew(switchKey, onOffStatus, databean.getGatewayCategory(), databean.getGatewayNo(), mac);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            boolean delete = data.getBooleanExtra("delete", false);
            if (delete) {
                // A delete result closes this screen; the rest still runs before the finish takes
                // effect.
                finish();
            }
            String data1 = data.getStringExtra("data");
            // Replaces the bean with the edited copy so the title, later settings visits and MQTT
            // calls use the new values.
            databean = JsonUtils.parseJsonToBean(data1, DeviceDateBean.class);
            if (databean != null) {
                titleBar.titleMiddle.setText(databean.getDevName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject message) {
        LogUtils.d("快捷接收到数据了------" + JsonUtils.parseBeantojson(message));
        // Ignores messages for other devices by checking that this key's devNo contains the
        // message's device number.
        if (databean == null || !databean.getDevNo().contains(message.getDevno())) {
            return;
        }
        // Live cloud state only drives the UI while Bluetooth is offline, matching setWebData.
        if (is4gOnline() && !isBluetoothOnline()) {
            switch (keyIndex) {
                case 1:
                    onOffStatus = message.getSwitch1();
                    break;
                case 2:
                    onOffStatus = message.getSwitch2();
                    break;
                case 3:
                    onOffStatus = message.getSwitch3();
                    break;
            }
            refreshUI();
        }

        // Folds the message into the bean's stored device object whether or not the UI was
        // updated, so the settings screen receives the latest data.
        databean.setDeviceObject(JsonUtils.mergeObject(databean.getDeviceObject(), message));

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void performed(Event<String> event) {
        LogUtils.i("LightC event = " + event.getType());
        switch (event.getType()) {
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED":
                NodeInfo nodeInfo = ((NodeStatusChangedEvent) event).getNodeInfo();
                if (nodeInfo == null) return;
                // Only status changes for this panel's MAC re-read the key state from the node's
                // panel list.
                if (!nodeInfo.macAddress.equals(bleMac)) return;
                setOnOffStatus();
                refreshUI();
                break;
        }
    }
}
