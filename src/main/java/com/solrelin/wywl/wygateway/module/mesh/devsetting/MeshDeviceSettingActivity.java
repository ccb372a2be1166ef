/*
 * Shows and edits the settings of one Bluetooth mesh device, and deletes the device from both the
 * server and the mesh. initView creates the SettingViewModel. initData then reads the launch
 * extras into the device fields, fetches firmware and gateway details, and decides which sections,
 * listeners and the Save button the user gets. Clicks go through onViewClick. Each one either
 * calls a Retrofit endpoint or opens another screen whose result onActivityResult copies back into
 * meshDevice. Deletion can run removeChild, then kickOut, then onKickOutFinish. It ends when a
 * NodeResetStatusMessage arrives through performed or when a 3-second timer on delayHandler fires,
 * whichever comes first.
 */
package com.solrelin.wywl.wygateway.module.mesh.devsetting;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.HandlerMeshGatewayBean;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.SetGateWayActivity;
import com.solrelin.wywl.wygateway.module.mesh.viewmodel.SettingViewModel;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.module.pagehome.EnergyStatisticsActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MeshDataSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SelectRoomsActivity;
import com.solrelin.wywl.wygateway.module.pagemine.DeviceDayLogActivity;
import com.solrelin.wywl.wygateway.utils.AlgorithmUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.MeshPasswordDialog;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as a mesh EventListener in initData and unregisters in onDestroy, so performed
 * only receives node-reset events while the screen exists.
 */
public class MeshDeviceSettingActivity extends BaseActivity implements EventListener<String> {

    /**
     * Intent extra keys. The MAC, address, category and JSON device data come in through
     * createStartIntent. DATA_MESH_NAME and DATA_MESH_DATA are also written back in the result
     * Intent when the screen closes.
     */
    public static final String DATA_MESH_MAC = "data_mesh_mac";

    public static final String DATA_MESH_ADDRESS = "data_mesh_address";
    public static final String DATA_MESH_DATA = "data_mesh_data";
    public static final String DATA_MESH_CATEGORY = "data_mesh_category";

    public static final String DATA_MESH_NAME = "data_mesh_name";


    /**
     * Request codes matched in onActivityResult. The gateway settings screen uses the literal 4099
     * instead of a constant.
     */
    public static final int REQUEST_CODE_NAME = 130;
    public static final int REQUEST_CODE_ICON = 131;
    public static final int REQUEST_CODE_ROOM = 132;

    /**
     * Launch category code. It selects which settings containers are shown. The value "GBGS3" also
     * routes deletion through the gateway-specific unbind and delete calls.
     */
    private String mCategory;

    @BindView(R.id.meshSettingContainer1)
    View meshSettingContainer1;

    @BindView(R.id.meshSettingContainer2)
    View meshSettingContainer2;

    @BindView(R.id.meshSettingNameContent)
    TextView meshSettingNameContent;
    @BindView(R.id.meshSettingAddressContent)
    TextView meshSettingAddressContent;
    @BindView(R.id.meshSettingAddressDevno)
    TextView meshSettingAddressDevno;
    @BindView(R.id.meshSettingPositionContent)
    TextView meshSettingPositionContent;
    @BindView(R.id.meshSettingDelete)
    TextView meshSettingDelete;
    @BindView(R.id.meshSettingClassIcon)
    ImageView meshSettingClassIcon;


    @BindView(R.id.meshSettingNameTitle)
    TextView meshSettingNameTitle;
    @BindView(R.id.meshSettingPosition)
    TextView meshSettingPosition;
    @BindView(R.id.meshSettingEnergyControlRecords)
    TextView meshSettingEnergyControlRecords;
    @BindView(R.id.tv_gateway_name)
    TextView tvGateWayName;
    @BindView(R.id.tv_mesh_link)
    TextView tvMeshLink;
    @BindView(R.id.cl_gateway_link)
    View meshGatewayLink;
    @BindView(R.id.tv_copy)
    ImageView tvCopy;
    @BindView(R.id.tv_mesh_firm)
    TextView tvMeshFirm;
    @BindView(R.id.tv_update_point)
    TextView tvUpdatePoint;

