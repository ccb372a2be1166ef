/*
 * Shows one mesh power socket: its on/off state, current, voltage and power readings, and warning
 * flags, and lets the user switch it. It controls the socket over Bluetooth mesh when the node
 * reports a state, and through the gateway otherwise. initState picks the online or offline layout
 * from is4gOnline and isBluetoothOnline, and Bluetooth toggles, mesh events, resume and a delayed
 * timer all call it again. Readings come from two sources: vendor status notifications parsed in
 * handleEvent when on Bluetooth, and the gateway's deviceObject in refreshUi when only the gateway
 * is online. onStart queues mesh status queries and onStop cancels them.
 */
package com.solrelin.wywl.wygateway.module.mesh.socket;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.CountDownTime;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.mesh.SocketDataBean;
import com.solrelin.wywl.wygateway.bean.mesh.WarningFlagBean;
import com.solrelin.wywl.wygateway.callback.CallbackBlu;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.json.SocketScene;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.socket.SocketSceneMessage;
import com.solrelin.wywl.wygateway.mesh.utils.MessageDelay;
import com.solrelin.wywl.wygateway.module.mesh.light.BaseMeshActivity;
import com.solrelin.wywl.wygateway.module.pagehome.CountDownActivity;
import com.solrelin.wywl.wygateway.module.pagehome.TimingActicity;
import com.solrelin.wywl.wygateway.service.BluetoothStateBroadcastReceiver;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.MeshControlDialog;
import com.solrelin.wywl.wygateway.view.TimeRunTextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.spongycastle.pqc.math.linearalgebra.ByteUtils;

public class SocketActivity extends BaseMeshActivity {
    private static final String TAG = "SocketActivity ";
    @BindView(R.id.mesh_device_container3)
    View meshDeviceContainer3;
    @BindView(R.id.mesh_device_container)
    View meshDeviceContainer;
    @BindView(R.id.mesh_device_v)
    TextView meshDeviceV;
    @BindView(R.id.mesh_device_current)
    TextView meshDeviceAn;
    @BindView(R.id.mesh_device_kw)
    TextView meshDeviceKw;
    @BindView(R.id.meshDeviceQianYa)
    TextView meshDeviceQianYa;
    @BindView(R.id.meshDeviceGuoYa)
    TextView meshDeviceGuoYa;
    @BindView(R.id.meshDeviceGuoWen)
    TextView meshDeviceGuoWen;
    @BindView(R.id.meshDeviceGuoZai)
    TextView meshDeviceGuoZai;
    @BindView(R.id.meshDeviceLouDian)
    TextView meshDeviceLouDian;
    @BindView(R.id.mesh_device_switch)
    ImageView meshDeviceSwitch;
    @BindView(R.id.tv_switch_state)
    TextView tvSwitchState;
    @BindView(R.id.meshDeviceDS)
    TextView meshDeviceDS;
    @BindView(R.id.meshDeviceDJS)
    TextView meshDeviceDJS;
    @BindView(R.id.lt_countdown)
    LinearLayout ltCountdown;
    @BindView(R.id.tv_state_countdown)
    TextView tvStateCountdown;
    @BindView(R.id.countdown_textview)
    TimeRunTextView countdownTextview;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    /**
     * Holds the delayed initState refresh that turn schedules; every new command or refreshUi
     * clears it first, so only the latest refresh is pending.
     */
    private Handler cancelAnim = new Handler(Looper.getMainLooper());
    /**
     * True between onStart and onStop; VendorStateTask checks it so a task that runs after the
     * screen stopped sends nothing.
     */
    private boolean isOnStart;
    /**
     * Runs VendorStateTask on the main thread; onStop removes anything still queued.
     */
    private Handler stateHandler = new Handler(Looper.getMainLooper());
    /**
     * One bean reused for every vendor notification; parsingData hands this same instance to the
     * parser each time.
     */
    private SocketDataBean socketDataBean;

