package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备操作日志界面，带 title、category、devno 打开。
 */
public class OperationLogActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operationlog;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
