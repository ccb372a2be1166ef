package com.solrelin.wywl.wygateway.bean;

/**
 * Reply of home creation; data names the new home.
 */
public class NewHomeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The home just created.
     */
    public static class DataBean {

        private int homeId;
        private String homename;

        public int getHomeId() {
            return homeId;
        }

        public String getHomename() {
            return homename;
        }
    }
}
