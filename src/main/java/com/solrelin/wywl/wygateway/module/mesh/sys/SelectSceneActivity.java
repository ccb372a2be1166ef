package com.solrelin.wywl.wygateway.module.mesh.sys;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 场景选择界面，由场景面板打开以选择按键绑定的场景。
 */
public class SelectSceneActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_scene;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
