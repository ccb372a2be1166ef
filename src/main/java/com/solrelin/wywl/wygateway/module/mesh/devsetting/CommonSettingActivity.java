/*
 * Shows and edits the settings of one mesh device that arrives as a JSON string in the starting
 * intent. initView parses that device, registers for node reset events, builds the
 * SettingViewModel and wires click handling; initData then hands the device to the view model,
 * asks for the firmware version and subscribes to its device, HTTP, gateway and firmware LiveData
 * streams. Each device emission replaces deviceData and redraws the category-specific rows, while
 * clicks either go to the view model or open dialogs and popups that change deviceData in place.
 * For system panels, lnParamsBean, keyPanelDevBean and isInstallVertical hold the installation
 * direction between the direction dialog, updateDeviceParam and saveDeviceConfig.
 */
package com.solrelin.wywl.wygateway.module.mesh.devsetting;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceParamsBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.LnParamsBean;
import com.solrelin.wywl.wygateway.bean.mesh.KeyPanelDevBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.mesh.utils.LeBluetooth;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.dialog.DeviceDirectionDialog;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.SetGateWayActivity;
import com.solrelin.wywl.wygateway.module.mesh.viewmodel.SettingViewModel;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * title：所有的设备配置界面
 */
public class CommonSettingActivity extends BaseActivity implements EventListener<String> {
    public static final String DATA_MESH_NAME = "data_mesh_name";
    /**
     * Intent extra key for the device JSON; createStartIntent writes it and init reads it back.
     */
    public static final String DATA_MESH_DATA = "data_mesh_data";

    /**
     * Request codes that onActivityResult switches on; only the gateway code is started from this
     * class, by linkGateWay when a gateway is already linked.
     */
    public static final int REQUEST_CODE_GATEWAY = 0x1003;
    public static final int REQUEST_CODE_NAME = 0x82;
    public static final int REQUEST_CODE_ICON = 0x83;
    public static final int REQUEST_CODE_ROOM = 0x84;

    /**
     * Created on the first selectInstallDirection call and reused afterwards; its listeners are
     * set again on every call.
     */
    private DeviceDirectionDialog deviceDirectionDialog;

    @BindView(R.id.cl_gateway_link)
    View meshGatewayLink;
    @BindView(R.id.Line3)
    View line3;
    @BindView(R.id.line5)
    View lightManagerLine;
    @BindView(R.id.tv_lightgroup_manager)
    TextView tvLightManager;
    @BindView(R.id.tv_link_panel)
    TextView tvLinkPanel;
    @BindView(R.id.tv_mesh_firm)
    TextView tvMeshFirm;
    @BindView(R.id.tv_device_point)
    TextView tvMeshFirmPoint;
    @BindView(R.id.tv_installation_name)
    TextView tvInstallationName;
    @BindView(R.id.tv_mesh_link)
    TextView tvMeshLink;
    @BindView(R.id.tv_mesh_installation)
    TextView tvMeshInstallation;
    @BindView(R.id.tv_gateway_name)
    TextView tvGateWayName;
    @BindView(R.id.tv_config_panel_tip)
    TextView tvConfigPanelTip;
    @BindView(R.id.line6)
    View linkPanelLine;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;



    @BindView(R.id.meshSettingClassIcon)
    ImageView meshSettingClassIcon;
    @BindView(R.id.meshSettingNameTitle)
    TextView meshSettingNameTitle;
    @BindView(R.id.meshSettingNameContent)
    TextView meshSettingNameContent;
    @BindView(R.id.meshSettingPosition)
    TextView meshSettingPosition;
    @BindView(R.id.meshSettingPositionContent)
    TextView meshSettingPositionContent;


