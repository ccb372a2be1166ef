package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** Reply of GET /v4/tuya/ota/{deviceId}/check: the firmware of each module of a Tuya device. */
public class FirmDate {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One module: its type, the version it runs and the newest version offered. */
    public static class DataBean {
        private int type;
        private String currentVersion;
        private String version;

        public int getType() {
            return type;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getVersion() {
            return version;
        }
    }
}
