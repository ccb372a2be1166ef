/*
 * Connects an electric-box screen to its model. Each public method forwards its arguments to the
 * matching ElectricBoxModel call and routes the callback back to the view. Most methods call
 * showLoading before the request. Every callback hides the loading indicator in onComplete, passes
 * failures to view.onfailed, and hands the result object to view.onSuccess tagged with a request
 * code. All results arrive as a plain Object through the same onSuccess method, so that code is
 * the only way the view tells one response from another.
 */
package com.solrelin.wywl.wygateway.mvp.presenter;

import android.content.Context;
import android.os.Vibrator;

import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPPresenter;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.model.ElectricBoxModel;
import com.solrelin.wywl.wygateway.utils.UIUtils;

public class ElectricBoxPresenter extends BaseMVPPresenter<ElectricBoxContract.View> implements ElectricBoxContract.Presenter {

    /**
     * View passed to the constructor. Every callback dereferences it, so it has to stay non-null
     * for as long as requests can still complete.
     */
    private ElectricBoxContract.View view;
    /**
     * Created in the constructor as an ElectricBoxModel, so it exists before any request method
     * runs. All requests go through it.
     */
    private ElectricBoxContract.Model model;

    public ElectricBoxPresenter(ElectricBoxContract.View view) {
        this.view = view;
        model = new ElectricBoxModel();
    }

    /**
     * 电箱信息列表
     *
     * @param deviceNo
     */
    @Override
    public void boxlist(int deviceNo) {
        // Shown before the request so the onComplete below has something to hide. The same
        // showLoading/hideLoading pairing repeats in the other request methods.
        view.showLoading();
        model.boxlist(deviceNo, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                // CODE_BOXLIST is what lets the view's single onSuccess handler recognise this
                // object as the box list.
                view.onSuccess(HttpConstants.CODE_BOXLIST, object);
            }
        });
    }

    /**
     * Sends a command to a device, with a short vibration as touch feedback. Unlike most methods
     * here it does not call showLoading, yet its onComplete still calls hideLoading.
     */
    @Override
    public void control(String deviceid, String kindid, String command) {
        //震动
        Vibrator vibrator = (Vibrator) UIUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        model.control(deviceid, kindid, command, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures are reported with CODE_CONTROL instead of the code the model passed.
                // The view can therefore tell a failed control command apart from other failures,
                // but the model's own code is not passed on.
                view.onfailed(HttpConstants.CODE_CONTROL, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_CONTROL, object);
            }
        });
    }

    /**
     * 删除
     *
     * @param BoxId
     */
    @Override
    public void deletebox(int BoxId) {
        view.showLoading();
        model.deletebox(BoxId, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_DELETEBOX, object);
            }
        });
    }

    @Override
    public void deletecircuit(int id) {
        view.showLoading();
        // Deletes a circuit by its id. The outcome goes to the same view callbacks as every other
        // request.
        model.deletecircuit(id, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                // Success is tagged with the literal 205 rather than a named HttpConstants value,
                // so the view must match on that exact number to recognise this result.
                view.onSuccess(205, object);
            }
        });
    }

    /**
     * 查询电价方式
     *
     * @param BoxId
     */
    @Override
    public void getpowerprices(int BoxId) {
        view.showLoading();
        model.getpowerprices(BoxId, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_GETPOWERPRICES, object);
            }
        });
    }

    /**
     * 电箱关联网关名称
     *
     * @param BoxId
     */
    @Override
    public void selectdevice(int BoxId, int deviceId) {
        view.showLoading();
        // Both ids are forwarded in the same order they arrive, box id first, then device id.
        model.selectdevice(BoxId, deviceId, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_SELECTDEVICES, object);
            }
        });
    }

    /**
     * 电箱信息保存
     *
     * @param json
     */
    @Override
    public void setbox(String json) {
        view.showLoading();
        // The box data arrives already serialised as a JSON string and is passed through
        // unchanged. Building it in the shape the model expects is up to the caller.
        model.setbox(json, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_SETBOX, object);
            }
        });
    }

    /**
     * 电箱回路信息保存
     *
     * @param json
     */
    @Override
    public void setcircuit(String json) {
        view.showLoading();
        // Same pass-through as setbox: the circuit JSON is built by the caller and not inspected
        // here.
        model.setcircuit(json, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_SETCIRCUIT, object);
            }
        });
    }

    /**
     *  设置电价
     *
     * @param json
     */
    @Override
    public void setpowerprices(String json) {
        view.showLoading();
        // The price settings JSON is forwarded as is. Success comes back under
        // CODE_SETPOWERPRICES.
        model.setpowerprices(json, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                view.onSuccess(HttpConstants.CODE_SETPOWERPRICES, object);
            }
        });
    }

    /**
     *  获取电箱统计数据
     *
     * @param json
     */
    @Override
    public void setstatistics(String json) {
        view.showLoading();
        model.setstatistics(json, new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                // The view must use CODE_SETSTATISTICS to pick out the statistics returned by this
                // request.
                view.onSuccess(HttpConstants.CODE_SETSTATISTICS, object);
            }
        });
    }
}
