package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 门锁 (ZIDL) 的界面。
 */
public class SwitchLockActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchlock;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
