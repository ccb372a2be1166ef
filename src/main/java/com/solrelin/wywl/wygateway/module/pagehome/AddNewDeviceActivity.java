/*
 * Sets up the add-device screen titled 添加设备 and puts AddDeviceFragment into its container when
 * data is initialised; all later navigation happens inside that fragment.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 添加新设备入口界面，无 extra：AddDeviceFragment 列出设备类型和配网方式，选网关后换成 FindGatewayFragment。
 */
public class AddNewDeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addnewdevice;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("添加设备");
    }

    @Override
    protected void initData() {
        // replace removes whatever fragment the container already holds, so running this again
        // does not stack a second copy.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new AddDeviceFragment()).commit();
    }
}
