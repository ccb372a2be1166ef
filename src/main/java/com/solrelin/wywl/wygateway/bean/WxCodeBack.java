package com.solrelin.wywl.wygateway.bean;

/**
 * Reply of the third-party openid check; code 200 means bound, data names the phone.
 */
public class WxCodeBack {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Phone bound to the third-party account.
     */
    public static class DataBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
