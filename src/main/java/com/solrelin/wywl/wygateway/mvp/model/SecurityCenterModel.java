/*
 * Loads security-centre data for a house and marks alerts as read, wrapping each RetrofitManager
 * call in the same relay: enqueue the call, then forward success, failure and completion to the
 * caller's MvpCallback. No fields are kept, so methods can be called in any order and overlapping
 * calls share no state. Six of the seven methods take a house id, while devicedetail takes a
 * device id and a type. Replies reach the callback typed as Object, so the receiver must cast to
 * DeviceData, SecurityEvaluateBean, SecuritystatistisBean, SecurityWarmLogBean, SensorBean or
 * CommonBean to match the method it called.
 */
package com.solrelin.wywl.wygateway.mvp.model;

import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityEvaluateBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityWarmLogBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecuritystatistisBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SensorBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;

/**
 * Every method returns as soon as its call is enqueued; results arrive later, only through the
 * callback.
 */
public class SecurityCenterModel implements SecurityCenterContract.Model {
    @Override
    public void devicedetail(String deviceID, String type, final MvpCallback<Object> callback) {
        // deviceID and type are both strings passed through as given; the callback parameter is
        // final because the anonymous MyCallback captures it.
        RetrofitManager.getInstance().devicedetail(deviceID, type).enqueue(new MyCallback<DeviceData>() {
            @Override
            public void onSuccess(DeviceData deviceData) {
                callback.onSuccess(deviceData);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void evaluation(int houseid, final MvpCallback<Object> callback) {
        // Takes only the house id and forwards the SecurityEvaluateBean reply unchanged.
        RetrofitManager.getInstance().evaluation(houseid).enqueue(new MyCallback<SecurityEvaluateBean>() {
            @Override
            public void onSuccess(SecurityEvaluateBean securityEvaluateBean) {
                callback.onSuccess(securityEvaluateBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void securitystatistics(int houseid, final MvpCallback<Object> callback) {
        // Same relay keyed by house id; the reply type is SecuritystatistisBean, spelled as the
        // class is named.
        RetrofitManager.getInstance().securitystatistics(houseid).enqueue(new MyCallback<SecuritystatistisBean>() {
            @Override
            public void onSuccess(SecuritystatistisBean securitystatistisBean) {
                callback.onSuccess(securitystatistisBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void securitywarningLog(int houseid, String type, int page, int pagesize, final MvpCallback<Object> callback) {
        // page and pagesize are forwarded as given, so the caller tracks which page comes next and
        // merges the pages it gets back.
        RetrofitManager.getInstance().securitywarningLog(houseid, type, page, pagesize).enqueue(new MyCallback<SecurityWarmLogBean>() {
            @Override
            public void onSuccess(SecurityWarmLogBean warmLogBean) {
                callback.onSuccess(warmLogBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void securitywarningdevice(int houseid, String type, int page, int pagesize, final MvpCallback<Object> callback) {
        // Takes the same four arguments and yields the same SecurityWarmLogBean type as
        // securitywarningLog, but goes through RetrofitManager.securitywarningdevice.
        RetrofitManager.getInstance().securitywarningdevice(houseid, type, page, pagesize).enqueue(new MyCallback<SecurityWarmLogBean>() {
            @Override
            public void onSuccess(SecurityWarmLogBean warmLogBean) {
                callback.onSuccess(warmLogBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void sensordevice(int houseid, final MvpCallback<Object> callback) {
        // Returns a SensorBean for the whole house; no device id is sent.
        RetrofitManager.getInstance().sensordevice(houseid).enqueue(new MyCallback<SensorBean>() {
            @Override
            public void onSuccess(SensorBean sensorBean) {
                callback.onSuccess(sensorBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void setmarkread(int houseid, int channels, final MvpCallback<Object> callback) {
        // houseid and channels are both ints sent in one call; only a CommonBean comes back, so
        // the caller must reload any list it shows to see the read state.
        RetrofitManager.getInstance().setmarkread(houseid, channels).enqueue(new MyCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                callback.onSuccess(commonBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                // Completion is forwarded here as in every other method, so the presenter gets the
                // same three events from each call.
                callback.onComplete();
            }
        });

    }
}
