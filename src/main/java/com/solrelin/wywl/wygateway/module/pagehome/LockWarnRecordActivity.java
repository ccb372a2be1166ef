package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 门锁报警记录界面，带 devNo、id、homeId 打开。
 */
public class LockWarnRecordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lockwarnrecord;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
