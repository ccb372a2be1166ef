/*
 * Shown when no gateway was found. Its only action pops this page with inclusive set, so
 * fragment_scan_failed itself is removed and the page below it, where the search starts again, is
 * shown.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * 30 秒内没有扫到网关：说明原因，重新搜索回到扫描页。
 */
public class ScanFailedFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_retry;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_middle)).setText("未找到设备");
        ((TextView) findViewById(R.id.tv_content)).setText("没有找到附近的网关，请确认网关已通电并处于配网状态");
        ((TextView) findViewById(R.id.tv_confirm)).setText("重新搜索");
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_confirm));
    }

    @Override
    protected void onViewClick(View v) {
        Navigation.findNavController(rootView, R.id.nav_fragment).popBackStack(R.id.fragment_scan_failed, true);
    }
}
