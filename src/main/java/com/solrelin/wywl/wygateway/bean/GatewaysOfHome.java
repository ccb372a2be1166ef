/*
 * Holds the gateways of the current home; each entry reads its identity, brand, type, firmware and
 * DeviceObject state through getters. The three permission strings work the other way round: they
 * have setters and no getters, so code that sets them cannot read them back through this class.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Gateways of the current home.
 */
public class GatewaysOfHome {

    /**
     * No constructor or setter fills this list here, so it is null until set from outside; check
     * for null and empty before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One gateway; the can* flags are the user's rights on it ("yes"/"no").
     */
    public static class DataBean {

        private String devNo;
        private String category;
        private String devName;
        private String icon;
        private String brand;
        private int devType;
        private String marketCode;
        /**
         * This VersionBean differs from the one in GatewayDetailBean: it has no connected field.
         */
        private VersionBean version;
        /**
         * The offered firmware string, kept apart from version.
         */
        private String newVersion;
        private DeviceObject states;
        private String canDelete;
        private String canRead;
        private String canWrite;

        public String getDevNo() {
            return devNo;
        }

        public String getCategory() {
            return category;
        }

        public String getDevName() {
            return devName;
        }

        public String getIcon() {
            return icon;
        }

        public String getBrand() {
            return brand;
        }

        public int getDevType() {
            return devType;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public VersionBean getVersion() {
            return version;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public DeviceObject getStates() {
            return states;
        }

        /**
         * Takes any string; nothing here checks that it is "yes" or "no".
         */
        public void setCanDelete(String canDelete) {
            this.canDelete = canDelete;
        }

        public void setCanRead(String canRead) {
            this.canRead = canRead;
        }

        public void setCanWrite(String canWrite) {
            this.canWrite = canWrite;
        }

        /**
         * Firmware a gateway runs.
         */
        public static class VersionBean {

            private String version;
            private String ip;

            public String getVersion() {
                return version;
            }

            public String getIp() {
                return ip;
            }
        }
    }
}
