/*
 * Adds a gateway that is already on the network by its number. register posts a JSON body with the
 * current home, that home's default room, the entered or scanned number, and the step name as the
 * device name; the answer goes through reply().
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi / 扫码配网流程，带 datastep、pair 打开：已联网的网关按扫得或输入的编号快速添加到当前家庭的默认房间。
 */
public class AddWifiContainerActivity extends AddStepActivity {

    @Override
    protected void initView() {
        super.initView();
        etCode.setHint("请扫描或输入网关编号");
    }

    @Override
    protected void register(String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("homeId", HomePageFragment.HOOMID);
        body.put("roomId", HomePageFragment.DefaultRoomid);
        body.put("devNo", code);
        // The step's name doubles as the device name, so every gateway added through this flow
        // starts out with the same name.
        body.put("devName", step.getName());
        RetrofitManager.getInstance().addwifigateways(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(reply());
    }
}