    private BluetoothStateBroadcastReceiver mReceive;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mesh_socket;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView() {
        super.initView();
        titleBar.titleImageRight.setImageResource(R.mipmap.set_activity_black);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setOnClickListener(this);
        titleBar.titleImageRight.setColorFilter(Color.BLACK);

        titleBar.titleBack.setCompoundDrawableTintList(ColorStateList.valueOf(Color.BLACK));
        // Falls back to the default Bluetooth device label when the base class supplied no device
        // name.
        titleBar.titleMiddle.setText(TextUtils.isEmpty(deviceName) ? "蓝牙设备" : deviceName);
        titleBar.titleMiddle.setTextColor(Color.BLACK);

        meshDeviceSwitch.setOnClickListener(this);
        findViewById(R.id.tv_fix).setOnClickListener(this);
        findViewById(R.id.meshDeviceOnOff).setOnClickListener(this);
        findViewById(R.id.meshDeviceDS).setOnClickListener(this);
        findViewById(R.id.meshDeviceDJS).setOnClickListener(this);
        findViewById(R.id.meshDeviceOnOff).setOnClickListener(this);
        findViewById(R.id.meshDeviceData).setOnClickListener(this);

        refreshUi();
    }


    /**
     * Net effect: with neither Bluetooth nor the gateway online, offline() shows the offline
     * container and hides the link badge; otherwise online() hides the container and redraws the
     * badge and switch.
     */
    private void initState() {
        meshDeviceContainer3.setVisibility(is4gOnline()||isBluetoothOnline() ? View.VISIBLE : View.GONE);

        if (!is4gOnline()&&!isBluetoothOnline()) {
            offline();
        } else {
            online();
        }
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        String toast = "";
        Intent intent;
        switch (v.getId()) {
            // The countdown screen only opens when the gateway reports the device connected;
            // connected == 0 shows a toast instead.
            case R.id.meshDeviceDJS:
                if (deviceData.getDeviceObject().getConnected() == 0) {
                    toast = UIUtils.getString(this, R.string.deviceoutline_cannotoperation);
                    break;
                }
                intent = new Intent(SocketActivity.this, CountDownActivity.class);
                intent.putExtra("category", deviceData.getCategory());
                intent.putExtra("devno", deviceData.getDevNo());
                UIUtils.startActivity(intent);
                break;
            case R.id.meshDeviceDS:
                intent = new Intent(SocketActivity.this, TimingActicity.class);
                intent.putExtra("category", deviceData.getCategory());
                intent.putExtra("devno", deviceData.getDevNo());
                // The timer screen always opens, but it gets the gateway connection state so it
                // can decide for itself what is allowed.
                intent.putExtra("stategateway",deviceData.getDeviceObject().getConnected());
                UIUtils.startActivity(intent);
                break;
            case R.id.meshDeviceData:
                intent = new Intent(SocketActivity.this, BreakerDataActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(deviceData));
                startActivity(intent);
                break;
            case R.id.meshDeviceOnOff:     // 插座开关
            case R.id.mesh_device_switch: {
                boolean cantControl = false;
                // The device counts as offline only when both paths fail: the mesh node is missing
                // or reports -1, and the gateway object is missing or reports connected == 0.
                if ((nodeInfo == null || nodeInfo.getOnOff() == -1) && (deviceObject == null || deviceObject.getConnected() == 0)) {
                    toast = "设备离线，无法控制";
                    cantControl = true;
                }
                if (!cantControl) {
                    if (null == deviceData) {
                        toast = "设备数据异常，请删除后重新添加";
                    } else {
                        MeshControlDialog controlDialog = new MeshControlDialog(this);
                        String cate = deviceData.getCategory();
                        boolean isOnByGroup = false;
                        // isOnByGroup is true when the socket is currently off. The mesh value
                        // wins when known (onOff 0), otherwise gateway state 0 is used. The dialog
                        // then offers the opposite action, and confirming calls clickSwitch.
                        if (null != nodeInfo && nodeInfo.getOnOff() != -1) {
                            isOnByGroup = nodeInfo.getOnOff() == 0;
                        } else if (null != deviceObject && null != deviceObject.getState() && deviceObject.getState() == 0) {
                            isOnByGroup = true;
                        }
                        controlDialog.setControlState(cate, isOnByGroup);
                        controlDialog.setLeftOnClickListener(v1 -> {
                            clickSwitch();
                            controlDialog.dismiss();
                        });
                        controlDialog.show();
                    }
                }
                break;
            }
        }
        if (!TextUtils.isEmpty(toast)) {
            UIUtils.showToast(toast);
        }
    }

