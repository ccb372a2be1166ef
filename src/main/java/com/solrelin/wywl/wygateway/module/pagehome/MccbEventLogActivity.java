package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 断路器事件记录界面，带 category、devno 打开：设备的事件，与 OperationLogActivity 同样列出。
 */
public class MccbEventLogActivity extends OperationLogActivity {
}
