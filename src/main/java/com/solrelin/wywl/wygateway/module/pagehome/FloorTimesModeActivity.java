package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 地暖 (FHT) 时段模式界面，带 data 打开，结果以 devParams 返回；与 ParameteSettingActivity 一样逐项编辑设备参数。
 */
public class FloorTimesModeActivity extends ParameteSettingActivity {

    @Override
    protected String title() {
        return "时段设置";
    }
}