    @BindView(R.id.meshSettingAddressContent)
    TextView meshSettingAddressContent;
    @BindView(R.id.tv_copy)
    ImageView tvCopy;
    @BindView(R.id.meshSettingAddressDevno)
    TextView meshSettingAddressDevno;
    @BindView(R.id.meshSettingDelete)
    TextView meshSettingDelete;
    /**
     * Found inside the popup layout only when commonPopupWindow is first created, then reused by
     * each later showSelectPopup call.
     */
    private TextView tvClose;
    private TextView tvCancle;
    private CommonPopupWindow commonPopupWindow;
    /**
     * A new dialog is built on each deleteDevice call, after any dialog still showing is
     * dismissed.
     */
    private SignDialog signDialog;

    private SettingViewModel settingViewModel;

    /**
     * Mirrors keyPanelDevBean's put type: type 0 means vertical and type 1 horizontal, so it is
     * true exactly when the type is 0.
     */
    private boolean isInstallVertical = false;
    /**
     * Set only by sysAndScenePanelUI for system panels and stays null for other categories, so
     * code that reads it must be reached only for those devices.
     */
    private KeyPanelDevBean keyPanelDevBean;
    /**
     * Parsed from the device's devParams JSON in sysAndScenePanelUI; its keyParams field holds
     * keyPanelDevBean serialized as a nested JSON string.
     */
    private LnParamsBean lnParamsBean;