    /**
     * Offline view: hides the connection badge and shows the offline container.
     */
    private void offline() {
        tvOnline.setVisibility(View.GONE);
        meshDeviceContainer3.setVisibility(View.VISIBLE);

    }

    /**
     * Bluetooth takes priority over the gateway for the badge. On Bluetooth, the timer and
     * countdown entries are hidden, so only gateway mode offers them.
     */
    private void online() {
        tvOnline.setVisibility(View.VISIBLE);
        if (isBluetoothOnline()) {
            Drawable drawabletop = getResources().getDrawable(R.mipmap.online_of_blue);
            tvOnline.setCompoundDrawablesWithIntrinsicBounds(drawabletop, null, null, null);
            tvOnline.setCompoundDrawablePadding(UIUtils.dip2px(5));
            tvOnline.setText("蓝牙连接");
            meshDeviceDS.setVisibility(View.GONE);
            meshDeviceDJS.setVisibility(View.GONE);
        } else if (is4gOnline()) {
            Drawable drawabletop = getResources().getDrawable(R.mipmap.online_of_gateway);
            tvOnline.setCompoundDrawablesWithIntrinsicBounds(drawabletop, null, null, null);
            tvOnline.setCompoundDrawablePadding(UIUtils.dip2px(5));
            tvOnline.setText("网关连接");
            meshDeviceDS.setVisibility(View.VISIBLE);
            meshDeviceDJS.setVisibility(View.VISIBLE);
        }

        // The switch drawing follows the same priority as control: the mesh onOff when it is not
        // -1, else the gateway state, but only while connected == 1. Any other case draws it as
        // off.
        boolean isOn = false;
        if (null != nodeInfo && nodeInfo.getOnOff() != -1) {
            isOn = nodeInfo.getOnOff() == 1;
        } else if (null != deviceObject && deviceObject.getConnected() == 1 && null != deviceObject.getState()) {
            isOn = deviceObject.getState() == 1;
        }
        setDeviceOnOrOff(isOn);
        meshDeviceContainer3.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        TelinkMeshApplication.getInstance().addEventListener(VendorStatusMessage.class.getName(), this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
        socketDataBean = new SocketDataBean();

        registerBluetoothReceiver();
    }




    /**
     * Toggles the socket. When the mesh node has a known state, it sends the flipped value over
     * mesh; on success it updates the local node and redraws. If setOnOff returns false, it falls
     * back to the gateway path through turn. Example: onOff 1 sends 0 and, on success, the switch
     * shows off.
     */
    private void clickSwitch() {
        if (null != nodeInfo && nodeInfo.getOnOff() != -1) {
            int onOff = nodeInfo.getOnOff();
            int newValue;
            byte val;
            if (onOff == 0) {
                newValue = 1;
                val = 1;
            } else {
                newValue = 0;
                val = 0;
            }


            if (MeshCommand.getInstance().setOnOff(nodeInfo.meshAddress, val, false, 0)) {
                nodeInfo.setOnOff(newValue);
                online();
            } else {
                turn(newValue);
            }
        } else if (null != deviceObject && deviceObject.getConnected() != 0) {   //4g控制
            Integer state = deviceObject.getState();
            if (null != state) {
                int newValue;
                if (state == 0) {
                    newValue = 1;
                } else {
                    newValue = 0;
                }
                turn(newValue);
            }
        } else {
            UIUtils.showToast("设备离线，无法控制");
        }
    }

    /**
     * Draws the on or off switch background and status text; it touches only the view, not the
     * device.
     */
    private void setDeviceOnOrOff(boolean isOpen) {
        Drawable drawable = getResources().getDrawable(isOpen ? R.drawable.shape_switch_on : R.drawable.shape_switch_off);
        meshDeviceSwitch.setBackground(drawable);
        tvSwitchState.setText(isOpen ? "已开启" : "已关闭");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 returns edited device data as JSON under "data_mesh_data". When it parses,
        // it replaces deviceData and redraws everything, including the title.
        switch (requestCode) {
            case 103:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String json = data.getStringExtra("data_mesh_data");
                    DeviceDateBean deviceObjectBean = JsonUtils.parseJsonToBean(json, DeviceDateBean.class);
                    if (deviceObjectBean != null) {
                        deviceData = deviceObjectBean;
                        titleBar.titleMiddle.setText(deviceObjectBean.getDevName());
                        refreshUi();


                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TelinkMeshApplication.getInstance().removeEventListener(this);
        // Drops a pending delayed refresh so it cannot run against a destroyed view.
        cancelAnim.removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
    }

    /**
     * Creates the receiver once and registers it for adapter state and ACL connect and disconnect
     * actions. Both callbacks redraw through initState. Turning Bluetooth off also hides the
     * countdown row, which a later resume can bring back in gateway mode.
     */
    private void registerBluetoothReceiver() {
        if (null == mReceive) {
            mReceive = new BluetoothStateBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(mReceive, filter);
        mReceive.setOnBluCallBackListener(new CallbackBlu() {
            @Override
            public void bluOff() {
                UIUtils.showToast("蓝牙已关闭");
                ltCountdown.setVisibility(View.GONE);
                initState();
            }

            @Override
            public void bluthOn() {
                UIUtils.showToast("蓝牙已开启");
                initState();
            }
        });
    }

    /**
     * Clears the field after unregistering, so a second call does nothing instead of unregistering
     * twice.
     */
    private void unregisterBluetoothReceiver() {
        if (null != mReceive) {
            unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bluetooth mode never shows the gateway countdown. Gateway mode fetches it fresh on every
        // resume so the remaining time is current.
        initState();

        if (isBluetoothOnline()) {
            ltCountdown.setVisibility(View.GONE);
        } else if (is4gOnline()) {
            getHttpCountDown();
        }

    }

    /**
     * Asks the server for this device's countdown. elapsed = now in seconds − starttime, and the
     * row shows only while elapsed < timespan and status is "userStart". Example: timespan 600
     * with elapsed 150 starts the timer at 450 seconds. A failed request hides the row.
     */
    private void getHttpCountDown() {
        RetrofitManager.getInstance().countdownDetail(deviceData.getCategory(), deviceData.getDevNo(), null).enqueue(new MyCallback<CountDownTime>() {
            @Override
            public void onSuccess(CountDownTime model) {

                int todoldt = (int) (System.currentTimeMillis() / 1000 - model.getData().getStarttime());
                if (todoldt < model.getData().getTimespan() && model.getData().getStatus().equals("userStart")) {
                    ltCountdown.setVisibility(View.VISIBLE);
                    int dongwanyushijian = model.getData().getTimespan() - todoldt;
                    if (model.getData().getTodo().equals("TurnOn")) {
                        tvStateCountdown.setText(UIUtils.getString(SocketActivity.this, R.string.lateropen));
                    } else {
                        tvStateCountdown.setText(UIUtils.getString(SocketActivity.this, R.string.laterclose));
                    }
                    countdownTextview.startTime(dongwanyushijian, "2");

                } else {
                    ltCountdown.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ltCountdown.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isOnStart = true;
        // Status queries need a mesh address (-1 means none) and a running MeshService; otherwise
        // nothing is queued.
        if (meshAddress != -1 && MeshService.getInstance() != null) {
            stateHandler.post(new VendorStateTask());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStart = false;
        stateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs once per onStart. It builds one SocketSceneMessage query for each entry in
     * SocketScene.flags, all addressed to meshAddress, and hands the whole list to MessageDelay,
     * which sends it. When the gateway is online it also calls turn(-1) through the gateway path.
     */
    private class VendorStateTask implements Runnable {
        @Override
        public void run() {
            if (!isOnStart)
                return;
            ArrayList<MeshMessage> list = new ArrayList<>();


            for (int i = 0; i < SocketScene.flags.length; i++) {
                SocketScene scene = new SocketScene(Integer.parseInt(SocketScene.getType, 16), meshAddress, SocketScene.flags[i]);
                list.add(SocketSceneMessage.getSimple(meshAddress, 0, scene, false, 0));
            }
            MessageDelay.getInstance().addDataList(list);

            if (is4gOnline()) {
                turn(-1);
            }
        }
    }

    /**
     * Sends a gateway command through mqttTurnState and schedules initState 10 seconds later to
     * redraw from whatever state has arrived by then. A missing deviceData still cancels the old
     * refresh but sends nothing.
     */
    private void turn(int value) {
        LogUtils.i(TAG + "true = " + value);
        cancelAnim.removeCallbacksAndMessages(null);
        if (deviceData == null) {
            return;
        }

        cancelAnim.postDelayed(() -> initState(), 10000);
        mqttTurnState(value);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void handleEvent(Event<String> event) {
        LogUtils.i("MeshDeviceActivity event type = " + event.getType());
        String type = event.getType();
        if (type.equals(VendorStatusMessage.class.getName())) {
            StatusNotificationEvent event1 = (StatusNotificationEvent) event;
            if (event1.getNotificationMessage().getSrc() != meshAddress)
                return;
            initState();
            byte[] params = event1.getNotificationMessage().getParams();
            if (null == params || params.length < 4)
                return;
            LogUtils.i(TAG + "params = " + ByteUtils.toHexString(params));
            byte[] flag = Arrays.copyOfRange(params, 1, params.length);
            LogUtils.i(TAG + "flag = " + ByteUtils.toHexString(flag));
            // the two bytes after the first one select the payload kind
            switch (ByteUtils.toHexString(Arrays.copyOfRange(flag, 0, 2))) {
                case "0504":
                case "0604":
                    parsingData(Arrays.copyOfRange(flag, 2, flag.length));
                    break;
            }
        } else if ("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED".equals(type)
                || "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED".equals(type)) {
            // Disconnect and node-status changes only need the online or offline view redrawn.
            initState();
        }
    }

    /**
     * Passes the parsed bean's current, voltage and active-power fields to the same display method
     * the gateway path uses.
     */
    private void updateData(SocketDataBean breakerBean) {
        LogUtils.i(TAG + breakerBean.toString());
        updateBreakerData(breakerBean.dianliu, breakerBean.dianya, breakerBean.yougonggonglv);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateFlag(WarningFlagBean warningFlagBean) {
        ColorStateList csl = getResources().getColorStateList(R.color.mesh_fault);
        ColorStateList cslWarn = getResources().getColorStateList(R.color.mesh_warning);

        int commColor = getResources().getColor(R.color.color_C8CACC);
        if (warningFlagBean.qianyaAction) {
            meshDeviceQianYa.setCompoundDrawableTintList(csl);
            meshDeviceQianYa.setTextColor(csl);
        } else if (warningFlagBean.qianya) {
            meshDeviceQianYa.setCompoundDrawableTintList(cslWarn);
            meshDeviceQianYa.setTextColor(cslWarn);
        } else {
            meshDeviceQianYa.setCompoundDrawableTintList(null);
            meshDeviceQianYa.setTextColor(commColor);
        }

        if (warningFlagBean.guoyaAction) {
            meshDeviceGuoYa.setCompoundDrawableTintList(csl);
            meshDeviceGuoYa.setTextColor(csl);
        } else if (warningFlagBean.guoya) {
            meshDeviceGuoYa.setCompoundDrawableTintList(cslWarn);
            meshDeviceGuoYa.setTextColor(cslWarn);
        } else {
            meshDeviceGuoYa.setCompoundDrawableTintList(null);
            meshDeviceGuoYa.setTextColor(commColor);
        }

        if (warningFlagBean.guowenAction) {
            meshDeviceGuoWen.setCompoundDrawableTintList(csl);
            meshDeviceGuoWen.setTextColor(csl);
        } else if (warningFlagBean.guowen) {
            meshDeviceGuoWen.setCompoundDrawableTintList(cslWarn);
            meshDeviceGuoWen.setTextColor(cslWarn);
        } else {
            meshDeviceGuoWen.setCompoundDrawableTintList(null);
            meshDeviceGuoWen.setTextColor(commColor);
        }

        if (warningFlagBean.guozaiAction) {
            meshDeviceGuoZai.setCompoundDrawableTintList(csl);
            meshDeviceGuoZai.setTextColor(csl);
        } else if (warningFlagBean.guozai) {
            meshDeviceGuoZai.setCompoundDrawableTintList(cslWarn);
            meshDeviceGuoZai.setTextColor(cslWarn);
        } else {
            meshDeviceGuoZai.setCompoundDrawableTintList(null);
            meshDeviceGuoZai.setTextColor(commColor);
        }

        if (warningFlagBean.loudianAction) {
            meshDeviceLouDian.setCompoundDrawableTintList(csl);
            meshDeviceLouDian.setTextColor(csl);
        } else {
            meshDeviceLouDian.setCompoundDrawableTintList(null);
            meshDeviceLouDian.setTextColor(commColor);
        }
    }

    /**
     * Formats the three readings into their labels through string resources; the values arrive
     * already scaled by the caller.
     */
    private void updateBreakerData(double an, double v, double kw) {
        meshDeviceAn.setText(String.format(UIUtils.getString(R.string.mesh_socket_energy_type), an));
        meshDeviceV.setText(String.format(UIUtils.getString(R.string.mesh_socket_voltage_type), v));
        meshDeviceKw.setText(String.format(UIUtils.getString(R.string.mesh_socket_power_type), kw));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void parsingData(byte[] data) {
        LogUtils.d("params============" + data);
        SocketDataBean.parser(data, socketDataBean);
        updateData(socketDataBean);
        if (null != socketDataBean.mWarn) {
            updateFlag(socketDataBean.mWarn);
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void refreshUi() {
        LogUtils.d("mDeviceObject====hhh====" + JsonUtils.parseBeantojson(deviceObject));
        LogUtils.d("mDataBean====hhh====" + JsonUtils.parseBeantojson(deviceData));
        cancelAnim.removeCallbacksAndMessages(null);
        deviceObject = deviceData.getDeviceObject();
        initState();
        if (is4gOnline() && !isBluetoothOnline()) {
            double currentValue, voltage, powerrate;
            // Gateway readings are scaled by gateway type. Under an "APAD" gateway, current is
            // currentValue × 0.001, and voltage and power are used as they are. Otherwise current
            // is electric × 0.001, and voltage and power are × 0.01. Example: electric 1500 and
            // voltage 22000 show 1.5 and 220.0. The int cast happens before scaling.
            if (deviceData.getGatewayNo()!=null&&DeviceUtils.getGatewayDev(deviceData.getGatewayNo()).getCategory().equals("APAD")) {
                currentValue = (int) deviceObject.getCurrentValue() * 0.001;
                voltage = deviceObject.getVoltage();
                powerrate = deviceObject.getPowerrate();
            }else {
                currentValue = (int) deviceObject.getElectric() * 0.001;
                voltage = deviceObject.getVoltage() * 0.01;
                powerrate = deviceObject.getPowerrate() * 0.01;
            }
            updateBreakerData(currentValue, voltage, powerrate);
            // An empty alarm string leaves the warning bean at its defaults. Otherwise it is read
            // as a decimal integer and decoded into flags by parseWarn, then every label is
            // redrawn.
            WarningFlagBean warn = new WarningFlagBean();
            if (!TextUtils.isEmpty(deviceObject.getAlarm())) {
                int alarm = Integer.parseInt(deviceObject.getAlarm());
                warn.parseWarn(warn,alarm);
            }
            updateFlag(warn);
        }

    }
}
