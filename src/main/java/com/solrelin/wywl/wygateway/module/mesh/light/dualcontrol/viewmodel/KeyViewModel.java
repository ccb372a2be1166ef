package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;

import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 开关面板按键设置（双控）
 */
public class KeyViewModel extends ViewModel {
    private String devNo;

    public void InitializationData(String devNo) {
        this.devNo = devNo;
    }

    /**
     * 进入第 key 路的按键设置；本应用没有按键设置界面
     */
    public void step2KeySetting(Activity activity, int key, String name) {
        UIUtils.showToast("暂未开放");
    }
}
