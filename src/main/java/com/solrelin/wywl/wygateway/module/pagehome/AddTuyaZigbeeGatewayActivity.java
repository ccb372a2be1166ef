package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 涂鸦有线网关配网流程，带 datastep、pair 打开。
 */
public class AddTuyaZigbeeGatewayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addtuyazigbeegateway;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
