package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 通用网关界面：startGatewayActivity 未单独列出的网关型号都打开这里。
 */
public class GatewayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
