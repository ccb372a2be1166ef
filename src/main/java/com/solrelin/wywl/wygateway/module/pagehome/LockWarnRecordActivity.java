/*
 * Reuses OperationLogActivity's list, but reads the device number from the devNo extra.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 门锁报警记录界面，带 devNo、id、homeId 打开：门锁的告警，与 OperationLogActivity 同样列出。
 */
public class LockWarnRecordActivity extends OperationLogActivity {

    @Override
    protected String devno() {
        return getIntent().getStringExtra("devNo");
    }
}
