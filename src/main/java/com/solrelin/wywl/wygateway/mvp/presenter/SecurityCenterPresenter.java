/*
 * Drives a security-center screen. Each public method passes its parameters to SecurityCenterModel
 * and relays the outcome to the view. The usual flow is: showLoading, then the model request, then
 * hideLoading in onComplete. On failure it calls view.onfailed with the model's code; on success
 * it calls view.onSuccess tagged with a request code. setmarkread is the one method that skips
 * showLoading. Since every result arrives as a plain Object through one onSuccess method, the
 * request code is all the view has to tell which call answered.
 */
package com.solrelin.wywl.wygateway.mvp.presenter;

import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPPresenter;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.model.SecurityCenterModel;

public class SecurityCenterPresenter extends BaseMVPPresenter<SecurityCenterContract.View> implements SecurityCenterContract.Presenter {
    /**
     * Held from the constructor and dereferenced by every callback, so it must be non-null.
     */
    private SecurityCenterContract.View view;
    private SecurityCenterContract.Model model;


    public SecurityCenterPresenter(SecurityCenterContract.View view) {
        this.view = view;
        // Created here, so the model is ready before any request method is called.
        model = new SecurityCenterModel();
    }

    /**
     * 安防详细信息
     *
     * @param deviceno
     */
    @Override
    public void devicedetail(String deviceno, String categoryno) {
        view.showLoading();
        // The device number and category number are both forwarded as strings, in that order.
        model.devicedetail(deviceno, categoryno, new MvpCallback<Object>() {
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
                view.onSuccess(HttpConstants.CODE_DEVICEDETAIL, object);
            }
        });
    }

    @Override
    public void evaluation(int id) {
        view.showLoading();
        // Requests an evaluation for the given id. Success is reported under CODE_EVALUATE.
        model.evaluation(id, new MvpCallback<Object>() {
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
                view.onSuccess(HttpConstants.CODE_EVALUATE, object);
            }
        });
    }

    /**
     * 获取警告类型统计
     *
     * @param id
     */
    @Override
    public void securitystatistics(int id) {
        view.showLoading();
        // The warning-type statistics for this id come back under CODE_SECURITYSTATISTICS.
        model.securitystatistics(id, new MvpCallback<Object>() {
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
                view.onSuccess(HttpConstants.CODE_SECURITYSTATISTICS, object);
            }
        });
    }

    /**
     * 警告日志
     *
     * @param pagenum
     * @param pagesize
     */
    @Override
    public void securitywarningLog(int id, String data, int pagenum, int pagesize) {
        view.showLoading();
        // Date and paging values are forwarded unchanged. The presenter keeps no paging state, so
        // the caller must track pagenum itself to load further pages.
        model.securitywarningLog(id, data, pagenum, pagesize, new MvpCallback<Object>() {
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
                view.onSuccess(HttpConstants.CODE_SECURITYWARNINGLOG, object);
            }
        });
    }

    /**
     * 警告设备
     */
    @Override
    public void securitywarningdevice(int id, String data, int pagenum, int pagesize) {
        view.showLoading();
        // Takes the same id, date and paging arguments as securitywarningLog, but calls a
        // different model method.
        model.securitywarningdevice(id, data, pagenum, pagesize, new MvpCallback<Object>() {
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
                // Uses the literal 218 rather than a named HttpConstants code, so the view must
                // compare against that exact number to recognise this result.
                view.onSuccess(218, object);
            }
        });
    }

    @Override
    public void sensordevice(int id) {
        view.showLoading();
        // Sensor devices for the given id, reported under CODE_SENSORDEVICE.
        model.sensordevice(id, new MvpCallback<Object>() {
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
                view.onSuccess(HttpConstants.CODE_SENSORDEVICE, object);
            }
        });

    }

    /**
     * 设置已读
     *
     * @param id
     */
    @Override
    public void setmarkread(int id, int status) {
        // No showLoading runs before this request, although onComplete still calls hideLoading.
        // The id and status are forwarded in that order.
        model.setmarkread(id, status, new MvpCallback<Object>() {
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
                view.onSuccess(HttpConstants.CODE_SETMARKREAD, object);
            }
        });
    }
}
