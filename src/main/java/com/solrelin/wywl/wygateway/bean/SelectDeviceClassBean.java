package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** Reply of GET /v3/Products/typeicons/{category}: the icons a device of the category may take. */
public class SelectDeviceClassBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One icon and the device tag it stands for. */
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
