/*
 * Supplies the infrared water heater's four keys, each a command code paired with its on-screen
 * label, for IrRemoteActivity to lay out.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 红外热水器 (IRWATER) 的控制界面。
 */
public class HeaterActivity extends IrRemoteActivity {

    @Override
    protected String[][] keys() {
        return new String[][]{{"WATER_POWER", "电源"}, {"WATER_TEMP_UP", "温度+"}, {"WATER_TEMP_DOWN", "温度-"}, {"WATER_MODE", "模式"}};
    }
}