    /**
     * Mesh address of the node being edited, or -1 when the extra is absent. onKickOutFinish
     * ignores reset events from any other address.
     */
    public int mMeshAddress;
    protected String meshMac;
    /**
     * Device record parsed from the DATA_MESH_DATA JSON extra. It stays null when the extra is
     * missing or parsing fails. Most actions then fall back to mesh-only behaviour or hide
     * themselves.
     */
    protected DeviceDateBean meshDevice;

    private SignDialog signDialog;

    private CommonPopupWindow commonPopupWindow;
    private CommonPopupWindow smartSelectPopupWindow;
    private TextView tvCancle;
    private TextView tvClose;
    private SettingViewModel settingViewModel;
    /**
     * Filled asynchronously by the gatewayDetail request in initData and cleared after the gateway
     * settings screen returns. It stays null until that request succeeds, so the gateway id read
     * in kickOut and removeChild can be empty.
     */
    private GatewayDetailBean mGatewayDetailBean;

    /**
     * Bound to the main looper, so the delayed onKickOutFinish fallback runs on the UI thread.
     * That same thread receives the Retrofit callbacks.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());


    /**
     * Asks the server which gateways the device can attach to, keyed by its devNo. A non-empty
     * list opens the picker popup and an empty or null list shows a toast. A failed request shows
     * an error toast.
     */
    private void createLinkGateWay() {
        RetrofitManager.getInstance().getBelongGateways(meshDevice.getDevNo()).enqueue(new Callback<GatewaysOfHome>() {
            @Override
            public void onResponse(Call<GatewaysOfHome> call, Response<GatewaysOfHome> response) {
                if (response.isSuccessful()) {
                    List<GatewaysOfHome.DataBean> data = response.body().getData();
                    if (data != null && data.size() > 0) {
                        showSelectPopup(data);
                    } else {
                        UIUtils.showToast("没有可关联的设备");
                    }
                }
            }

            @Override
            public void onFailure(Call<GatewaysOfHome> call, Throwable t) {
                UIUtils.showToast("获取网关失败");
            }
        });
    }



    /**
     * Builds the launch Intent with the four extras initData reads. The caller must pass the
     * device JSON for editing, saving and gateway features to be available.
     */
    public static Intent createStartIntent(Context context, String mac, String category, int meshAddress, String data) {
        Intent intent = new Intent(context, MeshDeviceSettingActivity.class);
        intent.putExtra(DATA_MESH_MAC, mac);
        intent.putExtra(DATA_MESH_ADDRESS, meshAddress);
        intent.putExtra(DATA_MESH_CATEGORY, category);
        intent.putExtra(DATA_MESH_DATA, data);
        return intent;
    }

