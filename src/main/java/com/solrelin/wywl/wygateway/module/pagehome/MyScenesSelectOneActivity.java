package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 为情景开关按键选择一个场景，带 category、devno、sceneUid、keyType 打开。
 */
public class MyScenesSelectOneActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myscenesselectone;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
