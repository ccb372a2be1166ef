/*
 * Turns the device JSON the screen was opened with into the extras the parent settings screen
 * expects, then lets the parent run as usual.
 */
package com.solrelin.wywl.wygateway.module.mesh.devsetting;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrelin.wywl.wygateway.bean.DevParamsMeshBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

/**
 * 插座网关（GML16T、GMLIRT）的设置页。打开时带 "data"（设备 JSON）；其余与插座的设置页相同
 * （改名、房间、保存后以 data_mesh_data、data_mesh_name 返回，关联网关，删除，固件，复制编号）。
 */
public class SocketGateWaySettingActivity extends MeshDeviceSettingActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String data = getIntent().getStringExtra("data");
        DeviceDateBean device = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        DevParamsMeshBean params = JsonUtils.parseJsonToBean(device.getDevParams(), DevParamsMeshBean.class);
        // 设备编号即无冒号的 MAC
        String mac = device.getDevNo().replaceAll(".{2}(?=.)", "$0:");
        // This must come before super.onCreate so the parent finds these extras. The mac built
        // above turns devNo A1B2C3D4E5F6 into A1:B2:C3:D4:E5:F6. A meshid that is not a whole
        // number throws NumberFormatException here.
        getIntent().putExtras(createStartIntent(this, mac, device.getCategory(), Integer.parseInt(params.getMeshid()), data));
        super.onCreate(savedInstanceState);
    }
}