    /**
     * Current device; replaced by each device LiveData emission and changed in place by
     * onActivityResult and the gateway popup before being handed back to the view model.
     */
    protected DeviceDateBean deviceData;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_setting;
    }

    /**
     * Every wired view uses this activity as its click listener, so this switch on the view id is
     * the single dispatch point for user actions.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_mesh_link:
                linkGateWay();
                break;
            case R.id.title_right:
                saveDeviceConfig();
                break;
            case R.id.meshSettingNameTitle:
                settingViewModel.setDeviceName(meshSettingNameContent.getText().toString(), this);
                break;
            case R.id.meshSettingPosition:
                settingViewModel.updateRoom();
                break;
            case R.id.tv_mesh_installation:
                selectInstallDirection();
                break;
            case R.id.tv_lightgroup_manager:
                // Lights need Bluetooth on before the light manager opens; LN panels go to the
                // shortcut step without that check.
                if (MeshProductUtils.isLight(deviceData.getCategory())) {
                    if (LeBluetooth.getInstance().isEnabled()) {
                        settingViewModel.addLightManager();
                    } else {
                        showBleEnableDialog();
                    }
                } else if (MeshProductUtils.isLnPanel(deviceData.getCategory())) {
                    settingViewModel.step2Shortcut();
                }
                break;
            case R.id.tv_link_panel:
            case R.id.tv_config_panel_tip:
                // Both views share one handler, and Bluetooth must be enabled before either the LN
                // panel key setting or the light-to-panel link can start.
                if (LeBluetooth.getInstance().isEnabled()) {
                    if (MeshProductUtils.isLnPanel(deviceData.getCategory())) {
                        settingViewModel.step2KeySetting();
                    } else if (MeshProductUtils.isLight(deviceData.getCategory())) {
                        settingViewModel.linkPanelManager();
                    }

                } else {
                    showBleEnableDialog();
                }
                break;
            case R.id.tv_copy:
                settingViewModel.copyStr(meshSettingAddressContent.getText().toString(), this);
                break;
            case R.id.meshSettingDelete:
                deleteDevice();
                break;
            case R.id.tv_mesh_firm:
                settingViewModel.updateFirm();

                break;
            default:
                break;
        }
    }

    /**
     * Must run before the view model is used, because initData passes deviceData to it; the
     * listener added here is removed in onDestroy.
     */
    public void init() {
        final String deviceStr = this.getIntent().getStringExtra(DATA_MESH_DATA);
        deviceData = JsonUtils.parseJsonToBean(deviceStr, DeviceDateBean.class);
        TelinkMeshApplication.getInstance().addEventListener(NodeResetStatusMessage.class.getName(), this);
    }

    /**
     * An empty gateway number or the text "notbind" counts as unlinked, so candidate gateways are
     * fetched and later shown by showSelectPopup; otherwise SetGateWayActivity opens with the
     * device JSON under the key "device", and its OK result clears the link in onActivityResult.
     */
    private void linkGateWay() {
        if (TextUtils.isEmpty(deviceData.getGatewayNo()) || TextUtils.equals(deviceData.getGatewayNo(), "notbind")) {
            createLinkGateWay();
        } else {
            final Intent gatewayIntent = new Intent();
            gatewayIntent.putExtra("device", JsonUtils.parseBeantojson(deviceData));
            gatewayIntent.setClass(this, SetGateWayActivity.class);
            UIUtils.startActivityForResult(gatewayIntent, REQUEST_CODE_GATEWAY);
        }
    }

    /**
     * InitializationData runs first so the view model holds the device before the firmware query;
     * setViewWithValue then attaches the observers that render results.
     */
    @Override
    protected void initData() {

        settingViewModel.InitializationData(deviceData, this);
        settingViewModel.queryFirmVersion();
        setViewWithValue();
    }

    @Override
    protected void initView() {
        init();

        // The provider is scoped to this activity, so the same SettingViewModel instance is
        // returned for this activity's ViewModelStore.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        settingViewModel = new ViewModelProvider(this, factory).get(SettingViewModel.class);
        initListeners();
    }


    /**
     * Sends the whole editable record as one flat string map; fields joined with an empty string
     * are sent as text, so a null field becomes the text null.
     */
    private void saveDeviceConfig() {
        if (deviceData == null) {
            UIUtils.showToast("保存失败");
            return;
        }
        // The loading dialog shown here is hidden by the HTTP LiveData observer when the view
        // model reports back.
        showLoaddialog();

        // The name is read from the on-screen text, not from deviceData, so the displayed value is
        // what gets saved.
        String devName = meshSettingNameContent.getText().toString();
        Map<String, String> data = new HashMap<>();
        data.put("devTag", deviceData.getDevTag());
        data.put("devNo", deviceData.getDevNo());
        data.put("id", deviceData.getId() + "");
        data.put("devName", devName);
        data.put("roomId", deviceData.getRoomId() + "");
        data.put("roomName", deviceData.getRoomName() + "");
        data.put("icon", deviceData.getIcon() + "");
        data.put("homeId", deviceData.getHomeId() + "");
        data.put("gatewayNo", deviceData.getGatewayNo() + "");
        data.put("gatewayCategory", deviceData.getGatewayCategory() + "");
        // System panels also carry their key setup: keyPanelDevBean is serialized into
        // lnParamsBean.keyParams, and lnParamsBean is then embedded as a JSON string under
        // devParams; both beans come from sysAndScenePanelUI.
        if (MeshProductUtils.isSysPanel(deviceData.getCategory())) {
            lnParamsBean.keyParams = JsonUtils.parseBeantojson(keyPanelDevBean);
            data.put("devParams", JsonUtils.parseBeantojson(lnParamsBean));
        }

        // The map becomes a JSON object string; the save result arrives through the HTTP LiveData,
        // where code 18 closes the screen.
        String sign = JsonUtils.parseBeantojson(data);
        settingViewModel.saveDeviceConfig(sign);
    }


    private void initListeners() {
        // Shows the title-bar save button and the gateway link row for every device category
        // before any data has loaded.
        titleBar.titleRight.setVisibility(View.VISIBLE);
        meshGatewayLink.setVisibility(View.VISIBLE);
        meshSettingDelete.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvMeshLink.setOnClickListener(this);
        tvMeshFirm.setOnClickListener(this);
        tvMeshInstallation.setOnClickListener(this);
        titleBar.titleRight.setOnClickListener(this);
        // The name and room rows are looked up directly rather than through their bound fields.
        findViewById(R.id.meshSettingNameTitle).setOnClickListener(this);
        findViewById(R.id.meshSettingPosition).setOnClickListener(this);

        tvLightManager.setOnClickListener(this);
        tvLinkPanel.setOnClickListener(this);
        tvConfigPanelTip.setOnClickListener(this);
    }





    /**
     * For system panels this reveals the installation-direction row and rebuilds both beans from
     * deviceData's devParams; empty keyParams gives a new bean with put type 0, so a panel with no
     * saved setup shows as vertical, while saved keyParams with put type 1 shows horizontal text.
     */
    public void sysAndScenePanelUI() {
        if (MeshProductUtils.isSysPanel(deviceData.getCategory())) {
            line3.setVisibility(View.VISIBLE);
            tvInstallationName.setVisibility(View.VISIBLE);
            tvMeshInstallation.setVisibility(View.VISIBLE);


            lnParamsBean = JsonUtils.parseJsonToBean(deviceData.getDevParams(),
                    LnParamsBean.class);
            if (TextUtils.isEmpty(lnParamsBean.keyParams)) {

                keyPanelDevBean = new KeyPanelDevBean();
                keyPanelDevBean.setPutType(0);// 设置默认竖装
            } else {
                keyPanelDevBean =
                        JsonUtils.parseJsonToBean(lnParamsBean.keyParams,
                                KeyPanelDevBean.class);

            }

            // Keeps the flag in step with the bean so the label and later dialog choices agree.
            isInstallVertical = keyPanelDevBean.getPutType() == 0;
            setDeviceDirection();

        }
    }

    /**
     * The Ln2/Ln3 check comes first, so the general LN panel branch only runs for LN panels
     * outside that group; those get the full light-manager row relabelled for shortcuts, while
     * other LN panels get only the key setting row and tip.
     */
    public void lnPanelLink() {

        if (MeshProductUtils.isLn2AndLn3(deviceData.getCategory())) {

            setLightManagerUI();

            tvLightManager.setText(getString(R.string.string_add_shortcut));
            tvConfigPanelTip.setText(getString(R.string.string_add_shortcut_tip));
            tvLinkPanel.setText(getString(R.string.string_key_setting));

        } else if (MeshProductUtils.isLnPanel(deviceData.getCategory())) {
            linkPanelLine.setVisibility(View.VISIBLE);

            tvConfigPanelTip.setVisibility(View.VISIBLE);
            tvConfigPanelTip.setText(getString(R.string.string_add_shortcut_tip));
            tvLinkPanel.setText(getString(R.string.string_key_setting));

            tvLinkPanel.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Only makes views visible and never hides any, so the rows stay shown once a matching
     * category has rendered.
     */
    private void setLightManagerUI() {
        tvLightManager.setVisibility(View.VISIBLE);

        lightManagerLine.setVisibility(View.VISIBLE);
        tvLinkPanel.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.VISIBLE);

        linkPanelLine.setVisibility(View.VISIBLE);
        tvConfigPanelTip.setVisibility(View.VISIBLE);

    }

    /**
     * Lights reuse the same two rows as LN panels but label them for linking panels.
     */
    public void lightLink() {
        if (MeshProductUtils.isLight(deviceData.getCategory())) {
            setLightManagerUI();
            tvConfigPanelTip.setText(getString(R.string.string_link_light_tip));
            tvLinkPanel.setText(getString(R.string.string_link_panel));

        }
    }

    /**
     * Sets the title texts and subscribes the four LiveData observers; each uses this activity as
     * its lifecycle owner, so updates stop when it is destroyed.
     */
    private void setViewWithValue() {
        titleBar.titleMiddle.setText(R.string.set);
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));

        setUIWithDeviceLive();
        setHttpListenerLive();
        setGateWaysLive();
        setFirmLive();

    }


    /**
     * Each emission replaces deviceData before drawing, so click handlers, save and the panel
     * methods below all work on the latest device.
     */
    public void setUIWithDeviceLive() {
        settingViewModel.getDeviceLiveData().observe(this, new Observer<DeviceDateBean>() {
            @Override
            public void onChanged(@Nullable DeviceDateBean deviceDateBean) {

                // A null emission leaves the current screen and deviceData unchanged.
                if (deviceDateBean == null) return;
                deviceData=deviceDateBean;
                meshSettingAddressContent.setText(deviceDateBean.getDevNo());
                meshSettingNameContent.setText(deviceData.getDevName());
                GlideImgManager.loadImage(CommonSettingActivity.this, deviceData.getIcon(), meshSettingClassIcon);
                meshSettingPositionContent.setText(deviceData.getRoomName());
                meshSettingAddressDevno.setText(deviceData.getDevNo());

                LogUtils.d("=======" + JsonUtils.parseBeantojson(deviceData));
                if (TextUtils.isEmpty(deviceData.getGatewayNo()) || TextUtils.equals(deviceData.getGatewayNo(), "notbind")) {
                    tvGateWayName.setText(getString(R.string.string_unlink_gateway));
                } else {
                    // The gateway name comes from DeviceUtils by gateway number; when that lookup
                    // returns null, the previously shown text stays.
                    GatewaysOfHome.DataBean gateWayInfo = DeviceUtils.getGatewayDev(deviceData.getGatewayNo());
                    if (null != gateWayInfo) {
                        tvGateWayName.setText(gateWayInfo.getDevName());
                    }
                }
                // Any value other than "yes" makes the device read-only on screen: the delete
                // button is hidden and the name and room rows lose their compound drawables.
                if (deviceData==null||!"yes".equals(deviceData.getCanWrite())) {
                    meshSettingDelete.setVisibility(View.GONE);
                    meshSettingNameTitle.setCompoundDrawables(null, null, null, null);
                    meshSettingPosition.setCompoundDrawables(null, null, null, null);
                }

                // All three category methods run on every emission; each returns without changes
                // when the category does not match.
                sysAndScenePanelUI();
                lightLink();
                lnPanelLink();

            }
        });

    }

    /**
     * The loading dialog is hidden for every reported code, whether or not the code has its own
     * branch.
     */
    public void setHttpListenerLive() {
        settingViewModel.getHttpLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                hideLoaddialog();
                switch (integer) {

                    // Code 18 closes this screen; code 20 goes through onKickOutFinish instead.
                    case 18:
                        finish();
                        break;
                    case 20:// 被踢出
                        onKickOutFinish();
                        break;
                }
            }
        });
    }

    /**
     * Receives the candidates fetched by createLinkGateWay; a list with entries opens the picker,
     * and an empty or missing list shows a toast.
     */
    private void setGateWaysLive() {
        settingViewModel.getGateWaysLiveData().observe(this, new Observer<GatewaysOfHome>() {
            @Override
            public void onChanged(@Nullable GatewaysOfHome gatewaysOfHome) {
                if (gatewaysOfHome.getData() != null && gatewaysOfHome.getData().size() > 0)
                    showSelectPopup(gatewaysOfHome.getData());
                else UIUtils.showToast("没有可关联的设备");
            }
        });
    }


    /**
     * True shows the marker and makes the firmware row clickable; false makes the marker invisible
     * and disables the row.
     */
    public void setFirmLive() {
        settingViewModel.getFirmLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ishowFirm) {

                tvMeshFirmPoint.setVisibility(ishowFirm ? View.VISIBLE : View.INVISIBLE);
                tvMeshFirm.setEnabled(ishowFirm);
            }
        });
    }

    /**
     * 设置安装方向
     */
    private void setDeviceDirection() {
        tvInstallationName.setText(getString(isInstallVertical ? R.string.string_select_vertical : R.string.string_select_horizontal));
    }


    /**
     * Both choices set the flag and the bean's put type (1 horizontal, 0 vertical), refresh the
     * label, push the new parameters to the server and close the dialog.
     */
    private void selectInstallDirection() {
        if (deviceDirectionDialog == null) {
            deviceDirectionDialog = new DeviceDirectionDialog(this);
        }
        deviceDirectionDialog.setTvHorizontalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInstallVertical = false;// 水平
                // keyPanelDevBean exists only for system panels, hence the null guard before
                // changing the put type.
                if (keyPanelDevBean != null)
                    keyPanelDevBean.setPutType(1);

                setDeviceDirection();
                updateDeviceParam();
                deviceDirectionDialog.dismiss();
            }
        });
        deviceDirectionDialog.setTvVerticalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInstallVertical = true;// 竖直
                if (keyPanelDevBean != null)
                    keyPanelDevBean.setPutType(0);

                setDeviceDirection();
                updateDeviceParam();
                deviceDirectionDialog.dismiss();
            }
        });
        deviceDirectionDialog.show();
    }

    /**
     * Applies the new direction to deviceData's devParams first, so later saves and redraws carry
     * it, then posts only the device number, home id, id and devParams to setConfigParams.
     */
    private void updateDeviceParam() {
        LogUtils.e("keyPanelSize:" + keyPanelDevBean.getMap().size());
        // 设置参数
        lnParamsBean.keyParams = JsonUtils.parseBeantojson(keyPanelDevBean);
        deviceData.setDevParams(JsonUtils.parseBeantojson(lnParamsBean));

        DeviceParamsBean deviceParams = new DeviceParamsBean();
        deviceParams.setDevNo(deviceData.getDevNo());
        deviceParams.setHomeId(deviceData.getHomeId());
        deviceParams.setId(deviceData.getId());
        deviceParams.setDevParams(JsonUtils.parseBeantojson(lnParamsBean));

        String data = JsonUtils.parseBeantojson(deviceParams);

        // 跟新配置
        RetrofitManager.getInstance().setConfigParams(PostBody.toBody(data))
                .enqueue(new MyCallback<DeviceData>() {
                    @Override
                    public void onComplete() {
                        hideLoaddialog();
                    }

                    @Override
                    public void onFailure(int flag, String msg) {
                        UIUtils.showToast("保存失败：" + msg);
                    }

                    @Override
                    public void onSuccess(DeviceData value) {

                        String msg = "修改失败";
                        // Success needs a non-null response with code 200; only then is a device
                        // refresh event dispatched through the mesh application's event bus.
                        if (value != null && Objects.equals(value.getCode(), 200)) {
                            msg = "修改成功";
                            TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, "com.wywl.REFRESH_DEVICE"));
                        }
                        UIUtils.showToast(msg);

                    }
                });
        // enqueue returns without waiting for the response, and onComplete hides this dialog when
        // the call finishes.
        showLoaddialog();
    }


    /**
     * Lists candidate gateways in a bottom popup that dims the activity to 0.6 alpha while open;
     * the dismiss listener sets it back to 1.
     */
    private void showSelectPopup(List<GatewaysOfHome.DataBean> data) {
        LogUtils.e("data==============" + JsonUtils.parseBeantojson(data));
        if (commonPopupWindow == null) {
            commonPopupWindow = new CommonPopupWindow(this, R.layout.popup_listview);
            commonPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            tvClose = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_close);
            tvCancle = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_cancle);
        }
        // Names are added in the same order as data, so a list position indexes the matching
        // gateway in both the adapter and the item click handler.
        List<String> ipData = new ArrayList<>();
        tvClose.setText(UIUtils.getString(R.string.string_selecte_gateway));
        for (int i = 0; i < data.size(); i++) {
            ipData.add(data.get(i).getDevName());
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });

        // The adapter and listeners are set again on each call, so they always refer to the latest
        // gateway list.
        ListView listView = (ListView) commonPopupWindow.getMenuView().findViewById(R.id.lv_listview);
        listView.setAdapter(new CommonAdapter<String>(this, ipData, R.layout.popup_gateway_line) {

            @Override
            public void convert(ViewHolder viewHolder, String s, int position) {
                if (position < 0) {
                    return;
                } else {
                    final GatewaysOfHome.DataBean gatewaysOfHome = data.get(position);
                    final boolean isOnline = true;
                    viewHolder.setViewVisible(R.id.tv_gateway_line, View.INVISIBLE);

                    viewHolder.setText(R.id.tv_gatewayname, gatewaysOfHome.getDevName());
                    viewHolder.setViewBg(R.id.tv_gatewayname, isOnline ? Color.BLACK : R.color.color_969899);

                }
            }
        });
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) {
                    return;
                }
                commonPopupWindow.dismiss();
                final GatewaysOfHome.DataBean gatewaysOfHome = data.get(position);
                // Gateway category and number are copied onto deviceData before the view model
                // gets it, so a later save sends the new gateway.
                deviceData.setGatewayCategory(gatewaysOfHome.getCategory());
                deviceData.setGatewayNo(gatewaysOfHome.getDevNo());
                settingViewModel.updateDeviceData(deviceData);
                settingViewModel.linkGateWay(gatewaysOfHome);

            }
        });
        commonPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }

    /**
     * The result arrives asynchronously through the gateway LiveData observed in setGateWaysLive.
     */
    private void createLinkGateWay() {
        settingViewModel.getBelongGateways(deviceData);

    }

    /**
     * Receives the node reset events registered in init; only that event type is handled, by
     * logging it.
     */
    @Override
    public void performed(Event<String> event) {
        final String eventType = event.getType();
        if (eventType.equals(NodeResetStatusMessage.class.getName())) {
            LogUtils.e("reset node");
        }
    }

    /**
     * Opens MainActivity after hiding the loading dialog; this activity is not finished here.
     */
    private void onKickOutFinish() {
        hideLoaddialog();
        startActivity(new Intent(this, MainActivity.class));
    }


    /**
     * Only OK results that carry an intent are applied, and each request code updates its own
     * fields before the changed device goes back to the view model.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_NAME:// 设备名字
                    deviceData.setDevName(data.getStringExtra("name"));
                    break;
                case REQUEST_CODE_ICON:
                    deviceData.setIcon(data.getStringExtra("icon"));
                    deviceData.setDevTag(data.getStringExtra("devTag"));
                    break;
                case REQUEST_CODE_ROOM:
                    deviceData.setRoomName(data.getStringExtra("roomName"));
                    // A result without a room id falls back to 0.
                    deviceData.setRoomId(data.getIntExtra("roomId", 0));
                    break;
                case REQUEST_CODE_GATEWAY:// 关联网关
                    // Returning from the gateway screen clears the link, which makes the next
                    // device redraw show the unlinked text.
                    deviceData.setGatewayNo(null);
                    deviceData.gatewayName = "";
                    break;
            }
            settingViewModel.updateDeviceData(deviceData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in init so the application no longer delivers events to
        // this destroyed activity.
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    /**
     * Confirming closes the prompt, shows a loading dialog with the delete tip and asks the view
     * model to delete; that dialog is hidden when the HTTP LiveData reports back.
     */
    private void deleteDevice() {
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }

        signDialog = new SignDialog.Builder(this)
                .setTitleText(UIUtils.getString(this, R.string.string_alarm))
                .setContentText(UIUtils.getString(this, R.string.confirm_deletedevice))
                .setLeftOnClick(v -> signDialog.dismiss())
                .setRightOnClick(v -> {
                    // The confirm click is ignored once the activity is finishing.
                    if (isFinishing()) return;
                    signDialog.dismiss();
                    showLoaddialog(getString(R.string.string_delete_device_tip));
                    settingViewModel.deleteDevice(false);
                }).create();
        signDialog.show();

    }



    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());



    /**
     * Puts the device JSON under DATA_MESH_DATA, the key init reads, so callers should pass the
     * serialized DeviceDateBean.
     */
    public static Intent createStartIntent(Context context, String deviceStr) {
        final Intent intent = new Intent(context, CommonSettingActivity.class);
        intent.putExtra(DATA_MESH_DATA, deviceStr);
        return intent;
    }


}
