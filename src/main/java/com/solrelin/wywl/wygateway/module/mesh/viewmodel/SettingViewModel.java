/*
 * Backs a device settings screen. It keeps the current device, exposes four LiveData streams, and
 * turns user actions into server calls, mesh commands or screen launches. InitializationData must
 * run first, because it stores the host activity and the device that most methods read without a
 * null check. Server calls run asynchronously through MyCallback, and their outcomes come back as
 * LiveData values, toasts, a result set on the host activity, or app-wide events that make other
 * screens reload. A firmware check fills firmVersion, and updateFirm needs that value before it
 * will start an upgrade.
 */
package com.solrelin.wywl.wygateway.module.mesh.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.solrelin.wywl.wygateway.R;

import com.solrelin.wywl.wygateway.bean.CanUpdate;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.mesh.DeviceFirmVersion;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.CommonSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.KeyGroups;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.LinkPanelActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.viewmodel.KeyViewModel;
import com.solrelin.wywl.wygateway.module.mesh.light.group.LightGroupActivity;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SelectRoomsActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.MeshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备设置页的数据与操作：改名、房间、保存、删除、固件、关联网关
 * httpLiveData：18 保存完成（关闭页面），20 已删除（回到首页），-1 失败
 */
public class SettingViewModel extends AndroidViewModel {
    /**
     * These codes are posted to httpLiveData, and the screen chooses how to react to each one.
     */
    private static final int HTTP_SAVED = 18;
    private static final int HTTP_DELETED = 20;
    private static final int HTTP_FAILED = -1;

    /**
     * Mirrors deviceData, since updateDeviceData sets both together and observers see every new
     * device.
     */
    private final MutableLiveData<DeviceDateBean> deviceLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> httpLiveData = new MutableLiveData<>();
    private final MutableLiveData<GatewaysOfHome> gateWaysLiveData = new MutableLiveData<>();
    /**
     * true only while the last check reported an upgrade. In that case firmVersion holds the
     * target version.
     */
    private final MutableLiveData<Boolean> firmLiveData = new MutableLiveData<>();

    /**
     * Null until InitializationData or updateDeviceData runs. Only queryFirmVersion, updateFirm
     * and canWrite guard against that.
     */
    private DeviceDateBean deviceData;
    /**
     * Host screen used to launch pages and to receive the save result. It is set only through
     * InitializationData.
     */
    private Activity activity;
    /** 可升级的固件版本 */
    private String firmVersion;

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Stores the host first, then publishes the device through updateDeviceData.
     */
    public void InitializationData(DeviceDateBean deviceData, Activity activity) {
        this.activity = activity;
        updateDeviceData(deviceData);
    }

    public LiveData<DeviceDateBean> getDeviceLiveData() {
        return deviceLiveData;
    }

    public LiveData<Integer> getHttpLiveData() {
        return httpLiveData;
    }

    public LiveData<GatewaysOfHome> getGateWaysLiveData() {
        return gateWaysLiveData;
    }

    public LiveData<Boolean> getFirmLiveData() {
        return firmLiveData;
    }

    /**
     * LiveData.setValue must be called on the main thread, and observers get the device right
     * away.
     */
    public void updateDeviceData(DeviceDateBean deviceData) {
        this.deviceData = deviceData;
        deviceLiveData.setValue(deviceData);
    }

