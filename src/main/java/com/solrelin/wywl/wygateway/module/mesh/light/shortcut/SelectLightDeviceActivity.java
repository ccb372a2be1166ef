package com.solrelin.wywl.wygateway.module.mesh.light.shortcut;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 快捷按键图标选择界面，由快捷按键设置界面打开。
 */
public class SelectLightDeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_light_device;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
