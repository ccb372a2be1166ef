package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Every key of a learning remote: whether it is learnt, and its code when it is.
 */
public class KeyUseStatus {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String key;
        private String keyName;
        private boolean used;
        private String code;

        public String getKey() {
            return key;
        }

        public String getKeyName() {
            return keyName;
        }

        public boolean isUsed() {
            return used;
        }

        public String getCode() {
            return code;
        }
    }
}
