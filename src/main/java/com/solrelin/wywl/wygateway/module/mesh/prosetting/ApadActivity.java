package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

/**
 * 触摸屏（APAD）
 * 打开时带 "data"（设备 JSON），标题显示设备名称。
 */
public class ApadActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title;
    }

    @Override
    protected void initView() {
        DeviceDateBean device = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        if (device != null) {
            titleBar.titleMiddle.setText(device.getDevName());
        }
    }

    @Override
    protected void initData() {
    }
}
