package com.solrelin.wywl.wygateway.bean;

/**
 * Key count and maker of a scene switch.
 */
public class SwitchCount {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Number of keys and producer.
     */
    public static class DataBean {

        private int switchCount;
        private String producer;

        public int getSwitchCount() {
            return switchCount;
        }

        public String getProducer() {
            return producer;
        }
    }
}
