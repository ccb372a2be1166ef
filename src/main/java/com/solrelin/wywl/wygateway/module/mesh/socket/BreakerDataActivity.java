/*
 * Shows live readings (current, voltage, active power, energy, temperature) for one mesh device
 * and keeps them updated over two paths. Over Bluetooth mesh, initData queues one query per
 * SocketScene flag, and vendor status replies from this device's address are decoded into the
 * shared socketDataBean. Over 4G without Bluetooth, refreshUi copies and rescales values from
 * deviceObject into the same bean. Both paths end in showAll, which rebuilds the tile list and
 * refreshes the grid. The event listener added in init is removed in onDestroy.
 */
package com.solrelin.wywl.wygateway.module.mesh.socket;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.MeshDataAdapter;
import com.solrelin.wywl.wygateway.bean.MeshDataBean;
import com.solrelin.wywl.wygateway.bean.mesh.SocketDataBean;
import com.solrelin.wywl.wygateway.bean.mesh.WarningFlagBean;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.mesh.json.SocketScene;
import com.solrelin.wywl.wygateway.mesh.socket.SocketSceneMessage;
import com.solrelin.wywl.wygateway.mesh.utils.MessageDelay;
import com.solrelin.wywl.wygateway.module.mesh.light.BaseMeshActivity;
import com.solrelin.wywl.wygateway.utils.DoubleUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.RecycleItemSpance;

import java.util.ArrayList;
import java.util.Arrays;

import org.spongycastle.pqc.math.linearalgebra.ByteUtils;

public class BreakerDataActivity extends BaseMeshActivity {
    private static final String TAG = "BreakerDataActivity ";
    /**
     * Backing list handed to mAdapter. showAll clears and refills this same instance, so
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private ArrayList<MeshDataBean> mData = new ArrayList<>();
    private MeshDataAdapter mAdapter;
    /**
     * One bean shared by the Bluetooth parser and the cloud refresh. Whichever path ran last sets
     * what showAll displays.
     */
    private SocketDataBean socketDataBean;

    @BindView(R.id.meshDataGroup)
    RadioGroup meshDataGroup;
    @BindView(R.id.meshDataAll)
    RadioButton meshDataAll;
    @BindView(R.id.meshDataFault)
    RadioButton meshDataFault;
    @BindView(R.id.meshDataTypeIcon)
    ImageView meshDataTypeIcon;

