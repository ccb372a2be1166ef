package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 涂鸦网关 (TU_wfcon、TU_wg2) 的界面，带 category、devno 打开。
 */
public class GatewayTuyaActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gatewaytuya;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
