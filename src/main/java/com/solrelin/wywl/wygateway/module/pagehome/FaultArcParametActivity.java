package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 故障电弧探测器 (FAD) 参数界面，带 data 打开，结果以 devParams 返回；与 ParameteSettingActivity 一样逐项编辑设备参数。
 */
public class FaultArcParametActivity extends ParameteSettingActivity {

    @Override
    protected String title() {
        return "故障电弧参数";
    }
}
