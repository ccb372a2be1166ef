package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Page of device notices (offline and the like) of a home.
 */
public class Devicenotice {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One notice; time is in seconds.
     */
    public static class DataBean {

        private String title;
        private String content;
        private long time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
