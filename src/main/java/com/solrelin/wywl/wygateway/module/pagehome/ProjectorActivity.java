/*
 * Infrared projector screen: keys() gives IrRemoteActivity six pairs of key code and button label.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 红外投影仪 (IRPJT) 的控制界面。
 */
public class ProjectorActivity extends IrRemoteActivity {

    @Override
    protected String[][] keys() {
        return new String[][]{{"PJT_POWER", "电源"}, {"PJT_SOURCE", "信号源"}, {"PJT_MENU", "菜单"}, {"PJT_OK", "确定"}, {"PJT_VOL_UP", "音量+"}, {"PJT_VOL_DOWN", "音量-"}};
    }
}
