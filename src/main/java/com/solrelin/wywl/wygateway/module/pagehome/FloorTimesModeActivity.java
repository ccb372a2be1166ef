package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 地暖 (FHT) 时段模式界面，带 data 打开，结果以 devParams 返回。
 */
public class FloorTimesModeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floortimesmode;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
