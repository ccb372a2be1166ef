package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外投影仪 (IRPJT) 的控制界面。
 */
public class ProjectorActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_projector;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
