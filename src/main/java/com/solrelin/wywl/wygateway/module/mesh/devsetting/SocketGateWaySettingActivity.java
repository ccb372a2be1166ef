package com.solrelin.wywl.wygateway.module.mesh.devsetting;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 插座网关（GML16T、GMLIRT）的设置页。打开时带 "data"（设备 JSON）。
 */
public class SocketGateWaySettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(R.string.set);
    }

    @Override
    protected void initData() {
    }
}
