package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 涂鸦网关 (TU_wfcon、TU_wg2) 的界面，带 category、devno 打开；与通用网关界面相同。
 */
public class GatewayTuyaActivity extends GatewayActivity {
}
