/*
 * A step flow whose device code comes from a QR code: it changes only the input hint and sends the
 * entered code as a uuid paired to the home in HomePageFragment.HOOMID, with the base reply()
 * handling the answer.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

/**
 * 二维码配网流程，带 datastep、pair 打开：设备二维码里的 uuid 登记到当前家庭。
 */
public class AddSoundMusicActivity extends AddStepActivity {

    @Override
    protected void initView() {
        super.initView();
        etCode.setHint("请扫描设备上的二维码");
    }

    @Override
    protected void register(String code) {
        RetrofitManager.getInstance().pairUuid(HomePageFragment.HOOMID, code).enqueue(reply());
    }
}
