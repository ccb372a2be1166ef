package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 选择设备图标，带 icon、category、protoInfo 打开，结果以 icon、devTag 返回。
 */
public class SelectDeviceClassActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectdeviceclass;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
