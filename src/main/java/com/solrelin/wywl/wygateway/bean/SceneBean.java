package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Scenes of a home, as GET /v3/scenes answers them.
 */
public class SceneBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
