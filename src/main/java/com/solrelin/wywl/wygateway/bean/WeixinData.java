/*
 * WeChat authorisation values exported by the sharing SDK and read back through getters only.
 * Field names, including refresh_token with its underscore, must match the exported keys for
 * parsing to fill them.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * WeChat authorisation data exported by the sharing SDK.
 */
public class WeixinData {

    private String openid;
    private String token;
    private String refresh_token;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
