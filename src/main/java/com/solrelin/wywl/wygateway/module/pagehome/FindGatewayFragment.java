package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * 网关列表页。REFRESG 置为 true 表示网关有变化，需要重新加载。
 */
public class FindGatewayFragment extends BaseFragment {
    public static boolean REFRESG;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findgateway;
    }
}
