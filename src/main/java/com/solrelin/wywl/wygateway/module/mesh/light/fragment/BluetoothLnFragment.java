/*
 * Drives a wall switch panel of up to three keys, each tied to a mesh element address:
 * mMeshAddress, mMeshAddress + 1 and mMeshAddress + 2. Start-up registers for node-status events
 * and, with Bluetooth online, queues state queries; performed() copies the reported states into
 * mOnOff1..mOnOff3 and redraws. A tap toggles one key, trying Bluetooth mesh first and falling
 * back to MQTT through the hosting BaseMeshActivity when 4G is online. onResume reloads the device
 * record, whose category (LN1B, LN2B, LN3B) picks the visible keys and default labels. While
 * isOperate is set, status events and refreshUi leave the view untouched.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.LnParamsBean;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.manager.MeshWebData;
import com.solrelin.wywl.wygateway.mesh.switchpanel.SwitchPanelDevice;
import com.solrelin.wywl.wygateway.mesh.utils.ClickDelayTimeUtils;
import com.solrelin.wywl.wygateway.mesh.utils.LeBluetooth;
import com.solrelin.wywl.wygateway.mesh.utils.MessageDelay;
import com.solrelin.wywl.wygateway.module.mesh.light.BaseMeshActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.viewmodel.KeyViewModel;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.view.EditDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 蓝牙墙控开关面板
 */

public class BluetoothLnFragment extends BaseMeshFragment implements EventListener<String> {
    @BindView(R.id.ln1)
    ImageView ln1;
    @BindView(R.id.ln1Text)
    TextView ln1Text;
    @BindView(R.id.ln2)
    ImageView ln2;
    @BindView(R.id.ln2Text)
    TextView ln2Text;
    @BindView(R.id.ln3)
    ImageView ln3;
    @BindView(R.id.ln3Text)
    TextView ln3Text;
    @BindView(R.id.lnAllOff)
    View lnAllOff;
    @BindView(R.id.lnAllOn)
    View lnAllOn;

