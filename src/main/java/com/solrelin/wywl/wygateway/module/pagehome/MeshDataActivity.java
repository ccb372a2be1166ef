/*
 * Shows a mesh device's readings in a two-column grid, with a radio group that switches between an
 * all-readings view and a fault view. Values come from two sources. The first is an HTTP breaker
 * query started in onStart, whose "总路" and "故障" state lists take precedence. The second is vendor
 * status messages from the mesh, parsed into MeshDeviceDataBean or MeshFaultDataBean. showAll and
 * showFault each rebuild the shared mData list only while their radio button is checked, then
 * refresh the adapter. The activity registers as a vendor-status listener in init and removes
 * itself in onDestroy.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.MeshDataAdapter;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.MeshDataBean;
import com.solrelin.wywl.wygateway.bean.MeshDeviceDataBean;
import com.solrelin.wywl.wygateway.bean.MeshDeviceServiceBean;
import com.solrelin.wywl.wygateway.bean.MeshFaultDataBean;
import com.solrelin.wywl.wygateway.bean.Wdata;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.RecycleItemSpance;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MeshDataActivity extends BaseActivity implements EventListener<String> {

    private final static String DATA_MESH_DEVICE_NAME = "data_mesh_device_name";
    private final static String DATA_MESH_ADDRESS = "data_mesh_address";
    private final static String DATA_MESH_DEVICE_CATEGORY = "data_mesh_device_category";
    private final static String DATA_MESH_MAC = "data_mesh_mac";
    private final static String DATA_MESH_DEVICE_DATA = "data_mesh_device_data";

    private final static String DATA_MESH_DEVICE_DATA_HTTP = "data_mesh_device_data_http";
    @BindView(R.id.meshDataList)
    RecyclerView meshDataList;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<MeshDataBean> mData;
    private MeshDataAdapter mAdapter;
    /**
     * Mesh address of the device, or -1 when the extra is missing.
     */
    private int mMeshAddress;//设备地址
    /**
     * Device MAC with colons; the colons are stripped before the HTTP query.
     */
    private String mMeshMac;
    private String mCategory;//设备品类
    private String deviceName;//设备名称
    /**
     * Starts as the bean passed in the intent, and each real-time data message replaces it.
     */
    private MeshDeviceDataBean mBean;
    private MeshFaultDataBean mFaultBean;
    @BindView(R.id.meshDataGroup)
    RadioGroup meshDataGroup;
    @BindView(R.id.meshDataFault)
    RadioButton meshDataFault;
    @BindView(R.id.meshDataAll)
    RadioButton meshDataAll;
    @BindView(R.id.meshDataName)
    TextView meshDataName;
    @BindView(R.id.meshDataType)
    TextView meshDataType;
    @BindView(R.id.meshDataTypeIcon)
    ImageView meshDataTypeIcon;

    /**
     * Server-side state lists; when set, they override the mesh values in the matching view.
     */
    private List<Wdata.DataBean.StatesBean> mServiceFaultData;
    private List<Wdata.DataBean.StatesBean> mServiceAllData;

    public MeshDataActivity() {
        this.mData = new ArrayList<>();
    }

    /**
     * address goes into the MAC extra and deviceData1 into the mesh-address extra; init reads the
     * device bean back with getSerializableExtra.
     */
    public static Intent createStartIntent(Context context, String address, String category, String name, int deviceData1, MeshDeviceDataBean meshDeviceDataBean, MeshDeviceServiceBean.DataBean.StatesBean deviceDataHttp) {
        Intent intent = new Intent(context, MeshDataActivity.class);
        intent.putExtra(DATA_MESH_DEVICE_NAME, name);
        intent.putExtra(DATA_MESH_MAC, address);
        intent.putExtra(DATA_MESH_ADDRESS, deviceData1);
        intent.putExtra(DATA_MESH_DEVICE_CATEGORY, category);
        intent.putExtra(DATA_MESH_DEVICE_DATA, meshDeviceDataBean);
        intent.putExtra(DATA_MESH_DEVICE_DATA_HTTP, deviceDataHttp);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mesh_data;
    }

    public void init() {
        Intent intent = getIntent();
        mMeshAddress = intent.getIntExtra(DATA_MESH_ADDRESS, -1);
        mMeshMac = intent.getStringExtra(DATA_MESH_MAC);
        deviceName = intent.getStringExtra(DATA_MESH_DEVICE_NAME);
        mCategory = intent.getStringExtra(DATA_MESH_DEVICE_CATEGORY);
        mBean = ((MeshDeviceDataBean) intent.getSerializableExtra(DATA_MESH_DEVICE_DATA));

        // Registered for vendor status events only; it is removed in onDestroy so that a destroyed
        // screen receives no more callbacks.
        TelinkMeshApplication.getInstance().addEventListener(VendorStatusMessage.class.getName(), this);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        // init is called from here so the extras are read before the name, type text and icon
        // below are set.
        init();
        titleBar.titleMiddle.setText(R.string.timeingdata);
        meshDataList.setLayoutManager(new GridLayoutManager(this, 2));
        meshDataList.addItemDecoration(new RecycleItemSpance(UIUtils.dip2px(10), 2, true));
        mAdapter = new MeshDataAdapter(mData, this);
        meshDataList.setAdapter(mAdapter);
        meshDataName.setText(deviceName);
        meshDataType.setText(MeshProductUtils.getDevTypeFormCategory(mCategory));

        // Maps the category to an icon: "GBGS3" gets the gateway image, "BRCB1" the breaker image,
        // and "BS5" or any other category the plug image.
        int typeIcon = -1;
        switch (mCategory) {
            case "GBGS3":
                typeIcon = 0;
                break;
            case "BRCB1":
                typeIcon = 1;
                break;
            case "BS5":
                typeIcon = 2;
                break;
            default:
                break;
        }
        if (typeIcon == 0) {
            meshDataTypeIcon.setImageResource(R.mipmap.ic_mesh_gateway);
        } else if (typeIcon == 1) {
            meshDataTypeIcon.setImageResource(R.mipmap.ic_mesh_circuit_breaker);
        } else {
            meshDataTypeIcon.setImageResource(R.mipmap.ic_mesh_plug);
        }
        // The listener is attached before check() so the initial selection already triggers
        // showAll.
        meshDataGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.meshDataAll) {
                showAll();
            } else {
                showFault();
            }
        });
        meshDataGroup.check(R.id.meshDataAll);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every start asks the mesh for fault data and also queries the server, and either source
        // may update the list later.
        MeshCommand.getInstance().getFaultMessage(mMeshAddress);

        // A MAC such as "AA:BB:CC" becomes "AABBCC" for the query.
        RetrofitManager.getInstance().breaker(mCategory, mMeshMac.replace(":", "")).enqueue(new MyCallback<Wdata>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Wdata result) {
                List<Wdata.DataBean> data = result.getData();
                if (data != null && !data.isEmpty()) {
                    // Each named group stores its own list and redraws; showAll and showFault
                    // return at once unless their tab is checked.
                    for (Wdata.DataBean bean : data) {
                        if (Objects.equals("故障", bean.getName())) {
                            mServiceFaultData = bean.getStates();
                            showFault();
                        } else if (Objects.equals("总路", bean.getName())) {
                            mServiceAllData = bean.getStates();
                            showAll();
                        }
                    }
                }
            }

            // On failure the server lists keep their previous values, so if they were never set
            // the mesh values are still shown.
            @Override
            public void onFailure(int code, String error) {

            }
        });

    }

    @Override
    public void performed(Event<String> event) {
        LogUtils.i("MeshDataActivity event type = " + event.getType());
        if (event.getType().equals(VendorStatusMessage.class.getName())) {
            final StatusNotificationEvent mesEvent = (StatusNotificationEvent) event;
            byte[] params = mesEvent.getNotificationMessage().getParams();
            // Messages shorter than 6 bytes are dropped before bytes 1 to 5 are compared.
            if (params == null || params.length < 6) {
                return;
            }
            //故障信息06
            if (params[1] == 0x02 && params[2] == 0x04 && params[3] == 0x06 && params[4] == 0x40 && params[5] == 0x00 && params.length >= 18) {
                byte[] deviceData = new byte[10];
                System.arraycopy(params, 8, deviceData, 0, 10);
                mFaultBean = new MeshFaultDataBean(deviceData);
                // Fault data redraws the list only while the fault tab is shown; otherwise it is
                // kept for the next switch to that tab.
                if (meshDataFault.isChecked()) {
                    showFault();
                }
            }
            //实时数据组0c
            else if (params[1] == 0x02 && params[2] == 0x04 && params[3] == 0x0c && params[4] == 0x10 && params[5] == 0x00 && params.length >= 30) {
                // Requires at least 30 bytes so that parsingData can copy indices 6 to 29.
                parsingData(params);
            }
        }
    }

    /**
     * Takes the 24 bytes at indices 6 to 29 as the real-time data block, replaces mBean and
     * redraws the all-readings view if it is selected.
     */
    private void parsingData(byte[] params) {
        byte[] deviceData = new byte[24];
        System.arraycopy(params, 6, deviceData, 0, 24);
        mBean = new MeshDeviceDataBean(deviceData);
        showAll();
    }

    /**
     * The server list wins whenever it is non-null, even when empty; otherwise the fields of mBean
     * are formatted with two decimals.
     */
    private void showAll() {
        if (!meshDataAll.isChecked()) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        mData.clear();

        if (mServiceAllData != null) {
            for (Wdata.DataBean.StatesBean bean : mServiceAllData) {
                // The value is multiplied by its scale factor before formatting, and a raw 0 shows
                // as "0" instead of "0.00"; for example, value 1234 with factor 0.01 shows
                // "12.34".
                mData.add(new MeshDataBean(bean.getImage(), bean.getName(), bean.getValue() == 0.00 ? "0" : ("" + (decimalFormat.format(bean.getValue() * bean.getScaleFactor()))), bean.getUnit()));
            }
        } else {
            if (mBean != null) {
                try {
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianliu, "电流", decimalFormat.format(mBean.dianliu), "A"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianya, "电压", decimalFormat.format(mBean.dianya), "V"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_wendu, "温度", decimalFormat.format(mBean.wendu), "℃"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_yougonggonglv, "有功功率", decimalFormat.format(mBean.yougonggonglv), "W"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_yongdianliang, "用电量", decimalFormat.format(mBean.yougongnengliang), "kW\u00b7h"));

                    // "BRCB1" adds two readings to the five common ones, for seven tiles in all.
                    if (Objects.equals(mCategory, "BRCB1")) {
                        mData.add(new MeshDataBean(R.mipmap.ic_mesh_gonglvyinsu, "功率因数", decimalFormat.format(mBean.gonglvyinsu), ""));
                        mData.add(new MeshDataBean(R.mipmap.ic_mesh_loudianliang, "漏电电流", decimalFormat.format(mBean.loudiandianliu), "mA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void showFault() {
        if (!meshDataFault.isChecked()) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mData.clear();
        // Unlike showAll, an empty server fault list falls back to the mesh fault bean.
        if (mServiceFaultData != null && !mServiceFaultData.isEmpty()) {
            for (Wdata.DataBean.StatesBean bean : mServiceFaultData) {
                mData.add(new MeshDataBean(bean.getImage(), bean.getName(), "" + decimalFormat.format(bean.getValue() * bean.getScaleFactor()), bean.getUnit()));
            }
        } else if (mFaultBean != null) {
            // Zero readings are skipped, so the fault view lists only non-zero values.
            if (mFaultBean.dianliu != 0) {
                mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianliu, "电流", decimalFormat.format(mFaultBean.dianliu), "A"));
            }
            if (mFaultBean.gonglv != 0) {
                mData.add(new MeshDataBean(R.mipmap.ic_mesh_yougonggonglv, "功率", decimalFormat.format(mFaultBean.gonglv), "W"));
            }
            if (mFaultBean.dianya != 0) {
                mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianya, "电压", decimalFormat.format(mFaultBean.dianya), "V"));
            }
            if (mFaultBean.wendu != 0) {
                mData.add(new MeshDataBean(R.mipmap.ic_mesh_wendu, "温度", decimalFormat.format(mFaultBean.wendu), "℃"));
            }
            if (Objects.equals(mCategory, "BRCB1") && mCategory.contains("1")) {
                if (mFaultBean.loudiandianliu != 0) {
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_loudianliang, "漏电电流", decimalFormat.format(mFaultBean.loudiandianliu), "mA"));
                }
            }
        }
        // Runs even when both sources are missing, which leaves an empty grid.
        mAdapter.notifyDataSetChanged();
    }
}
