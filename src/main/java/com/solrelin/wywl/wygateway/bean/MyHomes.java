/*
 * Holds the user's homes as a read-only list of id, name and owner id.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * The user's homes (GET /v3/homes).
 */
public class MyHomes {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * ownerId is a bare int id; no user object is attached here.
     */
    public static class DataBean {
        private int id;
        private String homename;
        private int ownerId;

        public int getId() {
            return id;
        }

        public String getHomename() {
            return homename;
        }

        public int getOwnerId() {
            return ownerId;
        }
    }
}
