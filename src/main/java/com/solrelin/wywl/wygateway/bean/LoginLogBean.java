/*
 * Holds a page of login records as a read-only list. Each entry tells who logged in, when, how,
 * and from which client and IP address, through getters only.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Page of the user's login records.
 */
public class LoginLogBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One login; time is in seconds.
     */
    public static class DataBean {

        private String userName;
        /**
         * Seconds, so multiply by 1000 for millisecond APIs: 60 becomes 60000.
         */
        private long time;
        private String loginType;
        private String clientType;
        private String clientInfo;
        private String clientIP;

        public String getUserName() {
            return userName;
        }

        public long getTime() {
            return time;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getClientType() {
            return clientType;
        }

        public String getClientInfo() {
            return clientInfo;
        }

        public String getClientIP() {
            return clientIP;
        }
    }
}
