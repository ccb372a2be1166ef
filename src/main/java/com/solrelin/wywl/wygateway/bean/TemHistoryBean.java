package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** A device's recorded values of one ability, newest first: time "yyyy-MM-dd HH:mm:ss" and value. */
public class TemHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String time;
        private String value;

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }
    }
}
