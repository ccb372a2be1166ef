package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 房间选择界面，由设置类界面打开以选择设备所在房间。
 */
public class SelectRoomsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectrooms;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
