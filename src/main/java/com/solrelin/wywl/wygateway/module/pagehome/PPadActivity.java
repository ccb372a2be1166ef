package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * XPAD、EIBOX 面板的界面。
 */
public class PPadActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppad;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
