package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * 单灯页面里的灯光面板；参数为 BaseMeshActivity.createFragmentBundle()
 */
public abstract class BaseLightFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mesh_light;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