    /**
     * 关联网关
     */
    private void httpLinkGateway(LinkGateWayBean body) {
        // Serialises the link request to JSON and sends it with a UTF-8 JSON media type.
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils
                .parseBeantojson(body));
        RetrofitManager.getInstance().linkGateway(reqBody).enqueue(new MyCallback<DeviceData>() {
            @Override
            public void onSuccess(DeviceData data) {
                // On success the local record takes the new gateway number and category. An update
                // event is then broadcast so that other screens holding device lists can refresh.
                hideLoaddialog();
                meshDevice.setGatewayNo(body.GatewayNo);
                meshDevice.setGatewayCategory(body.GatewayCategory);
                // The event source here is the anonymous callback object, not the activity,
                // because this refers to the callback inside onSuccess.
                TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_UPDATE", null));
            }

            @Override
            public void onFailure(int code, String msg) {
                // linkGateWay already showed the chosen gateway name before the request, so a
                // failure puts the label back to the unlinked text.
                hideLoaddialog();
                tvGateWayName.setText(getString(R.string.string_unlink_gateway));
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes the node. Without device data it only resets the mesh node locally. With device data
     * it first deletes on the server and then resets the node from onComplete, which runs after
     * both success and failure. The mesh reset therefore happens even if the server call fails,
     * and the only sign of that failure is the toast.
     */
    private void kickOut(final int meshAddress) {
        showLoaddialog();
        LogUtils.i("resetNode meshAddress = " + meshAddress);
        if (meshDevice == null) {
            // Without a server record, the remove-finish event and the reset command go out right
            // away. Completion is then expected from a reset status or from the 3-second timer.
            TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_REMOVE_FINISH", null));
            MeshCommand.getInstance().reset(meshAddress);
            // Fallback in case no NodeResetStatusMessage arrives. If the status arrives first,
            // onKickOutFinish removes this pending callback.
            delayHandler.postDelayed(() -> onKickOutFinish(meshAddress), 3 * 1000);
        } else {

            String gatewayid = "";
            // gatewayid stays empty when the gateway details have not loaded, because the null
            // dereference is caught here.
            try {
                gatewayid = mGatewayDetailBean.getData().getId() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call call = null;
            MyCallback<Object> callback = null;
            // A gateway device whose server id is known is removed through the gateway endpoint.
            // Every other device, including a gateway whose details never loaded, is deleted by
            // its device id.
            if (Objects.equals(mCategory, "GBGS3") && !TextUtils.isEmpty(gatewayid)) {
                call = RetrofitManager.getInstance().deletegateway(gatewayid);
                callback = new MyCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        UIUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        hideLoaddialog();
                        TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_REMOVE_FINISH", null));
                        MeshCommand.getInstance().reset(meshAddress);
                        delayHandler.postDelayed(() -> onKickOutFinish(meshAddress), 3 * 1000);
                    }
                };
            } else {
                call = RetrofitManager.getInstance().deleteDevice(meshDevice.getId() + "");
                callback = new MyCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        UIUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        hideLoaddialog();
                        TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_REMOVE_FINISH", null));
                        MeshCommand.getInstance().reset(meshAddress);
                        delayHandler.postDelayed(() -> onKickOutFinish(meshAddress), 3 * 1000);
                    }
                };
            }

            call.enqueue(callback);

        }
    }

    /**
     * Builds a link request that attaches this single device, by its devNo, to the chosen gateway.
     * It shows the gateway name before the request returns, and httpLinkGateway reverts the name
     * on failure.
     */
    private void linkGateWay(GatewaysOfHome.DataBean data) {
        LinkGateWayBean body = new LinkGateWayBean();
        body.GatewayCategory = data.getCategory();
        body.GatewayNo = data.getDevNo();
        List list = new ArrayList();
        list.add(0, meshDevice.getDevNo());
        // The raw list holds exactly one element, the device number, and is copied into the String
        // array the request bean expects.
        body.DevNoList = (String[]) list.toArray(new String[0]);
        tvGateWayName.setText(data.getDevName());
        httpLinkGateway(body);
        showLoaddialog();
    }


    /**
     * Finishes a deletion once for the node this screen edits. It cancels any pending 3-second
     * fallback, removes the node from the stored mesh model and saves that model, removes it from
     * MeshService, and finally returns to the main screen through saveConfig.
     */
    private void onKickOutFinish(final int meshAddress) {
        if (meshAddress != mMeshAddress) {
            return;
        }
        // Removing all callbacks with a null token clears the queued timeout, so a reset status
        // and the timer do not both complete the same deletion.
        delayHandler.removeCallbacksAndMessages(null);
        MeshLogger.e("resetNode true");
        TelinkMeshApplication.getInstance().getMesh().removeDeviceByMeshAddress(meshAddress);
        TelinkMeshApplication.getInstance().getMesh().saveOrUpdate(this);
        MeshService.getInstance().removeDevice(meshAddress);
        saveConfig();
    }

