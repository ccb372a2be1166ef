package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** Icons a device category may show, each with the tag it gives the device. */
public class SelectDeviceClassBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String icon;
        private String devTag;

        public String getIcon() {
            return icon;
        }

        public String getDevTag() {
            return devTag;
        }
    }
}
