/*
 * Fetches and changes electric-box data on the server. Each method asks the RetrofitManager
 * singleton for one call, enqueues it, and passes the call's three events straight to the caller's
 * MvpCallback. The model keeps no fields, so calls are independent and may be made in any order or
 * overlap. Results reach the callback typed as Object, so the receiver must know which bean each
 * method yields: BoxListBean, SetProceData or SelectDevicesBean for the three reads, and
 * CommonBean for every other method. Methods that take a String body convert it with
 * PostBody.toBody before the request is built.
 */
package com.solrelin.wywl.wygateway.mvp.model;

import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.SelectDevicesBean;
import com.solrelin.wywl.wygateway.bean.electricbox.SetProceData;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;

/**
 * Every method returns as soon as the call is enqueued and reports only through the callback, so a
 * caller has no data when the method itself returns.
 */
public class ElectricBoxModel implements ElectricBoxContract.Model {
    @Override
    public void boxlist(int houseid, final MvpCallback<Object> callback) {
        // The callback parameter is declared final because the anonymous MyCallback captures it;
        // enqueue makes the request asynchronous instead of blocking the caller.
        RetrofitManager.getInstance().boxlist(houseid).enqueue(new MyCallback<BoxListBean>() {
            @Override
            public void onSuccess(BoxListBean boxListBean) {
                callback.onSuccess(boxListBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code and message are passed on unchanged, so the presenter sees
                // exactly the values MyCallback produced.
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                // Completion is forwarded as its own event rather than folded into success or
                // failure, so whatever order MyCallback fires the three events in is kept.
                callback.onComplete();
            }
        });
    }

    @Override
    public void control(String qipu_id, String operation, String body, final MvpCallback<Object> callback) {
        // qipu_id and operation are handed to RetrofitManager as separate arguments, while body is
        // first turned into a request body by PostBody.toBody; the reply is only a CommonBean, not
        // the resulting device state.
        RetrofitManager.getInstance().control(qipu_id, operation, PostBody.toBody(body)).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }

    @Override
    public void deletebox(int id, final MvpCallback<Object> callback) {
        // Only the id is sent; the CommonBean reply carries the outcome, and no list the caller
        // shows is changed here.
        RetrofitManager.getInstance().deletebox(id).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }

    @Override
    public void deletecircuit(int id, final MvpCallback<Object> callback) {
        // Same relay as deletebox but through RetrofitManager.deletecircuit; the id is passed
        // through as given.
        RetrofitManager.getInstance().deletecircuit(id).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }

    @Override
    public void getpowerprices(int id, final MvpCallback<Object> callback) {
        // The only method yielding SetProceData; setpowerprices further down writes prices through
        // a string body rather than an id.
        RetrofitManager.getInstance().getpowerprices(id).enqueue(new MyCallback<SetProceData>() {
            @Override
            public void onSuccess(SetProceData setProceData) {
                callback.onSuccess(setProceData);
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
    public void selectdevice(int boxid, int circuitid, final MvpCallback<Object> callback) {
        // boxid and circuitid are sent together in one request, and the reply arrives as a
        // SelectDevicesBean.
        RetrofitManager.getInstance().selectdevice(boxid, circuitid).enqueue(new MyCallback<SelectDevicesBean>() {
            @Override
            public void onSuccess(SelectDevicesBean selectDevicesBean) {
                callback.onSuccess(selectDevicesBean);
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
    public void setbox(String body, final MvpCallback<Object> callback) {
        // setbox, setcircuit, setpowerprices and setstatistics share this shape: the caller builds
        // the body string, PostBody.toBody converts it, and only a CommonBean comes back.
        RetrofitManager.getInstance().setbox(PostBody.toBody(body)).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }

    @Override
    public void setcircuit(String body, final MvpCallback<Object> callback) {
        // The same body-string pattern as setbox, sent through RetrofitManager.setcircuit instead.
        RetrofitManager.getInstance().setcircuit(PostBody.toBody(body)).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }

    @Override
    public void setpowerprices(String body, final MvpCallback<Object> callback) {
        // The body string is converted with PostBody.toBody exactly as in setbox; a caller that
        // wants the stored prices afterwards reads them back with getpowerprices.
        RetrofitManager.getInstance().setpowerprices(PostBody.toBody(body)).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }

    @Override
    public void setstatistics(String body, final MvpCallback<Object> callback) {
        // The same body-string relay, sent through RetrofitManager.setstatistics; the CommonBean
        // reply is forwarded without inspection.
        RetrofitManager.getInstance().setstatistics(PostBody.toBody(body)).enqueue(new MyCallback<CommonBean>() {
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
                callback.onComplete();
            }
        });
    }
}