    // 先解除绑定子设备，然后删除此节点
    private void removeChild() {

        String gatewayid = "";
        try {
            gatewayid = mGatewayDetailBean.getData().getId() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(gatewayid)) {
            kickOut(mMeshAddress);
            return;
        }

        // Copies the device list held statically by HomePageFragment, so later changes to that
        // list do not affect the loop below.
        List<DeviceDateBean> mDataArr = new ArrayList<>(HomePageFragment.myHomeDevices.getData()); // 所有设备
        if (mDataArr.isEmpty() || meshDevice == null) {
            LogUtils.i("该家下没有子设备，无需先解除绑定");
            kickOut(mMeshAddress);
            return;
        }

        HandlerMeshGatewayBean body = new HandlerMeshGatewayBean();
        body.setGatewayCategory(mCategory);
        String deviceGatewayNo = meshDevice.getGatewayNo();
        body.setGatewayNo(deviceGatewayNo);

        List<HandlerMeshGatewayBean.NodesBean> nodes = new ArrayList<>();

        // Example: with home devices A, B and C where A and B share this gateway's number and B is
        // this gateway, only A becomes a node in the unbind request.
        for (DeviceDateBean deviceDateBean : mDataArr) {
            if (Objects.equals(deviceDateBean.getGatewayNo(), deviceGatewayNo)) {
                if (!Objects.equals(deviceDateBean.getDevNo(), meshDevice.getDevNo())) { // 过滤掉当前设备的devNo
                    HandlerMeshGatewayBean.NodesBean bean = new HandlerMeshGatewayBean.NodesBean();
                    bean.setMeshNodeCategory(deviceDateBean.getCategory());
                    bean.setMeshNodeDevNo(deviceDateBean.getDevNo());
                    nodes.add(bean);
                }
            }
        }

        if (nodes.isEmpty()) {
            LogUtils.i("该蓝牙网关下没有子设备，无需先解除绑定");
            kickOut(mMeshAddress);
            return;
        }

        body.setNodes(nodes);
        showLoaddialog();
        // kickOut runs only after a successful unbind. A failure hides the loader, shows the
        // message and leaves the device in place.
        RetrofitManager.getInstance().handlerMeshGateway(HomePageFragment.HOOMID, "unbind", PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new MyCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean data) {
                kickOut(mMeshAddress);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoaddialog();
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Final step of a deletion. It confirms success with a toast and opens MainActivity.
     */
    private void saveConfig() {
        LogUtils.i("uploadMeshConfig saveConfig");
        UIUtils.showToast("删除成功");
        startActivity(new Intent(this, MainActivity.class));
    }

    private void showPopupSmartSelect() {
    }


    /**
     * Lets the user pick a gateway from the server list. The popup and its title and cancel views
     * are created on first use and reused. The adapter and listeners are rebound on every call, so
     * they capture the current data list. Row positions match data indices because the name list
     * is built in the same order.
     */
    private void showSelectPopup(List<GatewaysOfHome.DataBean> data) {

        // Logs the full gateway list as JSON.
        LogUtils.e("data==============" + JsonUtils.parseBeantojson(data));
        if (commonPopupWindow == null) {
            commonPopupWindow = new CommonPopupWindow(this, R.layout.popup_listview);
            commonPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            tvClose = commonPopupWindow.getMenuView().findViewById(R.id.tv_close);
            tvCancle = commonPopupWindow.getMenuView().findViewById(R.id.tv_cancle);
        }
        List<String> gettwayData = new ArrayList<String>();
        tvClose.setText(UIUtils.getString(R.string.string_selecte_gateway));
        for (int i = 0; i < data.size(); i++) {
            gettwayData.add(data.get(i).getDevName());
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonPopupWindow.dismiss();
            }
        });
        ListView lvShowList = commonPopupWindow.getMenuView().findViewById(R.id.lv_listview);
        lvShowList.setAdapter(new CommonAdapter<String>(this, gettwayData, R.layout.popup_gateway_line) {
            private boolean isOnline;

            @Override
            public void convert(ViewHolder holder, String dataBean, int position) {
                if (position < 0) {
                    return;
                }
                GatewaysOfHome.DataBean bean = data.get(position);
                isOnline = true;
                holder.setText(R.id.tv_gatewayname, bean.getDevName());
                holder.setViewVisible(R.id.tv_gateway_line, isOnline ? View.INVISIBLE : View.VISIBLE);
                holder.setViewBg(R.id.tv_gatewayname, isOnline ? Color.BLACK : R.color.color_969899);
            }
        });
        // Restores full background opacity on dismissal. This undoes the 0.6 dimming applied when
        // the popup is shown.
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        lvShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < 0) {
                    return;
                }
                commonPopupWindow.dismiss();
                // The popup closes before linking starts, so the loader shown by linkGateWay is
                // not hidden behind it.
                linkGateWay(data.get(i));
            }
        });
        //显示PopupWindow
        View rootView = getRootView();
        commonPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mesh_device_setting;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        final Intent intent;
        switch (v.getId()) {
            case R.id.meshSettingDelete:
                // A new confirmation dialog is built on every tap, so any dialog still open is
                // dismissed first to avoid two stacked dialogs.
                if (signDialog != null) {
                    if (signDialog.isShowing()) {
                        signDialog.dismiss();
                    }
                }
                signDialog = new SignDialog.Builder(this)
                        .setTitleText(UIUtils.getString(this, R.string.string_alarm))
                        .setContentText(UIUtils.getString(this, R.string.confirm_deletedevice))
                        .setLeftOnClick(view -> signDialog.dismiss())
                        .setRightOnClick(view -> {
                            // Confirming after the activity has begun finishing does nothing, so
                            // no network or mesh work starts for a closing screen.
                            if (isFinishing())
                                return;

                            signDialog.dismiss();
                            // A gateway with server data unbinds its child devices first. Any
                            // other device, or a node without data, is deleted directly.
                            if (Objects.equals(mCategory, "GBGS3") && meshDevice != null) {
                                removeChild();
                            } else {
                                kickOut(mMeshAddress);
                            }

                        })
                        .create();
                signDialog.show();
                break;

            case R.id.meshSettingParameterSet:
                toParamsSet();
                break;


            // Saves the device to the server. The name comes from the on-screen label, which a
            // name-edit result may have changed. Room and icon come from meshDevice, which room
            // and icon results update.
            case R.id.title_right:
                if (meshDevice == null) {
                    UIUtils.showToast("保存失败");
                    return;
                }
                showLoaddialog();

                // Captured as a final local so the success callback stores and returns the same
                // name that was sent.
                final String devName = meshSettingNameContent.getText().toString();
                Map params = new HashMap();
                params.put("devTag", meshDevice.getDevTag());
                params.put("devNo", meshDevice.getDevNo());
                params.put("id", meshDevice.getId() + "");
                params.put("devName", devName);
                params.put("roomId", meshDevice.getRoomId() + "");
                params.put("roomName", meshDevice.getRoomName() + "");
                params.put("icon", meshDevice.getIcon() + "");
                params.put("homeId", meshDevice.getHomeId() + "");
                RequestBody body = PostBody.toBody(JsonUtils.parseBeantojson(params));
                RetrofitManager.getInstance().resetDevice(body).enqueue(new MyCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        UIUtils.showToast("保存成功");
                        TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_UPDATE", null));
                        // On success the caller gets both the new name and the full updated device
                        // JSON as an OK result before the screen closes.
                        Intent data2 = new Intent();
                        data2.putExtra(DATA_MESH_NAME, devName);
                        meshDevice.setDevName(devName);
                        data2.putExtra(DATA_MESH_DATA, JsonUtils.parseBeantojson(meshDevice));
                        setResult(RESULT_OK, data2);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure keeps the screen open so the user can retry. The loader is
                        // hidden by onComplete in both cases.
                        UIUtils.showToast("保存失败:" + msg);
                    }

                    @Override
                    public void onComplete() {
                        hideLoaddialog();
                    }

                });
                break;
            // An empty gateway number or "notbind" means the device is unlinked, so tapping opens
            // the gateway picker. A linked device instead opens the gateway settings screen with
            // its gateway name filled in from the loaded details. initData only sets this listener
            // when meshDevice is non-null.
            case R.id.tv_mesh_link:
                if (TextUtils.isEmpty(meshDevice.getGatewayNo()) || TextUtils.equals(meshDevice.getGatewayNo(), "notbind")) {
                    createLinkGateWay();
                    return;
                }
                if (mGatewayDetailBean != null && mGatewayDetailBean.getData() != null) {
                    meshDevice.gatewayName = mGatewayDetailBean.getData().getDevName();
                }
                intent = new Intent();
                intent.putExtra("device", JsonUtils.parseBeantojson(meshDevice));
                intent.setClass(this, SetGateWayActivity.class);
                UIUtils.startActivityForResult(intent, 4099);
                break;
            case R.id.tv_copy:
                // Copies the device number shown on screen, not the MAC address, to the clipboard.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", meshSettingAddressDevno.getText().toString());
                cmb.setPrimaryClip(clipData);
                UIUtils.showToast("已复制到粘贴板");
                break;
            case R.id.tv_mesh_firm:
                // The ViewModel starts the firmware update. The button is only enabled while
                // setFirmLive reports that an update is available.
                settingViewModel.updateFirm();
                break;
            case R.id.meshSettingEnergyOperationRecords:
                intent = new Intent(this, DeviceDayLogActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "操作日志");
                intent.putExtra("category", mCategory);
                // The log screens take the MAC without separators. For example,
                // "A4:C1:38:00:11:22" becomes "A4C138001122".
                intent.putExtra("devno", meshMac.replace(":",""));
                UIUtils.startActivity(intent);
                break;
            case R.id.meshSettingEnergyControlRecords:
                intent = new Intent(this, DeviceDayLogActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "设备状态日志");
                intent.putExtra("category", mCategory);
                intent.putExtra("devno", meshMac.replace(":",""));
                UIUtils.startActivity(intent);
                break;
            case R.id.meshSettingEnergyStatistics:
                intent = new Intent(this, EnergyStatisticsActivity.class);
                intent.putExtra("category", mCategory);
                intent.putExtra("devno", meshMac.replace(":",""));
                UIUtils.startActivity(intent);
                break;
            case R.id.meshSettingNameTitle:
                // Renaming is allowed only when the server marks the device writable with "yes".
                // Key 2 tells the editor it is editing a device name.
                if (meshDevice != null && "yes".equals(meshDevice.getCanWrite())) {
                    intent = new Intent(this, EditorRoomNameActivity.class);
                    intent.putExtra("name", meshSettingNameContent.getText().toString());
                    intent.putExtra("key", 2); // 标识去修改设备名字
                    UIUtils.startActivityForResult(intent, REQUEST_CODE_NAME);
                } else
                    UIUtils.showToast("该设备不能修改");
                break;
            // Room selection has the same writable check. The current room id is passed so the
            // picker can start from it.
            case R.id.meshSettingPosition:
                if (meshDevice != null && "yes".equals(meshDevice.getCanWrite())) {
                    intent = new Intent(this, SelectRoomsActivity.class);
                    intent.setClass(this, SelectRoomsActivity.class);
                    intent.putExtra("roomId", meshDevice.getRoomId());
                    UIUtils.startActivityForResult(intent, REQUEST_CODE_ROOM);
                } else
                    UIUtils.showToast("该设备不能修改");
                break;

        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mMeshAddress = intent.getIntExtra(DATA_MESH_ADDRESS, -1);
        meshMac = intent.getStringExtra(DATA_MESH_MAC);
        mCategory = intent.getStringExtra(DATA_MESH_CATEGORY);

        try {
            meshDevice = JsonUtils.parseJsonToBean(intent.getStringExtra(DATA_MESH_DATA), DeviceDateBean.class);
            LogUtils.d("mDeviceDateBean===" + JsonUtils.parseBeantojson(meshDevice));
            settingViewModel.InitializationData(meshDevice, this);
            settingViewModel.queryFirmVersion();
            setFirmLive();
            // A linked device looks up its own gateway with that gateway's category. A gateway
            // device with no gateway number uses its own category instead.
            String gatewayCategory = mCategory;
            if (meshDevice != null && !TextUtils.isEmpty(meshDevice.getGatewayNo())) {
                gatewayCategory = meshDevice.getGatewayCategory();
            }
            // Gateway details are fetched only for gateway devices or devices already linked to a
            // gateway. On success the loaded name replaces the unlinked label set later in this
            // method, because the callback runs on the main thread after initData returns.
            if (meshDevice != null && (Objects.equals(mCategory, "GBGS3") || !TextUtils.isEmpty(meshDevice.getGatewayNo()))) {
                RetrofitManager.getInstance().gatewayDetail(gatewayCategory, meshDevice.getGatewayNo()).enqueue(new MyCallback<GatewayDetailBean>() {
                    @Override
                    public void onSuccess(GatewayDetailBean data) {
                        mGatewayDetailBean = data;
                        if (mGatewayDetailBean != null && mGatewayDetailBean.getData() != null) {
                            tvGateWayName.setText(mGatewayDetailBean.getData().getDevName());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {


                    }

                    @Override
                    public void onComplete() {

                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps the category code to a layout type. Unknown codes stay at -1 and leave both
        // containers as the layout defines them.
        int type = -1;
        switch (mCategory) {
            case "BRCB1":
                type = 0;
                break;
            case "BS5":
                type = 1;
                break;
            case "GBGS3":
                type = 2;
                break;
            case "SK10T":
                type = 3;
                break;
            case "SK16T":
                type = 4;
                break;
            case "SK16S":
                type = 5;
                break;
            case "SK10S":
                type = 6;
                break;
            case "SK10US":
                type = 7;
                break;
        }

        // Types 0 to 2 show both settings containers and types 3 to 7 show only the first. The
        // write check below can still hide both.
        switch (type) {
            case 0:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                meshSettingContainer2.setVisibility(View.VISIBLE);
                break;
            case 1:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                meshSettingContainer2.setVisibility(View.VISIBLE);
                break;
            case 2:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                meshSettingContainer2.setVisibility(View.VISIBLE);
                break;
            case 3:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                break;
            case 4:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                break;
            case 5:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                break;
            case 6:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                break;
            case 7:
                meshSettingContainer1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // With device data, the name, room, device number and icon are filled in, and the gateway
        // link row is shown and made clickable with the unlinked text as a placeholder.
        if (meshDevice != null) {
            meshSettingNameContent.setText(meshDevice.getDevName());
            meshSettingPositionContent.setText(meshDevice.getRoomName());
            meshSettingAddressDevno.setText(meshDevice.getDevNo());
            GlideImgManager.loadImage(this, meshDevice.getIcon(), meshSettingClassIcon);
            meshGatewayLink.setVisibility(View.VISIBLE);
            tvMeshLink.setOnClickListener(this);
            tvGateWayName.setText(getString(R.string.string_unlink_gateway));

        }

        // Devices the user cannot write lose the settings sections, the delete button and the edit
        // arrows. Writable devices get their click listeners and a Save button in the title bar.
        // This runs after the category switch, so it overrides that switch's visibility.
        if (meshDevice == null || !"yes".equals(meshDevice.getCanWrite())) {
            meshSettingContainer1.setVisibility(View.GONE);
            meshSettingContainer2.setVisibility(View.GONE);
            meshSettingDelete.setVisibility(View.GONE);
            meshSettingNameTitle.setCompoundDrawables(null, null, null, null);
            meshSettingPosition.setCompoundDrawables(null, null, null, null);
        } else {
            findViewById(R.id.meshSettingParameterSet).setOnClickListener(this);
            findViewById(R.id.meshSettingEnergyStatistics).setOnClickListener(this);
            findViewById(R.id.meshSettingEnergyOperationRecords).setOnClickListener(this);
            findViewById(R.id.meshSettingEnergyControlRecords).setOnClickListener(this);
            findViewById(R.id.meshSettingNameTitle).setOnClickListener(this);
            findViewById(R.id.meshSettingPosition).setOnClickListener(this);
            titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
            titleBar.titleRight.setVisibility(View.VISIBLE);
            titleBar.titleRight.setOnClickListener(this);
        }
        // A node with no server record still shows the delete button, so it can be reset in the
        // mesh through kickOut's local-only path.
        if (meshDevice == null) {
            meshSettingDelete.setVisibility(View.VISIBLE);
        }


        // Subscribes only to node-reset status messages, which performed turns into deletion
        // completion.
        TelinkMeshApplication.getInstance().addEventListener(NodeResetStatusMessage.class.getName(), this);
    }

    @Override
    protected void initView() {
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        settingViewModel = new ViewModelProvider(this, factory).get(SettingViewModel.class);
        titleBar.titleMiddle.setText(R.string.set);

        meshSettingAddressContent.setText(getIntent().getStringExtra(DATA_MESH_MAC));
        meshSettingDelete.setOnClickListener(this);
        tvMeshFirm.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(DATA_MESH_DATA, JsonUtils.parseBeantojson(meshDevice));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Asks for the account password before opening the advanced mesh parameter screen. The input
     * is wrapped as "D" + input + "R", hashed with MD5, then SHA-1 over the MD5 bytes, then
     * hex-encoded. Only the last 15 characters are compared with the last 15 of the password
     * stored in the cached user info.
     */
    private void toParamsSet() {
            MeshPasswordDialog meshPasswordDialog=new MeshPasswordDialog(this);
            meshPasswordDialog.setLeftOnClickListener(v -> {
                meshPasswordDialog.dismiss();
            });
            meshPasswordDialog.setRightOnClickListener(v -> {
                String inputPassword = meshPasswordDialog.getInputPassword();
                if (TextUtils.isEmpty(inputPassword)){
                    UIUtils.showToast("输入密码不能为空");
                }else {
                    String md5Password ="D"+inputPassword+"R" ;
                    String sha1 = AlgorithmUtils.toHex(AlgorithmUtils.toSha1(AlgorithmUtils.toMd5(md5Password.getBytes())));
                    String userinfo = SPutils.get("userinfo");
                    if (!TextUtils.isEmpty(userinfo)) {
                        UserInfoBean infoBean = JsonUtils.parseJsonToBean(userinfo, UserInfoBean.class);
                        // The stored password is compared as stored, while the computed hex is
                        // upper-cased. The match therefore depends on the stored value also being
                        // upper-case hex.
                        String allPwd = infoBean.getData().getPwd().substring(infoBean.getData().getPwd().length() -15, infoBean.getData().getPwd().length());
                        String myPwdAll = sha1.toUpperCase().substring(sha1.toUpperCase().length() -15, sha1.toUpperCase().length());
                        if (infoBean != null && infoBean.getData() != null && allPwd.equals(myPwdAll)) {
                            meshPasswordDialog.dismiss();
                            // On a match the dialog closes and the parameter screen opens with the
                            // same MAC, category and mesh address this screen was started with.
                            UIUtils.startActivity(MeshDataSettingActivity.createStartIntent(MeshDeviceSettingActivity.this, meshMac, mCategory, mMeshAddress));
                        } else {
                            UIUtils.showToast("密码输入不正确");
                        }
                    }else {
                        // Without cached user info there is nothing to compare against, so the
                        // input is rejected.
                        UIUtils.showToast("密码输入不正确");
                    }

                }
            });
        meshPasswordDialog.show();




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_NAME:
                    meshSettingNameContent.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_CODE_ICON:
                    meshDevice.setIcon(data.getStringExtra("icon"));
                    meshDevice.setDevTag(data.getStringExtra("devTag"));
                    GlideImgManager.loadImage(this, meshDevice.getIcon(), meshSettingClassIcon);
                    break;
                // Any OK result from the gateway settings screen is treated as an unlink. Gateway
                // details and the device's gateway fields are cleared and other screens are told
                // to refresh.
                case 4099:
                    mGatewayDetailBean = null;
                    meshDevice.setGatewayNo(null);
                    meshDevice.setGatewayCategory(null);
                    tvGateWayName.setText(getString(R.string.string_unlink_gateway));
                    TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_UPDATE", null));
                    break;
                case REQUEST_CODE_ROOM:
                    meshSettingPositionContent.setText(data.getStringExtra("roomName"));
                    meshDevice.setRoomName(data.getStringExtra("roomName"));
                    // A missing roomId extra is stored as 0.
                    meshDevice.setRoomId(data.getIntExtra("roomId", 0));
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops receiving reset events once the screen is gone, so no later event reaches a
        // destroyed activity.
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(DATA_MESH_DATA, JsonUtils.parseBeantojson(meshDevice));
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void performed(Event<String> event) {
        if (event.getType().equals(NodeResetStatusMessage.class.getName())) {
            // The message's source is the mesh address of the node that confirmed its reset.
            // onKickOutFinish acts only if it matches this screen's node.
            onKickOutFinish(((StatusNotificationEvent) event).getNotificationMessage().getSrc());
        }
    }

    /**
     * Links the ViewModel's firmware flag to the UI. True shows the update dot and enables the
     * firmware button, and false hides the dot and disables the button.
     */
    public void setFirmLive() {
        settingViewModel.getFirmLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                tvUpdatePoint.setVisibility(aBoolean ? View.VISIBLE : View.INVISIBLE);
                tvMeshFirm.setEnabled(aBoolean);
            }
        });
    }
}
