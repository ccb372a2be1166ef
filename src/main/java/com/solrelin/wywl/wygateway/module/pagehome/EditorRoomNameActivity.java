package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 名称编辑界面，由设置类界面打开以修改名称。
 */
public class EditorRoomNameActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editorroomname;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
