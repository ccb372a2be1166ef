/*
 * Wraps one gateway's details in a single data object read through getters, with a nested
 * VersionBean for the running firmware and a DeviceObject for its state. devName is the one field
 * that setDevName can change.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * Detail of one gateway.
 */
public class GatewayDetailBean {

    /**
     * Not assigned in this class, so it is null until filled from outside.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The gateway.
     */
    public static class DataBean {

        private int id;
        private String devNo;
        private String category;
        private String devName;
        private String icon;
        /**
         * A plain string kept apart from the VersionBean below, which describes the running
         * firmware.
         */
        private String newVersion;
        private VersionBean version;
        private DeviceObject states;

        public int getId() {
            return id;
        }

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

        public String getNewVersion() {
            return newVersion;
        }

        public VersionBean getVersion() {
            return version;
        }

        public DeviceObject getStates() {
            return states;
        }

        /**
         * The only setter here; every other field is read-only.
         */
        public void setDevName(String devName) {
            this.devName = devName;
        }

        /**
         * Firmware a gateway runs.
         */
        public static class VersionBean {

            private String version;
            private String ip;
            /**
             * An int, not a boolean; its values are not mapped to names in this class.
             */
            private int connected;

            public String getVersion() {
                return version;
            }

            public String getIp() {
                return ip;
            }

            public int getConnected() {
                return connected;
            }
        }
    }
}
