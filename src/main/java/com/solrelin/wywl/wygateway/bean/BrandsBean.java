package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Brands of an infrared category (brandEn, brandCn), or the models of one brand (modelCode, cmdSeq).
 */
public class BrandsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String brandEn;
        private String brandCn;
        private String modelCode;
        private int cmdSeq;

        public String getBrandEn() {
            return brandEn;
        }

        public String getBrandCn() {
            return brandCn;
        }

        public String getModelCode() {
            return modelCode;
        }

        public int getCmdSeq() {
            return cmdSeq;
        }
    }
}
