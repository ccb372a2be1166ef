package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 蓝牙 Mesh 网关 (GBGS3) 的网关界面。
 */
public class GatewayMeshActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gatewaymesh;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