    /**
     * Asks the server whether this category and devNo have newer firmware. Without a device, no
     * request is sent and firmLiveData is left unchanged.
     */
    public void queryFirmVersion() {
        if (deviceData == null) {
            return;
        }
        RetrofitManager.getInstance().otaCheckUpdate(deviceData.getCategory(), deviceData.getDevNo(), null)
                .enqueue(new MyCallback<DeviceFirmVersion>() {
                    @Override
                    public void onSuccess(DeviceFirmVersion value) {
                        // A null body or null data counts as no upgrade. firmVersion is cleared in
                        // that case, so updateFirm stays idle.
                        boolean canUpdate = value != null && value.getData() != null && value.getData().isCanUpdate();
                        firmVersion = canUpdate ? value.getData().getVersion() : null;
                        firmLiveData.setValue(canUpdate);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed check reports no upgrade but leaves any earlier firmVersion in
                        // place.
                        firmLiveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts the upgrade to the version found by the last check. Nothing happens unless a check
     * found one.
     */
    public void updateFirm() {
        if (deviceData == null || firmVersion == null) {
            return;
        }
        RetrofitManager.getInstance().OTABeginUpdate(deviceData.getCategory(), deviceData.getDevNo(), firmVersion)
                .enqueue(new MyCallback<CanUpdate>() {
                    @Override
                    public void onSuccess(CanUpdate value) {
                        // Clearing the version makes a repeat call return early, and false hides
                        // the upgrade offer.
                        firmVersion = null;
                        firmLiveData.setValue(false);
                        UIUtils.showToast("固件开始升级");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        UIUtils.showToast("升级失败：" + msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uses the activity passed in rather than the stored one. The new name comes back to that
     * activity under REQUEST_CODE_NAME.
     */
    public void setDeviceName(String name, Activity activity) {
        if (!canWrite()) {
            return;
        }
        Intent intent = new Intent(activity, EditorRoomNameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("key", 2); // 修改设备名字
        activity.startActivityForResult(intent, CommonSettingActivity.REQUEST_CODE_NAME);
    }

    /**
     * Passes the device's current roomId. The picked room comes back to the stored activity under
     * REQUEST_CODE_ROOM.
     */
    public void updateRoom() {
        if (!canWrite()) {
            return;
        }
        Intent intent = new Intent(activity, SelectRoomsActivity.class);
        intent.putExtra("roomId", deviceData.getRoomId());
        activity.startActivityForResult(intent, CommonSettingActivity.REQUEST_CODE_ROOM);
    }

    /**
     * Editing is allowed only when canWrite equals exactly "yes". A null device or any other value
     * shows a toast and blocks the action.
     */
    private boolean canWrite() {
        if (deviceData != null && "yes".equals(deviceData.getCanWrite())) {
            return true;
        }
        UIUtils.showToast("该设备不能修改");
        return false;
    }

    /**
     * 保存设备信息；成功后把设备数据与名称交回上一页
     *
     * @param json devName、roomId、devParams 等字段
     */
    public void saveDeviceConfig(String json) {
        // The caller's JSON is sent unchanged. The local device is updated only after the server
        // accepts it.
        RetrofitManager.getInstance().resetDevice(PostBody.toBody(json)).enqueue(new MyCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
                // Reads the saved values back from the sent JSON. devName is always applied, while
                // devParams replaces the old value only when it is non-empty.
                String name = JsonUtils.getFieldValue(json, "devName");
                String devParams = JsonUtils.getFieldValue(json, "devParams");
                deviceData.setDevName(name);
                if (!TextUtils.isEmpty(devParams)) {
                    deviceData.setDevParams(devParams);
                }
                UIUtils.showToast("保存成功");
                // The refresh event makes other device screens reload.
                TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, DeviceEvent.REFRESH_DEVICE));
                Intent data = new Intent();
                data.putExtra(CommonSettingActivity.DATA_MESH_NAME, name);
                data.putExtra(CommonSettingActivity.DATA_MESH_DATA, JsonUtils.parseBeantojson(deviceData));
                // The result is set before HTTP_SAVED is posted, so it is already in place when
                // the screen closes on that code.
                activity.setResult(Activity.RESULT_OK, data);
                httpLiveData.setValue(HTTP_SAVED);
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast("保存失败:" + msg);
                httpLiveData.setValue(HTTP_FAILED);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 从服务器删除，再把节点从 mesh 中复位并移出本地网络
     *
     * @param isGateway 设备本身是网关
     */
    public void deleteDevice(boolean isGateway) {
        // Gateways and other devices use different delete endpoints, each called with the same id.
        String id = String.valueOf(deviceData.getId());
        (isGateway ? RetrofitManager.getInstance().deletegateway(id) : RetrofitManager.getInstance().deleteDevice(id))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // Mesh cleanup runs only after the server confirms the delete, so a failed
                        // delete leaves the node in the local mesh.
                        removeMeshNode();
                        TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_REMOVE_FINISH", null));
                        UIUtils.showToast("删除成功");
                        httpLiveData.setValue(HTTP_DELETED);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        UIUtils.showToast(msg);
                        httpLiveData.setValue(HTTP_FAILED);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Takes the node's mesh address from the meshid field of devParams. A device with no meshid
     * gets no mesh cleanup.
     */
    private void removeMeshNode() {
        String meshId = JsonUtils.getFieldValue(deviceData.getDevParams(), "meshid");
        if (TextUtils.isEmpty(meshId)) {
            return;
        }
        // For example, meshid "5" becomes address 5, and a non-numeric value makes parseInt throw
        // NumberFormatException. The node is then sent a reset, dropped from the app's mesh copy,
        // and that copy is persisted. Last, the node is removed from the mesh service.
        int meshAddress = Integer.parseInt(meshId);
        MeshCommand.getInstance().reset(meshAddress);
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMesh();
        mesh.removeDeviceByMeshAddress(meshAddress);
        mesh.saveOrUpdate(getApplication());
        MeshService.getInstance().removeDevice(meshAddress);
    }

    /**
     * Copies the text under the clip label devNo. If there is no clipboard service, nothing is
     * copied and no toast shows.
     */
    public void copyStr(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("devNo", text));
            UIUtils.showToast("复制成功");
        }
    }

    /**
     * 可关联的网关
     */
    public void getBelongGateways(DeviceDateBean deviceData) {
        // Uses the device passed in, not the stored one. A null body is ignored, and a failure
        // only shows a toast.
        RetrofitManager.getInstance().getBelongGateways(deviceData.getDevNo()).enqueue(new MyCallback<GatewaysOfHome>() {
            @Override
            public void onSuccess(GatewaysOfHome value) {
                if (value != null) {
                    gateWaysLiveData.setValue(value);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Links this single device: DevNoList holds only the stored devNo, sent along with the chosen
     * gateway's category and number.
     */
    public void linkGateWay(GatewaysOfHome.DataBean gateway) {
        LinkGateWayBean body = new LinkGateWayBean();
        body.GatewayCategory = gateway.getCategory();
        body.GatewayNo = gateway.getDevNo();
        body.DevNoList = new String[]{deviceData.getDevNo()};
        RetrofitManager.getInstance().linkGateway(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new MyCallback<DeviceData>() {
            @Override
            public void onSuccess(DeviceData value) {
                UIUtils.showToast("关联成功");
                // The update event lets other screens reload device data.
                TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_UPDATE", null));
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast("关联失败：" + msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 灯：灯组（所在的灯组，新建灯组） */
    public void addLightManager() {
        // The whole device is handed over as JSON under data.
        Intent intent = new Intent(activity, LightGroupActivity.class);
        intent.putExtra("data", JsonUtils.parseBeantojson(deviceData));
        activity.startActivity(intent);
    }

    /** 灯：关联面板（控制该灯的开关按键） */
    public void linkPanelManager() {
        // Only the devNo is passed, under devno.
        activity.startActivity(new Intent(activity, LinkPanelActivity.class).putExtra("devno", deviceData.getDevNo()));
    }

    /** 开关面板：添加快捷键，选一个还没有快捷键的按键（名字同面板界面），它成为首页的一个设备 */
    public void step2Shortcut() {
        // Entry i of names is key number i + 1. A key already has a shortcut when a local device
        // named devNo$number exists. Example: names [A, B] for panel P where P$1 exists, so only B
        // is offered, mapped to key 2.
        List<String> names = KeyGroups.names(activity, deviceData);
        List<String> free = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (DeviceUtils.getDevice(deviceData.getDevNo() + "$" + (i + 1)) == null) {
                keys.add(i + 1);
                free.add(names.get(i));
            }
        }
        if (keys.isEmpty()) {
            UIUtils.showToast("所有按键都已添加快捷键");
            return;
        }
        // free and keys are filled together, so the tapped position which indexes the matching key
        // number.
        new AlertDialog.Builder(activity).setTitle(R.string.string_add_shortcut)
                .setItems(free.toArray(new String[0]), (dialog, which) -> createShortcut(keys.get(which))).show();
    }

    /**
     * Asks the server to add child devNo$key under the panel. On success a refresh event is sent,
     * so device lists reload with the new entry.
     */
    private void createShortcut(int key) {
        Map<String, String> body = new HashMap<>();
        body.put("otype", "add");
        body.put("parent", deviceData.getDevNo());
        body.put("child", deviceData.getDevNo() + "$" + key);
        RetrofitManager.getInstance().createlnk(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new MyCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean value) {
                UIUtils.showToast("添加成功");
                TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, DeviceEvent.REFRESH_DEVICE));
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast("添加失败：" + msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 开关面板：按键设置，进入第 1 路（名字同面板界面：存下的第一个键名，否则单键/右键） */
    public void step2KeySetting() {
        // The first name is taken without a check, so names must not be empty. A new KeyViewModel
        // is set up for this devNo and opens key 1.
        String name = KeyGroups.names(activity, deviceData).get(0);
        KeyViewModel keys = new KeyViewModel();
        keys.InitializationData(deviceData.getDevNo());
        keys.step2KeySetting(activity, 1, name);
    }
}
