/*
 * Base screen for one Telink BLE mesh device, which can be reached over Bluetooth through the mesh
 * or over MQTT through a gateway. initView calls init, which fills the device fields either from
 * plain intent extras or from a JSON "data" extra. In the JSON case it also resolves the mesh node
 * by MAC, and init then registers with EventBus. Online and on/off state are read from the mesh
 * node first and from the gateway's DeviceObject second. Commands go out over MQTT by matching
 * abilities on type and identity. Mesh events are filtered to this node before handleEvent,
 * gateway updates are merged before refreshUi, and a shared Handler runs a 3 s operate timeout and
 * a 10 s repair timeout.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.MQTT.MqttSwitchUtils;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.AbilitiesBean;
import com.solrelin.wywl.wygateway.bean.DevParamsMeshBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.mesh.manager.MeshWebData;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.CommonSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.MeshDeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.SocketGateWaySettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.viewmodel.OfflineViewModel;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.NetworkUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mesh 设备页面的基类
 */
public abstract class BaseMeshActivity extends BaseActivity implements EventListener<String> {
    /**
     * Used for both settings screens launched from startToSetting; onActivityResult ignores any
     * result that carries a different code.
     */
    public static final int REQUEST_CODE = 103;

    /**
     * Extra keys read by init when the JSON "data" extra is absent, and written by
     * createFragmentBundle for child fragments.
     */
    public static final String DATA_MESH_MAC = "data_mesh_mac";
    public static final String DATA_MESH_ADDRESS = "data_mesh_address";
    public static final String DATA_DEVICE_NUM = "data_mesh_device_num";

    public static final String DATA_MESH_DEVICE = "data_mesh_device";//所有数据 device json
    public static final String DATA_MESH_DEVICE_NAME = "data_mesh_device_name";
    public static final String DATA_MESH_DEVICE_OBJECT = "data_mesh_device_object";

    public static final String DATA_MESH_DEVICE_CATEGORY = "data_mesh_device_category";
    private static final String TAG = BaseMeshActivity.class.getSimpleName();

    /**
     * mesh mac地址
     */
    protected String meshMac;
    /**
     * mesh地址
     */
    protected int meshAddress;
    /**
     * mesh设备名称，用于设备页面的显示，最后可以去 MeshWebData中去获取到。
     */
    protected String deviceName;
    /**
     * Decides in startToSetting which settings screen opens.
     */
    protected String deviceCategory;
    /**
     * Set only on the JSON path of init. While it is null, isBluetoothOnline is false and isOpen
     * falls back to the gateway state.
     */
    protected NodeInfo nodeInfo;//设备信息

    /**
     * Null on the plain-extras path. That makes is4gOnline false and makes getAbilitiesBean and
     * every mqtt method return without doing anything.
     */
    protected DeviceDateBean deviceData;
    /**
     * Gateway-side status, replaced by the merged copy in onMessageEventAsync.
     */
    protected DeviceObject deviceObject;

    /**
     * Shared by the operate timeout and the repair timeout. removeTask clears every callback on
     * it, the pending repair timeout included.
     */
    private Handler mHandler = new Handler();

    /**
     * True from startTask until removeTask runs or 3 s pass, whichever comes first.
     */
    public boolean isOperate = false;
    private ImageView ivOfflineIcon;
    private TextView tvOfflineTip1;
    private TextView tvOfflineTip2;
    private TextView tvFix;

    private OfflineViewModel offlineViewModel;

    //超时错误，模仿设备回到
    public void startTask() {
        isOperate = true;
        // Removing before posting restarts the 3 s window on each call instead of queuing several
        // timeouts.
        mHandler.removeCallbacks(timeOperatorTimeoutTask);
        mHandler.postDelayed(timeOperatorTimeoutTask, 3000);
    }

