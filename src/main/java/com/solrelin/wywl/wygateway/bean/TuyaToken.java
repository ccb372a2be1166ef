package com.solrelin.wywl.wygateway.bean;

/** Reply of the Tuya pairing token request: the token a wired gateway pairs with. */
public class TuyaToken {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
