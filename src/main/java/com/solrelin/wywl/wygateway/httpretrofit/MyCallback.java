/*
 * Retrofit Callback that routes each outcome into onSuccess for a 2xx response or onFailure(code,
 * message) otherwise, then calls onComplete. Failure text comes from a HttpStatus JSON parsed out
 * of the throwable's message, from the error body, or from fixed text for 401, 403 and 502. A 401
 * also posts RLogin(true) on the default EventBus.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

import android.text.TextUtils;

import com.solrelin.wywl.wygateway.bean.RLogin;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：@Body调用是这个CallBack
 *
 */

public abstract class MyCallback<T> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e("onFailure===:"+t.getMessage());
        // A null message, or one that doesn't parse into a HttpStatus with a non-empty msg,
        // reports code 0 and the generic connection text. Otherwise the parsed code and msg are
        // passed on.
        if(t.getMessage()!=null){
            HttpStatus httpStatus = JsonUtils.parseJsonToBean(t.getMessage(), HttpStatus.class);
            if(httpStatus!= null&&!TextUtils.isEmpty(httpStatus.getMsg())){
                onFailure(httpStatus.getCode(), httpStatus.getMsg());
            }else {
                onFailure(0, "服务器链接失败,请稍后重试");
            }
        }else {
            onFailure(0, "服务器链接失败,请稍后重试");
        }
        onComplete();
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            JsonUtils.parseBeantojson(response.body());
            LogUtils.d("----数据解析成功----");
            // Exceptions thrown by onSuccess are caught and printed, so they don't reach Retrofit
            // and onComplete still runs.
            try {
                onSuccess(response.body());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ResponseBody responseBody = response.errorBody();
            try {
                String errorMessage = responseBody.source().readUtf8().toString();
                LogUtils.d("请求失败:" + errorMessage);
                // Fixed texts replace the body for 401, 403 and 502; any other status passes the
                // raw body text to onFailure.
                if(response.code()==401){
                    errorMessage="登录信息失效";
                    EventBus.getDefault().post(new RLogin(true));
                }else if(response.code()==403){
                    errorMessage="没有访问权限";
                }else if(response.code()==502){
                    errorMessage="服务器链接失败,请稍后重试";
                }
                LogUtils.d("response.code()========="+response.code()+errorMessage);
                onFailure(response.code(), errorMessage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        onComplete();
    }
    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String errorMessage);

    public abstract void onComplete();
}