    //移除 超时
    public void removeTask() {
        isOperate = false;
        // Passing null drops every pending runnable and message, so a running repair countdown is
        // cancelled too.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 超时的处理
     */
    private Runnable timeOperatorTimeoutTask = new Runnable() {
        @Override
        public void run() {
            isOperate = false;
        }
    };

    /**
     * 在线
     */
    public boolean isOnline() {
        // The device counts as online if either channel reaches it.
        return is4gOnline() || isBluetoothOnline();
    }

    public boolean is4gOnline() {
        LogUtils.d(deviceObject != null && deviceData != null && !TextUtils.isEmpty(deviceData.getGatewayNo()) ? ("is4gOnline mDeviceObject connect " + deviceObject.getConnected()) : "is4gOnline mDeviceObject is null");

        // All of these must hold: both beans present, a non-empty gateway number, connected equal
        // to the Integer 1, and a phone network connection. Objects.equals makes a null connected
        // value count as offline.
        return deviceObject != null && deviceData != null && !TextUtils.isEmpty(deviceData.getGatewayNo())
                && Objects.equals(deviceObject.getConnected(), 1) && NetworkUtils.isConnected();
    }

    public boolean isBluetoothOnline() {
        // An onOff of -1 on the mesh node marks it unreachable over Bluetooth.
        return nodeInfo != null && !Objects.equals(nodeInfo.getOnOff(), -1);
    }

    /**
     * Bluetooth state wins when both channels are up. For example, a node with onOff 0 returns
     * false even if the gateway reports state 1; with neither channel up the answer is false.
     */
    public boolean isOpen() {
        Integer meshState = -1;
        if (isBluetoothOnline()) {
            meshState = nodeInfo.getOnOff();
        } else if (is4gOnline()) {
            meshState = deviceObject.getState();
        } else {
            return false;
        }

        return Objects.equals(meshState, 1);
    }

    /**
     * 这里是带过来的数据。
     */
    public void init() {
        Intent intent = getIntent();

        String deviceInJson = getIntent().getStringExtra("data");
        // Cleared first so a name from an earlier call cannot survive when the new extras lack
        // one.
        deviceName = null;
        if (TextUtils.isEmpty(deviceInJson)) {
            //全部从设备列表中获取
            this.meshAddress = intent.getIntExtra(DATA_MESH_ADDRESS, -1);
            this.meshMac = intent.getStringExtra(DATA_MESH_MAC);
            this.deviceName = intent.getStringExtra(DATA_MESH_DEVICE_NAME);
            this.deviceCategory = intent.getStringExtra(DATA_MESH_DEVICE_CATEGORY);
        } else {
            //从扩展设备列表中获取数据。
            deviceData = JsonUtils.parseJsonToBean(deviceInJson, DeviceDateBean.class);

            // The device's devParams field is itself a JSON string; its meshid value supplies the
            // mesh address.
            DevParamsMeshBean jsonToBean = JsonUtils.parseJsonToBean(deviceData.getDevParams(), DevParamsMeshBean.class);

            this.deviceObject = deviceData.getDeviceObject();
            this.deviceName = deviceData.getDevName();

            this.deviceCategory = deviceData.getCategory();
            try {
                // A non-numeric meshid throws here. The catch below then leaves meshAddress,
                // nodeInfo and meshMac untouched.
                meshAddress = Integer.parseInt(jsonToBean.getMeshid());
                this.nodeInfo = getDeviceInfo();
                // meshMac comes only from a node found in the mesh. If none is found it stays
                // null, and onMessageEventAsync then ignores every gateway update.
                if (nodeInfo != null) {
                    meshMac = nodeInfo.macAddress;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Paired with the unregister in onDestroy. init runs from initView, so registration
        // happens once per screen.
        EventBus.getDefault().register(this);
    }

    private NodeInfo getDeviceInfo() {
        //获取Mesh连接节点的信息
        MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMesh();
        // Returns null when no mesh is loaded or the device came through plain extras.
        if (meshInfo == null || deviceData == null) {
            return null;
        }
        // Inserts a colon after every two characters that still have a character after them, so
        // "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6" with no trailing colon.
        String meshAddress = deviceData.getDevNo().replaceAll(".{2}(?=.)", "$0:");
        return meshInfo.getDeviceByMecAddress(meshAddress);
    }

    /**
     * Fires when the device stays silent through the repair window and puts the offline panel
     * back.
     */
    private Runnable fixTimeoutTask = new Runnable() {
        @Override
        public void run() {
            offlineUI();
        }
    };

    public void removeFixTask() {
        mHandler.removeCallbacks(fixTimeoutTask);
    }

    /**
     * 心跳查找，最长10 秒
     */
    public void autoFixUI() {
        // Every view in the offline panel is checked for null, because layouts without that panel
        // leave these fields null.
        if (ivOfflineIcon != null) {
            ivOfflineIcon.setImageResource(R.mipmap.icon_ble_fix);
        }
        if (tvOfflineTip1 != null) {
            tvOfflineTip1.setText(R.string.string_repeating);
        }
        if (tvOfflineTip2 != null) {
            tvOfflineTip2.setVisibility(View.INVISIBLE);
        }
        //修复 按钮
        if (tvFix != null) {
            tvFix.setVisibility(View.INVISIBLE);
        }

        // Restarts the 10 s window. A matching mesh event in performed or a gateway update in
        // onMessageEventAsync cancels it through removeFixTask.
        mHandler.removeCallbacks(fixTimeoutTask);
        mHandler.postDelayed(fixTimeoutTask, 10000);
    }

    public void offlineUI() {
        if (ivOfflineIcon != null) {
            ivOfflineIcon.setImageResource(R.mipmap.device_outline);
        }
        if (tvOfflineTip1 != null) {
            tvOfflineTip1.setText(R.string.string_device_offline);
        }
        if (tvOfflineTip2 != null) {
            tvOfflineTip2.setVisibility(View.VISIBLE);
            tvOfflineTip2.setText(R.string.string_dev_offline);
        }
        //修复 按钮
        if (tvFix != null) {
            tvFix.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 基类初始化
     */
    @Override
    protected void initView() {
        // Must run before anything here reads deviceData or deviceName.
        init();
        //刷新设备信息
        if (deviceData != null) {
            // Replaces the copy from the intent with the one MeshWebData holds for the same device
            // number, so the title shows the current name.
            this.deviceData = MeshWebData.getInstance().getSingleDevice(deviceData.getDevNo());
            deviceName = deviceData.getDevName();
            titleBar.titleMiddle.setText(deviceName);
        }

        titleBar.titleImageRight.setOnClickListener(this);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);

        tvFix = (TextView) findViewById(R.id.tv_fix);

        ivOfflineIcon = findViewById(R.id.iv_offline_icon);
        tvOfflineTip1 = findViewById(R.id.tv_offline_tip1);
        tvOfflineTip2 = findViewById(R.id.tv_offline_tip2);

        if (tvFix != null) {
            tvFix.setOnClickListener(this);
        }

        // Uses the application factory so OfflineViewModel can receive the Application.
        offlineViewModel =new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(OfflineViewModel.class);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.title_image_right:
                // The whole deviceData serialized to JSON is what startToSetting receives as
                // devNo.
                String devNo = JsonUtils.parseBeantojson(deviceData);
                startToSetting(devNo);
                break;
            case R.id.tv_fix:
                startFixBleDev();
                break;
            default:
                break;
        }
    }

    private void startFixBleDev() {
        // With a mesh proxy logged in, the repair request goes through the view model for this
        // node; otherwise a "turn" command with state -2 goes over MQTT.
        if (MeshService.getInstance().isProxyLogin()) {
            offlineViewModel.setPublish(getDeviceInfo());
        } else {
            mqttTurnState(-2);
        }

        // The repairing UI and its 10 s timeout start whichever route was taken.
        autoFixUI();
    }

    public void startToSetting(String devNo) {
        Intent intent;
        //插座
        if (MeshProductUtils.isSocketAndCl(deviceCategory)) {
            intent = MeshDeviceSettingActivity.createStartIntent(this, meshMac, deviceCategory, meshAddress, devNo);
        } else if (MeshProductUtils.isSocketGateway(deviceCategory)) {
            //插座网关
            Intent intentGateWay = new Intent(this, SocketGateWaySettingActivity.class);
            intentGateWay.putExtra("data", JsonUtils.parseBeantojson(deviceData));
            UIUtils.startActivityForResult(intentGateWay, REQUEST_CODE);
            return;
        } else {
            intent = CommonSettingActivity.createStartIntent(this, devNo);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    public Bundle createFragmentBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(BaseMeshActivity.DATA_MESH_MAC, meshMac);
        bundle.putInt(BaseMeshActivity.DATA_MESH_ADDRESS, meshAddress);
        bundle.putString(BaseMeshActivity.DATA_MESH_DEVICE_CATEGORY, deviceCategory);
        // Both beans go to fragments as JSON strings under the object and device keys.
        bundle.putString(BaseMeshActivity.DATA_MESH_DEVICE_OBJECT, JsonUtils.parseBeantojson(deviceObject));
        bundle.putString(BaseMeshActivity.DATA_MESH_DEVICE, JsonUtils.parseBeantojson(deviceData));
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //收到设置页面回调。
        if (requestCode == REQUEST_CODE && Activity.RESULT_OK == resultCode && data != null) {
            String dataStr = data.getStringExtra("data_mesh_data");
            String name = data.getStringExtra("data_mesh_name");

            //这里收到返回数据
            deviceData = JsonUtils.parseJsonToBean(dataStr, DeviceDateBean.class);
            this.deviceName = name;
            if (!TextUtils.isEmpty(name)) {
                titleBar.titleMiddle.setText(name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called from onMessageEventAsync when a gateway update arrives for a device reachable only
     * through the gateway.
     */
    public abstract void refreshUi();

    /**
     * 过滤出本设备的 mesh 事件，交给 handleEvent 处理
     */
    @Override
    public void performed(final Event<String> event) {
        // Resolves the node again on each event instead of using the nodeInfo field, so this works
        // even when init left that field null.
        NodeInfo nodeInfo = getDeviceInfo();
        if (nodeInfo == null) {
            MeshLogger.e("node is null");
            return;
        }

        // Only these two event types are checked against this node. A matching one cancels the
        // repair timeout, and any other event type reaches handleEvent unchecked.
        if (event instanceof StatusNotificationEvent) {
            //状态通知
            final NotificationMessage notificationMessage = ((StatusNotificationEvent) event).getNotificationMessage();

            // The message's source address must equal this node's mesh address.
            if (notificationMessage == null || notificationMessage.getSrc() != nodeInfo.meshAddress) {
                return;
            }
            removeFixTask();
        } else if (event instanceof NodeStatusChangedEvent) {
            NodeStatusChangedEvent statusEvent = (NodeStatusChangedEvent) event;
            if (statusEvent == null || statusEvent.getNodeInfo().meshAddress != nodeInfo.meshAddress) {
                return;
            }
            removeFixTask();
        }
        //调用需要调用的事件处理
        handleEvent(event);
    }

    /**
     * Returns the first ability of type 2 whose identity matches, or null when deviceData is
     * absent or nothing matches.
     */
    public AbilitiesBean getAbilitiesBean(String abilityIdentity) {
        LogUtils.i(TAG + " getAbilitiesBean = " + abilityIdentity);
        if (deviceData == null) {
            return null;
        }
        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            AbilitiesBean abilitiesBean = deviceData.getAbilities().get(i);

            if (abilitiesBean.getAbilityType() == 2 && abilitiesBean.getAbilityIdentity().equals(abilityIdentity)) {
                return abilitiesBean;
            }
        }
        LogUtils.i(TAG + " getAbilitiesBean is null " + abilityIdentity);
        return null;
    }

    /**
     * Empty hook that subclasses override to act on events filtered by performed.
     */
    public void handleEvent(Event<String> event) {
    }

    /**
     * Sends to every matching "turn" ability, not just the first, so duplicate entries send the
     * command more than once.
     */
    public void mqttTurnState(int state) {
        LogUtils.i(TAG + "true = " + state);
        if (deviceData == null) {
            return;
        }
        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("turn")) {
                LogUtils.i(TAG + "mqtt turnOn state = " + state);
                MqttSwitchUtils.turnOn(state, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    public void mqttSetSwitch(String section, int state) {
        LogUtils.i(TAG + "mqtt Set Switch = " + section + ",state = " + state);
        // An empty section is dropped before any ability lookup.
        if (deviceData == null || TextUtils.isEmpty(section)) {
            return;
        }

        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("turn")) {
                LogUtils.i(TAG + "mqtt switchNo = " + section);
                MqttSwitchUtils.setSwitch(section, state, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    public void mqttSetColor(int red, int green, int blue) {
        LogUtils.i(TAG + "temp = " + red);
        if (deviceData == null) {
            return;
        }
        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            // Colour commands use the ability whose identity is "ccolor".
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("ccolor")) {
                LogUtils.i(TAG + "mqtt ccolor = " + red);
                MqttSwitchUtils.setRGB(red, green, blue, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    public void mqttSetTemp(int temp) {
        LogUtils.i(TAG + "temp = " + temp);
        if (deviceData == null) {
            return;
        }
        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            // A colour temperature on its own goes through the "cctemp" ability.
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("cctemp")) {
                LogUtils.i(TAG + "mqtt cctemp = " + temp);
                MqttSwitchUtils.setTemp(temp, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    public void mqttSetBrightness(int brightness) {
        LogUtils.i(TAG + "brightness = " + brightness);
        if (deviceData == null) {
            return;
        }
        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            // Brightness on its own goes through the "dimmer" ability.
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("dimmer")) {
                LogUtils.i(TAG + "mqtt brightness = " + brightness);
                MqttSwitchUtils.setDimmer(brightness, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    public void mqttSetTempLum(int temp, int brightness) {
        LogUtils.i(TAG + "temp = " + temp);
        if (deviceData == null) {
            return;
        }
        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            // Temperature plus brightness is sent through the "cctemp" ability;
            // mqttSetLightnessWithTemp sends the same pair through "dimmer".
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("cctemp")) {
                LogUtils.i(TAG + "mqtt cctemp = " + temp + "lightness" + brightness);
                MqttSwitchUtils.setTempWithLum(temp, brightness, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    public void mqttSetLightnessWithTemp(int lightness, int temp) {
        MeshLogger.i(TAG + "lightness = " + lightness + "temp" + temp);
        if (deviceData == null) {
            return;
        }

        for (int i = 0; i < deviceData.getAbilities().size(); i++) {
            if (deviceData.getAbilities().get(i).getAbilityType() == 2 && deviceData.getAbilities().get(i).getAbilityIdentity().equals("dimmer")) {
                LogUtils.i(TAG + "mqtt brightness = " + lightness);
                // setDimmerWithTemp takes temp first, the reverse of this method's parameter
                // order.
                MqttSwitchUtils.setDimmerWithTemp(temp, lightness, deviceData.getAbilities().get(i).getTopicTemplate(), deviceData.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }

    /**
     * EventBus delivers gateway DeviceObject updates here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject deviceObject) {
        //主线程中执行
        LogUtils.w("name=========" + meshMac);
        LogUtils.w("接收到数据了------" + JsonUtils.parseBeantojson(deviceObject));
        // With no MAC known, no update can be matched to this device.
        if (TextUtils.isEmpty(meshMac)) {
            return;
        }
        //mac地址相等。设置
        if (deviceObject.getDevno().equalsIgnoreCase(meshMac.replace(":", ""))) {
            LogUtils.d("更改状态=" + deviceObject.getState() + "=" + deviceObject.getDevno());
            hideLoaddialog();

            // The merged result replaces both the field and the copy inside deviceData, so
            // is4gOnline and isOpen read the same object.
            DeviceObject deviceObject1 = JsonUtils.mergeObject(this.deviceObject, deviceObject);
            this.deviceObject = deviceObject1;
            if (deviceData != null) {
                deviceData.setDeviceObject(deviceObject1);
            }

            // Only when the device is reachable through the gateway and not over Bluetooth does
            // this update cancel the repair timeout and call refreshUi.
            if (is4gOnline() && !isBluetoothOnline()) {
                removeFixTask();
                refreshUi();
            }
        }
    }
}
