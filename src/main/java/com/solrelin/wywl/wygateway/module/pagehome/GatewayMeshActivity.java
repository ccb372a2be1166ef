package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 蓝牙 mesh 网关 (GBGS3) 的界面，带 category、devno 打开；与通用网关界面相同。
 */
public class GatewayMeshActivity extends GatewayActivity {
}
