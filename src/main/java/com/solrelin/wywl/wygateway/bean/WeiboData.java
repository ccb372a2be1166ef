package com.solrelin.wywl.wygateway.bean;

/**
 * Weibo authorisation data exported by the sharing SDK.
 */
public class WeiboData {

    private String userID;
    private String token;
    private String refresh_token;

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
