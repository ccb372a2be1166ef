/*
 * Shown when Bluetooth is off. The button opens the system enable-Bluetooth request, and onResume,
 * which also runs when that request closes, leaves this page once an adapter exists and is
 * switched on.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.module.adddevice.bleutils.BluetoothController;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * 蓝牙未打开：请求打开，打开后回到扫描页重新扫描。
 */
public class BluEnableFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_retry;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_middle)).setText("打开蓝牙");
        ((TextView) findViewById(R.id.tv_content)).setText("添加蓝牙网关需要打开手机蓝牙");
        ((TextView) findViewById(R.id.tv_confirm)).setText("打开蓝牙");
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_confirm));
    }

    @Override
    protected void onViewClick(View v) {
        // A plain start, not for result: the outcome is read from the adapter's state in onResume,
        // not from a result code.
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BluetoothController.getInstance().initBLE() && BluetoothController.getInstance().enable()) {
            // Inclusive pop removes fragment_bluenable itself, which shows the page below it
            // again. This also happens on the first resume when Bluetooth is already on.
            Navigation.findNavController(rootView, R.id.nav_fragment).popBackStack(R.id.fragment_bluenable, true);
        }
    }
}
