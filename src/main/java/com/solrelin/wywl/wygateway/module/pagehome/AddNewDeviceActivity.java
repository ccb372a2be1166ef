package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 添加新设备入口界面，无 extra。
 */
public class AddNewDeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addnewdevice;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
