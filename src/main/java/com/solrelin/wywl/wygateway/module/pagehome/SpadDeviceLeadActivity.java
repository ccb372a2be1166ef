package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * SPAD 面板关联设备界面，带 data、itemType、item 打开，结果以 json 返回。
 */
public class SpadDeviceLeadActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spaddevicelead;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
