package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备离线帮助界面，无 extra。
 */
public class UnlinehelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlinehelp;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
