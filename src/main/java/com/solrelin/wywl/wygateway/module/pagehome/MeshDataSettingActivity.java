package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.content.Intent;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 蓝牙 Mesh 设备的参数设置界面，由设备设置界面在密码校验通过后打开。
 */
public class MeshDataSettingActivity extends BaseActivity {
    private final static String DATA_MESH_MAC = "data_mesh_mac";
    private final static String DATA_MESH_DEVICE_CATEGORY = "data_mesh_device_category";
    private final static String DATA_MESH_ADDRESS = "data_mesh_address";

    public static Intent createStartIntent(Context context, String mac, String category, int meshAddress) {
        Intent intent = new Intent(context, MeshDataSettingActivity.class);
        intent.putExtra(DATA_MESH_MAC, mac);
        intent.putExtra(DATA_MESH_DEVICE_CATEGORY, category);
        intent.putExtra(DATA_MESH_ADDRESS, meshAddress);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meshdatasetting;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
