package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 故障电弧探测器 (FAD) 参数界面，带 data 打开，结果以 devParams 返回。
 */
public class FaultArcParametActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faultarcparamet;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
