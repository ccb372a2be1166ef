package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Keys of a learning remote that have no code yet.
 */
public class UseableKey {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String key;
        private String keyName;

        public String getKey() {
            return key;
        }

        public String getKeyName() {
            return keyName;
        }
    }
}
