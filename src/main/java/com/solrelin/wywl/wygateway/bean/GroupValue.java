package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Counts of a device's state values.
 */
public class GroupValue {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * How often one state value occurred.
     */
    public static class DataBean {

        private String statevalue;
        private int statistics;

        public String getStatevalue() {
            return statevalue;
        }

        public int getStatistics() {
            return statistics;
        }
    }
}
