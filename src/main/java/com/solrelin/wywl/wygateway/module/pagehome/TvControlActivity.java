package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外电视、IPTV、机顶盒、风扇的控制界面 (tvType 0-3)。
 */
public class TvControlActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tvcontrol;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