    private EditDialog mEditDialog;
    /**
     * Last known state of keys 1 to 3; only the value 1 is drawn as on, and a tap turns any
     * non-zero value into 0.
     */
    private byte mOnOff1;
    private byte mOnOff2;
    private byte mOnOff3;
    private LnParamsBean mLnParamsBean;
    /**
     * Starts empty so the size checks in parsingLnParam and refreshText work even when the device
     * params never parse.
     */
    private List<String> switchNames = new ArrayList<>();
    private KeyViewModel keyViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_ln;
    }

    @Override
    protected void initData() {
        super.initData();
        // Status events for every node arrive here and are filtered by MAC address in performed;
        // the listener is removed again in onDestroy.
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
        // All three elements are queried whatever the category; queries go through the
        // MessageDelay queue and are not sent at once.
        if (isBluetoothOnline()) {
            MessageDelay.getInstance().addDatas(MeshCommand.getInstance().buildGetOnOff(mMeshAddress));
            MessageDelay.getInstance().addDatas(MeshCommand.getInstance().buildGetOnOff(mMeshAddress + 1));
            MessageDelay.getInstance().addDatas(MeshCommand.getInstance().buildGetOnOff(mMeshAddress + 2));
        }
        refreshUi();
    }

    @Override
    protected void initView() {
        // The ViewModel is scoped to this fragment and is only used for the long-press key setup
        // and the reload in onResume.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        keyViewModel = new ViewModelProvider(this, factory).get(KeyViewModel.class);
        ln1.setOnClickListener(this);
        ln2.setOnClickListener(this);
        ln3.setOnClickListener(this);
        lnAllOff.setOnClickListener(this);
        lnAllOn.setOnClickListener(this);
        // Draws all three keys with the default state 0 (off) before any status has arrived.
        refreshUI1();
        refreshUI2();
        refreshUI3();


        //长按进入设置flag
        View.OnLongClickListener listener = v -> {
            int type = 0;
            String text = "";
            switch (v.getId()) {
                case R.id.ln1:
                    type = 1;
                    text = ln1Text.getText().toString();
                    break;
                case R.id.ln2:
                    type = 2;
                    text = ln2Text.getText().toString();
                    break;
                case R.id.ln3:
                    type = 3;
                    text = ln3Text.getText().toString();
                    break;
                default:
                    return false;
            }
            if (LeBluetooth.getInstance().isEnabled()) {
                keyViewModel.step2KeySetting(getActivity(), type, text);
            } else {
                bleHelper.showBleEnableDialog();
            }
            return true;
        };
        ln1.setOnLongClickListener(listener);
        ln2.setOnLongClickListener(listener);
        ln3.setOnLongClickListener(listener);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.ln1:
                if (mDeviceInfo == null) return;
                // Proceeds only when isFastClick returns true, which throttles repeated taps.
                if (ClickDelayTimeUtils.isFastClick()) {
                    boolean result;
                    // Toggle rule: 0 becomes 1 and any other value becomes 0.
                    byte onOff = (byte) (mOnOff1 == 0 ? 1 : 0);
                    // A result of -1 means key 1 has no link, so the key's own element address is
                    // used instead.
                    int checkAddress = getGroupAddress(1);
                    if (checkAddress == -1) {
                        checkAddress = mMeshAddress;
                    }
                    result = setOnOff(checkAddress, onOff);
                    // Local state and the drawing change only when the send reports success, so a
                    // failed send leaves the key as it was.
                    if (result) {
                        mOnOff1 = onOff;
                        refreshUI1();
                    }
                }
                break;
            case R.id.ln2:
                if (mDeviceInfo == null) return;
                if (ClickDelayTimeUtils.isFastClick()) {
                    boolean result;
                    byte onOff = (byte) (mOnOff2 == 0 ? 1 : 0);
                    int checkAddress = getGroupAddress(2);
                    if (checkAddress == -1) {
                        checkAddress = mMeshAddress + 1;
                    }
                    result = setOnOff(checkAddress, onOff);
                    if (result) {
                        mOnOff2 = onOff;
                        refreshUI2();
                    }
                }
                break;
            case R.id.ln3:
                if (mDeviceInfo == null) return;
                if (ClickDelayTimeUtils.isFastClick()) {
                    boolean result;
                    byte onOff = (byte) (mOnOff3 == 0 ? 1 : 0);
                    int checkAddress = getGroupAddress(3);
                    if (checkAddress == -1) {
                        checkAddress = mMeshAddress + 2;
                    }
                    result = setOnOff(checkAddress, onOff);
                    if (result) {
                        mOnOff3 = onOff;
                        refreshUI3();
                    }
                }
                break;
            case R.id.lnAllOff:
                allOff();
                break;
            case R.id.lnAllOn:
                allOn();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TelinkMeshApplication.getInstance().removeEventListener(this);
        // Drops any pending handler callbacks so none run after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so labels and visibility follow the latest cached device record.
        if (deviceBean != null) {
            keyViewModel.InitializationData(deviceBean.getDevNo());
            parsingLnParam();
        }
    }

    private void parsingLnParam() {
        // The record fetched from MeshWebData replaces deviceBean, so later calls such as
        // getGroupAddress use the refreshed one.
        DeviceDateBean mDataBean = MeshWebData.getInstance().getSingleDevice(deviceBean.getDevNo());
        LogUtils.d("mDataBean===============" + JsonUtils.parseBeantojson(mDataBean));
        deviceBean = mDataBean;
        // On a parse failure the error is only logged, and switchNames keeps its previous
        // contents.
        try {
            mLnParamsBean = JsonUtils.parseJsonToBean(deviceBean.getDevParams(), LnParamsBean.class);
            switchNames = mLnParamsBean.getSwitchNames();
        } catch (Exception e) {
            LogUtils.d("mLnParamsBean error :" + e.getMessage());
        }

        // ln2 and ln3 are only ever made visible here, so for LN1B they keep whatever visibility
        // the layout gives them. Default labels are added only when no names were stored; for LN3B
        // that gives ln1 right, ln2 middle and ln3 left.
        switch (mCategory) {
            case "LN1B":
                if (switchNames.size() == 0) {
                    switchNames.add(getString(R.string.string_ln_only));
                }
                break;
            case "LN2B":
                ln2.setVisibility(View.VISIBLE);
                ln2Text.setVisibility(View.VISIBLE);
                if (switchNames.size() == 0) {
                    switchNames.add(getString(R.string.string_ln_right));
                    switchNames.add(getString(R.string.string_ln_left));
                }
                break;
            case "LN3B":
                ln3.setVisibility(View.VISIBLE);
                ln3Text.setVisibility(View.VISIBLE);
                ln2.setVisibility(View.VISIBLE);
                ln2Text.setVisibility(View.VISIBLE);
                if (switchNames.size() == 0) {
                    switchNames.add(getString(R.string.string_ln_right));
                    switchNames.add(getString(R.string.string_ln_middle));
                    switchNames.add(getString(R.string.string_ln_left));
                }
                break;
        }
        refreshText();
    }


    @Override
    public void performed(Event<String> event) {
        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED")) {
            NodeStatusChangedEvent notificationEvent = (NodeStatusChangedEvent) event;
            NodeInfo nodeInfo = notificationEvent.getNodeInfo();
            LogUtils.d("nodeInfo=======================" + JsonUtils.parseBeantojson(nodeInfo));
            LogUtils.d("getDeviceInfo=======================" + JsonUtils.parseBeantojson(getDeviceInfo()));
            MeshLogger.e("刷新UI");
            if (getDeviceInfo() == null) return;
            // Matches the node by MAC address, and ignores the update while isOperate is set.
            if (nodeInfo != null && nodeInfo.macAddress.equals(getDeviceInfo().macAddress) && !isOperate) {
                List<SwitchPanelDevice> onOffStates = nodeInfo.getOnOffEleStatus();
                // Each key is updated only if the list reaches it; a two-entry list sets keys 1
                // and 2 and leaves key 3 unchanged.
                if (onOffStates.size() > 0)
                    mOnOff1 = (byte) onOffStates.get(0).getOnOffStatus();
                if (onOffStates.size() >= 2)
                    mOnOff2 = (byte) onOffStates.get(1).getOnOffStatus();
                if (onOffStates.size() >= 3)
                    mOnOff3 = (byte) onOffStates.get(2).getOnOffStatus();

                refreshUi();
            }
        }
    }

    //刷新UI
    @Override
    public void refreshUi() {
        // showPanelOnOff runs first, so with 4G online the MQTT switch status replaces the
        // mesh-reported state before drawing.
        if (!isOperate) {
            showPanelOnOff();
            refreshUI1();
            refreshUI2();
            refreshUI3();
        }

    }

    //更新开关状态
    private void refreshSwitch(ImageView switchView, TextView textView, byte onOff) {
        // On state: full-opacity text at vertical bias 0.8. Any other value: the same colour at
        // 0x80 alpha and bias 0.78. setLayoutParams at the end applies the changed bias.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        if (onOff == 1) {
            switchView.setBackgroundResource(R.mipmap.bg_ln_on);
            textView.setTextColor(Color.parseColor("#17232E"));
            params.verticalBias = 0.8f;
        } else {
            switchView.setBackgroundResource(R.mipmap.bg_ln_off);
            textView.setTextColor(Color.parseColor("#8017232E"));
            params.verticalBias = 0.78f;
        }
        textView.setLayoutParams(params);
    }

    //更新名字
    private void refreshText() {
        // Only keys that have a stored name are relabelled; the others keep their current text.
        if (switchNames.size() > 0) ln1Text.setText(switchNames.get(0));
        if (switchNames.size() > 1) ln2Text.setText(switchNames.get(1));
        if (switchNames.size() > 2) ln3Text.setText(switchNames.get(2));
    }


    //更新开关状态
    private void refreshUI1() {
        refreshSwitch(ln1, ln1Text, mOnOff1);
    }
    private void refreshUI2() {
        refreshSwitch(ln2, ln2Text, mOnOff2);
    }

    private void refreshUI3() {
        refreshSwitch(ln3, ln3Text, mOnOff3);
    }


    /**
     * 设置开关状态
     */
    private boolean setOnOff(int address, byte onOff) {
        LogUtils.d("address=" + address);
        LogUtils.d("mMeshAddress=" + mMeshAddress);
        boolean result = false;
        startTask();
        if (isBluetoothOnline()) {
            result = setOnOff(address, onOff, true);
            if (result) return true;
        }
        BaseMeshActivity activity = (BaseMeshActivity) getActivity();
        if (is4gOnline() && activity != null) {
            result = true;
            if (address == mMeshAddress) {
                activity.mqttSetSwitch("switch1", onOff);
            } else if (address == mMeshAddress + 1) {
                activity.mqttSetSwitch("switch2", onOff);
            } else if (address == mMeshAddress + 2) {
                activity.mqttSetSwitch("switch3", onOff);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns MeshCommand.setOnOff's result directly, always passing false and 0 as its last two
     * arguments.
     */
    private boolean setOnOff(int address, byte onOff, boolean ack) {
        return MeshCommand.getInstance().setOnOff(address, onOff, false, 0);
    }

    /**
     * The request sets the stored states and redraws; switchOnOff then draws all three keys in the
     * target state, including hidden ones.
     */
    private void allOff() {
        if (!ClickDelayTimeUtils.isFastClick()) return;
        if (mDeviceInfo == null) return;
        setOnOffMessage((byte) 0);
        switchOnOff(0);
    }

    private void allOn() {
        if (mDeviceInfo == null) return;
        if (!ClickDelayTimeUtils.isFastClick()) return;
        setOnOffMessage((byte) 1);
        switchOnOff(1);
    }

    /**
     * 打开关闭所有开关
     *
     * @param onOff 开关状态
     */
    private void switchOnOff(int onOff) {
        refreshSwitch(ln1, ln1Text, (byte) onOff);
        refreshSwitch(ln2, ln2Text, (byte) onOff);
        refreshSwitch(ln3, ln3Text, (byte) onOff);
    }

    /**
     * The Bluetooth path only queues messages, with no success check, while the 4G path goes
     * through setOnOff. Either way the stored state for each key the category has is set to onOff,
     * whether or not any send worked.
     */
    private void setOnOffMessage(byte onOff) {
        startTask();
        //判断是否在线
        if (isBluetoothOnline()) {
            buildMeshMessage(mMeshAddress, onOff);
        } else if (is4gOnline()) {
            setOnOff(mMeshAddress, onOff);
        }
        mOnOff1 = onOff;
        //判断是否是两联和三联开关
        if (Objects.equals(mCategory, "LN2B") || Objects.equals(mCategory, "LN3B")) {
            ClickDelayTimeUtils.isFastClick();
            mOnOff2 = onOff;
            if (isBluetoothOnline()) {
                buildMeshMessage(mMeshAddress + 1, onOff);
            } else if (is4gOnline()) {
                setOnOff(mMeshAddress + 1, onOff);
            }
        }
        //三联开关
        if (Objects.equals(mCategory, "LN3B")) {
            mOnOff3 = onOff;
            if (isBluetoothOnline()) {
                buildMeshMessage(mMeshAddress + 2, onOff);
            } else if (is4gOnline()) {
                setOnOff(mMeshAddress + 2, onOff);
            }
        }
        // If isOperate is set at this point, refreshUi draws nothing, and the key images then come
        // only from switchOnOff in the callers.
        refreshUi();
    }

    private void buildMeshMessage(int address, byte onOff) {
        MeshMessage message = MeshCommand.getInstance().buildOnOff(address, onOff);
        MessageDelay.getInstance().addDatas(message);
    }

    /**
     * Passes the device number and key number 1 to 3; callers treat -1 as no link.
     */
    private int getGroupAddress(int splitNo) {
        return MeshWebData.getInstance().checkHasLink(deviceBean.getDevNo(), splitNo);
    }

    //更新状态
    private void showPanelOnOff() {
        // With 4G online and an attached activity, switchStatus overrides all three stored states;
        // otherwise the mesh-reported states stay.
        BaseMeshActivity activity = (BaseMeshActivity) getActivity();
        if (is4gOnline() && activity != null) {
            mOnOff1 = switchStatus.getSwitch1().byteValue();
            mOnOff2 = switchStatus.getSwitch2().byteValue();
            mOnOff3 = switchStatus.getSwitch3().byteValue();
        }
    }
}
