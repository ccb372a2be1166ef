package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 登录过本账号的设备。
 */
public class DevicesLoginManageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicesloginmanage;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("登录设备管理");
    }

    @Override
    protected void initData() {
    }
}
