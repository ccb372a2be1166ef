/*
 * Shows the offline-device layout, whose tv_fix view opens UnlinehelpActivity when tapped.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.module.pagehome.UnlinehelpActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;

public class OfflineFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.layout_offline_dev;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_fix).setOnClickListener(this);
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        int i = v.getId();
        // Views other than tv_fix get only the base class handling.
        if (i == R.id.tv_fix) {
            UIUtils.startActivity(UnlinehelpActivity.class);
        }
    }
}
