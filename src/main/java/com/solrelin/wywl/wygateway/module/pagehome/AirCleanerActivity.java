/*
 * Gives IrRemoteActivity its key table: four pairs of a key name and its Chinese caption, for
 * power, speed, mode and timer.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 红外空气净化器 (IRAIR) 的控制界面。
 */
public class AirCleanerActivity extends IrRemoteActivity {

    @Override
    protected String[][] keys() {
        return new String[][]{{"AIR_POWER", "电源"}, {"AIR_SPEED", "风速"}, {"AIR_MODE", "模式"}, {"AIR_TIMER", "定时"}};
    }
}
