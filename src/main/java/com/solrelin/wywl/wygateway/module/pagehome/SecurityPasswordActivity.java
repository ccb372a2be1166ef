package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 电箱 (EIBOX) 安全密码参数界面，带 data 打开，结果以 devParams 返回；与 ParameteSettingActivity 一样逐项编辑设备参数。
 */
public class SecurityPasswordActivity extends ParameteSettingActivity {

    @Override
    protected String title() {
        return "安全密码";
    }
}
