/*
 * Lists candidate mesh devices and links the tapped one to the gateway passed in "data". link
 * builds a LinkGateWayBean for that single device and hands it to the presenter. onSuccess checks
 * the reply code, marks the cached device as linked, broadcasts a device refresh and closes.
 * picked carries the tapped device across the asynchronous request.
 */
package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import android.text.TextUtils;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.gateway.BluGatewayBindListActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.MeshGateWayContract;
import com.solrelin.wywl.wygateway.mvp.presenter.MeshGateWayPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.List;
import java.util.Objects;

/**
 * 给网关添加子设备。打开时带 "data"（网关 JSON）；列出本家中未关联网关的 mesh 设备，点一个即关联到该网关。
 */
public class ApadAddChildActivity extends BaseMVPActivity<MeshGateWayContract.View, MeshGateWayPresenter> implements MeshGateWayContract.View {

    /**
     * Null when the "data" extra is absent or does not parse, and then taps do nothing.
     */
    private GatewayDetailBean.DataBean gateway;
    /**
     * Set in link and read in onSuccess. A second tap before the reply arrives replaces it, so the
     * success is applied to the last device tapped.
     */
    private DeviceDateBean picked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apad_add_child;
    }

    @Override
    public MeshGateWayPresenter initPresenter() {
        return new MeshGateWayPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(R.string.apad_add_child_title);
        gateway = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), GatewayDetailBean.DataBean.class);
        ListView list = findViewById(R.id.apadAddChildList);
        List<DeviceDateBean> candidates = BluGatewayBindListActivity.getChildDevice();
        // The adapter and the click handler share the candidates list, so a row position indexes
        // it directly.
        list.setAdapter(new CommonAdapter<DeviceDateBean>(this, candidates, R.layout.item_apad_add_child) {
            @Override
            public void convert(ViewHolder holder, DeviceDateBean item, int position) {
                holder.setText(R.id.apadAddChildName, item.getDevName());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> link(candidates.get(position)));
    }

    @Override
    protected void initData() {
    }

    private void link(DeviceDateBean device) {
        // 网关详情未到（data 为空）时无从关联
        if (gateway == null) {
            return;
        }
        picked = device;
        LinkGateWayBean bean = new LinkGateWayBean();
        bean.GatewayCategory = gateway.getCategory();
        bean.GatewayNo = gateway.getDevNo();
        // One device per request, even though the field takes a list.
        bean.DevNoList = new String[]{device.getDevNo()};
        myPresenter.linkGateWays(bean);
    }

    @Override
    public void showLoading() {
        // The loading dialog covers the presenter's request.
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        DeviceData data = (DeviceData) obj;
        // This is a null-safe comparison: a null reply, a missing code or any code other than 200
        // counts as failure, and the screen stays open.
        if (data == null || !Objects.equals(data.getCode(), 200)) {
            UIUtils.showToast(data == null ? "" : data.getMsg());
            return;
        }
        // 首页缓存的设备同步改为已关联，返回网关页时列表即含它
        picked.setGatewayCategory(gateway.getCategory());
        // These setters change the cached bean object itself, so screens holding the same object
        // see the link without reloading.
        picked.setGatewayNo(gateway.getDevNo());
        // Broadcasts a device refresh so other listeners reload their device lists.
        TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, "com.wywl.REFRESH_DEVICE"));
        UIUtils.showToast(UIUtils.getString(this, R.string.apad_add_child_done));
        finish();
    }

    @Override
    public void onfailed(int code, String msg) {
        // Failures with an empty message show nothing; the screen stays open for another try.
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
    }
}
