package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Linkages of a home, as GET /v3/linkages answers them.
 */
public class LinksBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One linkage; type is its kind ("linkage", "delay" or "alarm"), online whether it is switched on.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String type;
        private boolean online;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isOnline() {
            return online;
        }
    }
}
