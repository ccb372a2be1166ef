package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备自定义排序界面，无 extra。
 */
public class DeviceCustomSortActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicecustomsort;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
