package com.solrelin.wywl.wygateway.bean;

/**
 * Login reply; data carries the access token the app stores.
 */
public class LoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Token part of the login reply.
     */
    public static class DataBean {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
