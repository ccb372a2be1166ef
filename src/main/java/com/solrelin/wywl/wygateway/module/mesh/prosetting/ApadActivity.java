package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import com.solrelin.wywl.wygateway.module.gateway.BluGatewayBindListActivity;

/**
 * 触摸屏（APAD）：它也是 mesh 设备的网关。与蓝牙网关同一界面（activity_apad_list）：网关状态、已关联的子设备、
 * 取消关联、添加子设备；打开时带 "category"、"devno"。
 */
public class ApadActivity extends BluGatewayBindListActivity {
}
