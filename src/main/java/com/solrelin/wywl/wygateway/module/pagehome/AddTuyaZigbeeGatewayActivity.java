/*
 * Registers a gateway in two requests. The first asks for a pairing token for the current home and
 * the user id stored under "userid". The second submits that token to add the gateway, and the
 * base reply() handles its result. The code field is hidden, so confirm needs no input.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;

import com.solrelin.wywl.wygateway.bean.TuyaToken;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 涂鸦有线网关配网流程，带 datastep、pair 打开：申请涂鸦配网令牌，网线上按令牌配网的网关加入当前家庭。
 */
public class AddTuyaZigbeeGatewayActivity extends AddStepActivity {

    @Override
    protected void initView() {
        super.initView();
        etCode.setVisibility(View.GONE);
    }

    @Override
    protected void register(String code) {
        RetrofitManager.getInstance().tuyaPairtoken(HomePageFragment.HOOMID, SPutils.get("userid")).enqueue(new MyCallback<TuyaToken>() {
            @Override
            public void onSuccess(TuyaToken token) {
                RetrofitManager.getInstance().tuyaPairtokenAdd(HomePageFragment.HOOMID, token.getData().getToken())
                        .enqueue(AddTuyaZigbeeGatewayActivity.this.reply());
            }

            // Only a failure of the first request lands here, so it must hide the loading dialog
            // itself. Its onComplete is empty because, on success, the dialog stays up until the
            // second request's callback hides it.
            @Override
            public void onFailure(int code, String msg) {
                hideLoaddialog();
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
