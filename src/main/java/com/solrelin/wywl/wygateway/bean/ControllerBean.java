package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Multi-circuit controllers under a gateway.
 */
public class ControllerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One controller: its name, category and chip id, which GatewayControlerActivity opens it by.
     */
    public static class DataBean {

        private String controlName;
        private String category;
        private String chipId;

        public String getControlName() {
            return controlName;
        }

        public String getCategory() {
            return category;
        }

        public String getChipId() {
            return chipId;
        }
    }
}
