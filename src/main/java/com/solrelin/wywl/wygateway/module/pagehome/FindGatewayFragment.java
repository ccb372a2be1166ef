/*
 * Drives a gateway's pairing and hosts the list of devices under that gateway. initData first
 * embeds ItemGatewayDeviceFragment, renaming gcategory and gdevno to category and devno, and then
 * calls pair. pair chains two requests. The token from pairtokenwifi goes to pairadddevices, the
 * number of devices found replaces the status text, and the child list is then refreshed. Both
 * requests share Reply, which puts any failure in the status line and a toast. On resume, a set
 * REFRESG flag is cleared and pairing runs again.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.os.Bundle;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.SeekDevices;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * 网关配网页（参数 category、gcategory、gdevno）：申请配网令牌让网关开始配网，显示它找到的设备，
 * 下方 ItemGatewayDeviceFragment 列出网关下的设备并添加未添加的。REFRESG 置为 true 表示网关有变化，需要重新加载。
 */
public class FindGatewayFragment extends BaseFragment {
    /**
     * Static, so the flag is shared by all instances and outlives this fragment. It is read only
     * in onResume, so setting it has no effect until the next resume.
     */
    public static boolean REFRESG;
    private TextView tvState;
    private ItemGatewayDeviceFragment devices;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findgateway;
    }

    @Override
    protected void initView() {
        tvState = findViewById(R.id.tv_state);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_alladd));
    }

    @Override
    protected void initData() {
        Bundle gateway = new Bundle();
        // The child receives the gateway's identity. This fragment's own category argument is used
        // only by the token request.
        gateway.putString("category", getArguments().getString("gcategory"));
        gateway.putString("devno", getArguments().getString("gdevno"));
        devices = new ItemGatewayDeviceFragment();
        devices.setArguments(gateway);
        // replace keeps one child in fl_devices at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_devices, devices).commit();
        pair();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (REFRESG) {
            // Cleared before pairing, so one change triggers one new pairing.
            REFRESG = false;
            pair();
        }
    }

    @Override
    protected void onViewClick(android.view.View v) {
        if (v.getId() == R.id.tv_alladd) {
            devices.addAll();
        }
    }

    /** 配网令牌 → 网关开始配网并报出找到的设备，然后刷新网关下的设备 */
    private void pair() {
        tvState.setText("正在配网…");
        RetrofitManager.getInstance().pairtokenwifi(getArguments().getString("category"), HomePageFragment.HOOMID,
                getArguments().getString("gcategory"), getArguments().getString("gdevno")).enqueue(new Reply<CommonBean>() {
            @Override
            public void onSuccess(CommonBean token) {
                // String.valueOf turns the token's data into text; null data would be sent as
                // "null".
                RetrofitManager.getInstance().pairadddevices(String.valueOf(token.getData())).enqueue(new Reply<SeekDevices>() {
                    @Override
                    public void onSuccess(SeekDevices found) {
                        // A missing list counts as zero: null data shows the no-new-devices text,
                        // while 3 entries shows "找到 3 个新设备".
                        int count = found.getData() == null ? 0 : found.getData().size();
                        tvState.setText(count == 0 ? "没有找到新设备" : "找到 " + count + " 个新设备");
                        // The child list is refreshed only after both requests succeed. A failure
                        // at either step leaves the list unchanged.
                        devices.setSwipRefresh();
                    }
                });
            }
        });
    }

    /** 失败时显示原因 */
    private abstract class Reply<T> extends MyCallback<T> {
        @Override
        public void onFailure(int code, String msg) {
            // Overwrites the "正在配网…" text, so the status line no longer claims that pairing is in
            // progress.
            tvState.setText(msg);
            UIUtils.showToast(msg);
        }

        /**
         * Empty: this fragment shows no loading dialog, and the status line carries the progress
         * instead.
         */
        @Override
        public void onComplete() {
        }
    }
}
