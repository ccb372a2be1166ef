/*
 * Builds OkHttp request bodies with the application/json UTF-8 media type, from either a ready
 * JSON string or a map serialized through JsonUtils, and logs the body text first.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
* 功能：只应用于@Body请求
*/
public  class PostBody {
    /**
     * @param body 请求体json
     */
    public static RequestBody toBody(String body) {
        LogUtils.d("请求体=" + body);
        // In OkHttp 3, RequestBody.create with a MediaType encodes the string in that type's
        // charset, here UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }
    public static RequestBody toBody(Map<String,String> params) {
        LogUtils.d("请求体=" + JsonUtils.parseBeantojson(params));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.parseBeantojson(params));
    }
    public static RequestBody toBody2(Map<String,Object> params) {
        LogUtils.d("请求体=" + JsonUtils.parseBeantojson(params));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.parseBeantojson(params));
    }
    public static String toBodyPassword(Map<String,Object> params) {
        String data=null;
        return data;
    }
}
