/*
 * Gives IrRemoteActivity five keys, each a key name with its Chinese caption; the temperature is
 * changed by separate up and down keys.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 红外空调 (IRARC) 的控制界面：电源、模式、温度、风速。
 */
public class ConditionActivity extends IrRemoteActivity {

    @Override
    protected String[][] keys() {
        return new String[][]{{"AC_POWER", "电源"}, {"AC_MODE", "模式"}, {"AC_TEMP_UP", "温度+"}, {"AC_TEMP_DOWN", "温度-"}, {"AC_FAN", "风速"}};
    }
}
