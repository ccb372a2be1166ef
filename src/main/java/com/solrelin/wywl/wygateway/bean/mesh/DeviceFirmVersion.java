/*
 * The firmware version query reply: canUpdate says whether a newer firmware exists, and version
 * names it.
 */
package com.solrelin.wywl.wygateway.bean.mesh;

/**
 * 固件版本查询的回复
 */
public class DeviceFirmVersion {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 是否有可升级的新固件 */
        private boolean canUpdate;
        /** 新固件版本 */
        private String version;

        /**
         * The getter is named isCanUpdate, but Gson fills the field canUpdate itself; when the
         * reply omits it, the value stays false.
         */
        public boolean isCanUpdate() {
            return canUpdate;
        }

        public String getVersion() {
            return version;
        }
    }
}
