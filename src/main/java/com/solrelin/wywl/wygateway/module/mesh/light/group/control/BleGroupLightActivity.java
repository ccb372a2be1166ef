/*
 * Switches a whole light group on or off from one button. The group's state lives only in the
 * parsed device's onoffState. When that is absent, it is seeded from the device object's state, or
 * 0. Each tap flips the state at once and redraws the button. The command goes over mesh to the
 * group address when the proxy is logged in, and otherwise through the presenter's turn command. A
 * failure of that server call flips the state back.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.group.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.mesh.NodeAttributes;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.telink.ble.mesh.foundation.MeshService;

/**
 * 蓝牙灯组（LGDP5B）：整组开关。devParams 的 address 是组地址；蓝牙已连接时发到组地址，否则经服务器 turn，
 * 与首页卡片一样。组的开关状态只记在设备数据里（onoffState）。
 */
public class BleGroupLightActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    private DeviceDateBean device;
    private ImageView groupSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_group_light;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        device = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(device.getDevName());
        // Seeding only when null, so a state already carried in the "data" JSON wins over the
        // device object.
        if (device.onoffState == null) {
            device.onoffState = device.getDeviceObject() == null || device.getDeviceObject().getState() == null
                    ? 0 : device.getDeviceObject().getState();
        }
        groupSwitch = findViewById(R.id.groupSwitch);
        groupSwitch.setOnClickListener(this);
        showState();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.groupSwitch) {
            // 1 becomes 0, and any other value, 0 included, becomes 1.
            int state = device.onoffState == 1 ? 0 : 1;
            if (!sendToGroup(state)) {
                // Reached when the mesh send was not possible or returned false. For example,
                // switching on sends the payload {"state":1}.
                myPresenter.control(device.getDevNo(), "turn", "{\"state\":" + state + "}");
            }
            // Updated right after sending, without waiting for a reply. onfailed is what undoes
            // it.
            device.onoffState = state;
            showState();
        }
    }

    private boolean sendToGroup(int state) {
        // Without a logged-in proxy or without devParams there is no mesh route, so false hands
        // the command to the server.
        if (!MeshService.getInstance().isProxyLogin() || TextUtils.isEmpty(device.getDevParams())) {
            return false;
        }
        NodeAttributes group = JsonUtils.parseJsonToBean(device.getDevParams(), NodeAttributes.class);
        // The group address is stored as a decimal string in devParams and parsed here. setOnOff's
        // result decides whether the server fallback runs.
        return MeshCommand.getInstance().setOnOff(Integer.parseInt(group.address), state, true, 0);
    }

    private void showState() {
        groupSwitch.setImageResource(device.onoffState == 1 ? R.mipmap.ic_mesh_rgb_switch_open : R.mipmap.ic_mesh_rgb_switch_close);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Success needs no work because the new state is already shown.
     */
    @Override
    public void onSuccess(int requestCode, Object obj) {
    }

    @Override
    public void onfailed(int code, String msg) {
        // Reverses the flip made in onViewClick. This is reached only on the server path, since a
        // mesh send never calls the presenter.
        device.onoffState = device.onoffState == 1 ? 0 : 1;
        showState();
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
    }
}
