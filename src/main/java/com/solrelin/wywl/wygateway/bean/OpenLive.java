package com.solrelin.wywl.wygateway.bean;

/**
 * Reply of switching a camera's live view; data carries the device's new parameters.
 */
public class OpenLive {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Device whose parameters changed.
     */
    public static class DataBean {

        private String devParams;

        public String getDevParams() {
            return devParams;
        }
    }
}
