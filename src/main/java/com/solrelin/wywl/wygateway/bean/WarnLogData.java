package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** Reply of GET /v3/devices/warning/{pageindex}/{pagesize}: one page of a device's warnings. */
public class WarnLogData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One warning of the device. */
    public static class DataBean {
        private String time;
        private String warningType;
        private String warningContent;

        public String getTime() {
            return time;
        }

        public String getWarningType() {
            return warningType;
        }

        public String getWarningContent() {
            return warningContent;
        }
    }
}
