package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * Wi-Fi / 扫码配网流程，带 datastep、pair 打开。
 */
public class AddWifiContainerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addwificontainer;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
