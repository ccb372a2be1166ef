/*
 * Base class for mesh device panels. initData unpacks the fragment arguments (mesh address,
 * category, and the device and last 4G status as JSON) and registers for EventBus. Bluetooth
 * online means the local node exists and its onOff is not -1. 4G online means the device has a
 * gateway, the status says connected and the phone has a network. 4G reports are merged into
 * switchStatus. startTask holds isOperate true for three seconds after a command so reports do not
 * overwrite the UI.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.utils.BleEnableHelper;
import com.solrelin.wywl.wygateway.module.mesh.light.BaseMeshActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

/**
 * mesh 设备控制面板的基类：参数来自 BaseMeshActivity.createFragmentBundle()，
 * 蓝牙状态来自本地 mesh 节点，4G 状态来自 EventBus 上的 DeviceObject。
 */
public abstract class BaseMeshFragment extends BaseFragment {
    protected int mMeshAddress;
    protected String mCategory;
    protected NodeInfo mDeviceInfo;
    protected DeviceDateBean deviceBean;
    /**
     * 4G 上报的设备状态（含各路开关）
     */
    protected DeviceObject switchStatus;
    /**
     * 命令发出后 3 秒内为 true，期间不用上报覆盖界面
     */
    public boolean isOperate = false;
    protected Handler mHandler = new Handler();
    protected BleEnableHelper bleHelper;

    private final Runnable operateTimeoutTask = () -> isOperate = false;

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // -1 when the address extra is absent.
            mMeshAddress = args.getInt(BaseMeshActivity.DATA_MESH_ADDRESS, -1);
            mCategory = args.getString(BaseMeshActivity.DATA_MESH_DEVICE_CATEGORY);
            // The device and status arrive as JSON strings; either can end up null.
            deviceBean = JsonUtils.parseJsonToBean(args.getString(BaseMeshActivity.DATA_MESH_DEVICE), DeviceDateBean.class);
            switchStatus = JsonUtils.parseJsonToBean(args.getString(BaseMeshActivity.DATA_MESH_DEVICE_OBJECT), DeviceObject.class);
        }
        bleHelper = new BleEnableHelper(getActivity());
        // A snapshot taken at start; getDeviceInfo itself looks the node up again on every call.
        mDeviceInfo = getDeviceInfo();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 刷新界面
     */
    public abstract void refreshUi();

    public void startTask() {
        isOperate = true;
        // Each new command restarts the 3000 ms window instead of stacking timeouts.
        mHandler.removeCallbacks(operateTimeoutTask);
        mHandler.postDelayed(operateTimeoutTask, 3000);
    }

    /**
     * 本地 mesh 中按 devNo（加冒号即 MAC）找到的节点
     */
    public NodeInfo getDeviceInfo() {
        MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMesh();
        if (meshInfo == null || deviceBean == null || TextUtils.isEmpty(deviceBean.getDevNo())) {
            return null;
        }
        // For example, devNo A1B2C3 is looked up as A1:B2:C3.
        return meshInfo.getDeviceByMecAddress(deviceBean.getDevNo().replaceAll(".{2}(?=.)", "$0:"));
    }

    public boolean isBluetoothOnline() {
        NodeInfo nodeInfo = getDeviceInfo();
        return nodeInfo != null && nodeInfo.getOnOff() != -1;
    }

    public boolean is4gOnline() {
        return switchStatus != null && deviceBean != null && !TextUtils.isEmpty(deviceBean.getGatewayNo())
                && Objects.equals(switchStatus.getConnected(), 1) && NetworkUtils.isConnected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceObject(DeviceObject deviceObject) {
        // Reports for other devices, or without a devno, are dropped; the devno match ignores
        // case.
        if (deviceBean == null || deviceObject.getDevno() == null || !deviceObject.getDevno().equalsIgnoreCase(deviceBean.getDevNo())) {
            return;
        }
        switchStatus = JsonUtils.mergeObject(switchStatus, deviceObject);
        // The UI is refreshed from the report only while 4G is online and Bluetooth is not, so
        // Bluetooth state wins.
        if (is4gOnline() && !isBluetoothOnline()) {
            refreshUi();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and cancels the pending timeout so that neither touches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(operateTimeoutTask);
        super.onDestroy();
    }
}
