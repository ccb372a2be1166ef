package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 给网关添加子设备。打开时带 "data"（网关 JSON）。
 */
public class ApadAddChildActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("添加子设备");
    }

    @Override
    protected void initData() {
    }
}