    @BindView(R.id.meshDataName)
    TextView meshDataName;
    @BindView(R.id.meshDataType)
    TextView meshDataType;
    @BindView(R.id.meshDataList)
    RecyclerView meshDataList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mesh_data;
    }

    @Override
    public void handleEvent(Event<String> event) {
        LogUtils.i(" 1234event type = " + event.getType());
        if (event.getType().equals(VendorStatusMessage.class.getName())) {
            StatusNotificationEvent statusNotificationEvent = ((StatusNotificationEvent) event);
            // Replies from other mesh nodes reach the same listener. They are dropped so only this
            // device's readings are shown.
            if (statusNotificationEvent.getNotificationMessage().getSrc() != meshAddress)
                return;
            //解析状态
            byte[] params = statusNotificationEvent.getNotificationMessage().getParams();
            // At least four bytes are needed: the skipped first byte, the two header bytes, and
            // one byte left over.
            if (params == null || params.length < 4)
                return;
            // Drops the first param byte. The next two bytes, as hex, choose the handler. For
            // example, params {xx, 05, 04, a, b} gives "0504", and {a, b} is passed on. Any other
            // header is ignored.
            byte[] macs = Arrays.copyOfRange(params, 1, params.length);
            String list = ByteUtils.toHexString(Arrays.copyOfRange(macs, 0, 2));
            switch (list) {
                case "0504":
                case "0604":
                    byte[] mParm = Arrays.copyOfRange(macs, 2, macs.length);
                    parsingData(mParm);
                    break;
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // Subscribes to vendor status events. Without this, handleEvent never sees the replies to
        // searchStatus.
        TelinkMeshApplication.getInstance().addEventListener(VendorStatusMessage.class.getName(), this);
        meshDataFault.setVisibility(View.GONE);
    }

    //解析数据
    private void parsingData(byte[] mParm) {
        // Fills the existing bean in place, so fields missing from this frame keep their earlier
        // values.
        SocketDataBean.parser(mParm, socketDataBean);//解析数据
        showAll();
        WarningFlagBean warningFlagBean = socketDataBean.mWarn;

    }

    @Override
    protected void initData() {
        // Must exist before searchStatus and refreshUi, because refreshUi writes into it without a
        // null check.
        socketDataBean = new SocketDataBean();
        searchStatus();
        refreshUi();
    }


    //手机端全部查询设备数据
    private void searchStatus() {
        ArrayList<MeshMessage> meshMessages = new ArrayList<>();
        for (int i = 0; i < SocketScene.flags.length; i++) {
            // Builds one query per entry in SocketScene.flags, each addressed to this device. All
            // queries are handed to MessageDelay together, which queues them.
            SocketScene scene = new SocketScene(Integer.parseInt(SocketScene.getType, 16), meshAddress, SocketScene.flags[i]);
            meshMessages.add(SocketSceneMessage.getSimple(meshAddress, 0, scene, false, 0));
        }

        MessageDelay.getInstance().addDataList(meshMessages);

        if (is4gOnline())
            mqttTurnState(-1);
    }

    @Override
    protected void initView() {
        // Registers the status listener and hides the fault tab before the views are set up.
        init();
        //设置标题
        titleBar.titleMiddle.setText(R.string.timeingdata);
        meshDataAll.setText("实时数据");
        meshDataList.setLayoutManager(new GridLayoutManager(this, 2));
        meshDataList.addItemDecoration(new RecycleItemSpance(UIUtils.dip2px(10), 2, true));
        mAdapter = new MeshDataAdapter(mData, this);
        // The adapter must be attached before the check call below, because that call fires the
        // listener and runs showAll, which calls notifyDataSetChanged.
        meshDataList.setAdapter(mAdapter);

        meshDataName.setText(deviceName);
        meshDataType.setText(MeshProductUtils.getDevTypeFormCategory(deviceCategory));
        GlideImgManager.loadImage(BreakerDataActivity.this, deviceData.getIcon(), meshDataTypeIcon);

        meshDataGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.meshDataAll:
                    showAll();
                    break;
            }
        });
        //默认显示当前数据
        meshDataGroup.check(R.id.meshDataAll);
    }

    private void showAll() {
        // Both branches build the same five tiles in the same order. If the bean is null, the list
        // stays empty and the grid is cleared.
        mData.clear();
        if (isBluetoothOnline()) {
            if (socketDataBean != null) {
                LogUtils.d("socketDataBean===" + JsonUtils.parseBeantojson(socketDataBean));
                // If a value fails to format, the tiles added before it stay and the rest are
                // skipped. The adapter is still notified below.
                try {
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianliu, "电流", "" + DoubleUtils.getDouble(socketDataBean.dianliu), "A"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianya, "电压", "" + DoubleUtils.getDouble(socketDataBean.dianya), "V"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_yougonggonglv, "有功功率", "" + DoubleUtils.getDouble(socketDataBean.yougonggonglv), "W"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_yongdianliang, "用电量", "" + DoubleUtils.getDouble(socketDataBean.yougongnengliang), "度"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_wendu, "温度", "" + DoubleUtils.getDouble(socketDataBean.wendu), "℃"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (socketDataBean != null) {
                LogUtils.d("socketDataBean===" + JsonUtils.parseBeantojson(socketDataBean));
                try {
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianliu, "电流", "" + DoubleUtils.getDouble(socketDataBean.dianliu), "A"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_dianya, "电压", "" + DoubleUtils.getDouble(socketDataBean.dianya), "V"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_yougonggonglv, "有功功率", "" + DoubleUtils.getDouble(socketDataBean.yougonggonglv), "W"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_yongdianliang, "用电量", "" + DoubleUtils.getDouble(socketDataBean.yougongnengliang), "度"));
                    mData.add(new MeshDataBean(R.mipmap.ic_mesh_wendu, "温度", "" + DoubleUtils.getDouble(socketDataBean.wendu), "℃"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void refreshUi() {
        // Copies cloud values only when 4G is online and Bluetooth is not. Otherwise the Bluetooth
        // replies keep the bean current.
        if (is4gOnline() && (isBluetoothOnline() ? false : true)) {
            if (deviceObject != null) {
                // Devices behind a gateway of category "APAD" report voltage, power and energy
                // already scaled, and current through getCurrentValue. Other gateways report them
                // in hundredths, and current through getElectric.
                if (deviceData.getGatewayNo() != null && DeviceUtils.getGatewayDev(deviceData.getGatewayNo()).getCategory().equals("APAD")) {
                    // Temperature arrives in hundredths and is truncated to an int. For example,
                    // 2567 becomes 25.67, which is stored as 25.
                    socketDataBean.wendu = (int) (deviceObject.getTemperature() * 0.01);
                    socketDataBean.yougongnengliang = deviceObject.getPower();
                    socketDataBean.dianya = deviceObject.getVoltage();
                    socketDataBean.yougonggonglv = deviceObject.getPowerrate();
                    // Current arrives in thousandths. For example, 1500 becomes 1.5, shown with
                    // the A unit.
                    socketDataBean.dianliu = (float) deviceObject.getCurrentValue() * 0.001;
                    if (deviceObject.getLeakageCurrent() != null)
                        socketDataBean.loudiandianliu = deviceObject.getLeakageCurrent().intValue();
                } else {
                    socketDataBean.wendu = (int) (deviceObject.getTemperature() * 0.01);
                    socketDataBean.yougongnengliang = deviceObject.getPower() * 0.01;
                    // For example, a reported voltage of 22000 becomes 220.0.
                    socketDataBean.dianya = deviceObject.getVoltage() * 0.01;
                    socketDataBean.yougonggonglv = deviceObject.getPowerrate() * 0.01;
                    socketDataBean.dianliu = (float) deviceObject.getElectric() * 0.001;
                    // Leakage current is copied only when present, so a null keeps the previous
                    // value.
                    if (deviceObject.getLeakageCurrent() != null)
                        socketDataBean.loudiandianliu = deviceObject.getLeakageCurrent().intValue();
                }
            }
            // Runs even when deviceObject is null, redrawing the grid from the bean's current
            // contents.
            showAll();
        }
    }

}
