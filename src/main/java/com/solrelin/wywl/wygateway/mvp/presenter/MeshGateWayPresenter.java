package com.solrelin.wywl.wygateway.mvp.presenter;

import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPPresenter;
import com.solrelin.wywl.wygateway.mvp.contract.MeshGateWayContract;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

/**
 * Same request pattern as the other presenters: showLoading, the request, then hideLoading and
 * onfailed(code, msg) or onSuccess(request code, bean).
 */
public class MeshGateWayPresenter extends BaseMVPPresenter<MeshGateWayContract.View> {

    private MeshGateWayContract.View view;

    public MeshGateWayPresenter(MeshGateWayContract.View view) {
        this.view = view;
    }

    /**
     * 关联网关: links the devices in DevNoList to the given gateway; an empty gateway category and
     * number unlink them. The reply is a DeviceData, as for setConfigParams, and shares its code.
     */
    public void linkGateWays(LinkGateWayBean body) {
        view.showLoading();
        RetrofitManager.getInstance().linkGateway(PostBody.toBody(JsonUtils.parseBeantojson(body)))
                .enqueue(new MyCallback<DeviceData>() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.onfailed(code, msg);
                    }

                    @Override
                    public void onSuccess(DeviceData deviceData) {
                        view.onSuccess(HttpConstants.CODE_SETPARAMS, deviceData);
                    }
                });
    }
}
