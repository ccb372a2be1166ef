package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 故障电弧探测器 (FAD、FDD) 的界面。
 */
public class FaultArcActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faultarc;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
