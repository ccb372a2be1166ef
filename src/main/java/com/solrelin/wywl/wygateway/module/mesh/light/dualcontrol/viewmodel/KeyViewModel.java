/*
 * Holds a panel's devNo and opens the key setting screen for one of its keys.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;

import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.KeySettingActivity;

/**
 * 开关面板按键设置（双控）
 */
public class KeyViewModel extends ViewModel {
    private String devNo;

    public void InitializationData(String devNo) {
        this.devNo = devNo;
    }

    /**
     * 进入第 key 路的按键设置
     */
    public void step2KeySetting(Activity activity, int key, String name) {
        // Sets the devno, key and name extras that KeySettingActivity reads. devNo is null if
        // InitializationData was not called first.
        activity.startActivity(new Intent(activity, KeySettingActivity.class)
                .putExtra("devno", devNo).putExtra("key", key).putExtra("name", name));
    }
}
