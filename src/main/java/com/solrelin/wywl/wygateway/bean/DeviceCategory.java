/*
 * Gson model of the infrared remote kinds; each DataBean pairs a category code with the name shown
 * for it.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Kinds of remote an infrared hub can add.
 */
public class DeviceCategory {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String category;
        private String categoryName;

        public String getCategory() {
            return category;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
