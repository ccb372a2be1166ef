package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 窗帘 (ZIW) 的控制界面。
 */
public class SwitchTcurtainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchtcurtain;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
