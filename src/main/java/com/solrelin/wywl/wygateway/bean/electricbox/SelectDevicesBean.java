/*
 * Wraps the same status fields as BoxListBean (code, current, errorcode, msg, total, unixtsms)
 * around a list of DataBean groups. Each group has a roomeName and a list of DeviceListBean
 * entries carrying devNo, icon, name and a useForMaster flag. The nesting is two levels deep, so
 * reaching a device goes through getData(), then getDeviceList(), then the entry. Any of those
 * lists may be null if it was never set.
 */
package com.solrelin.wywl.wygateway.bean.electricbox;

import java.util.List;

public class SelectDevicesBean {

    private int code;
    private int current;
    private String errorcode;
    private String msg;
    private int total;
    private long unixtsms;
    /**
     * Null until setData is called; getData returns the stored reference itself.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCurrent() {
        return current;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public long getUnixtsms() {
        return unixtsms;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnixtsms(long unixtsms) {
        this.unixtsms = unixtsms;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The field and its accessors both use the spelling roomeName, so data bound to this class
         * by field or by accessor must use that exact key.
         */
        private String roomeName;
        private List<DeviceListBean> deviceList;

        public String getRoomeName() {
            return roomeName;
        }

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setRoomeName(String roomeName) {
            this.roomeName = roomeName;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        public static class DeviceListBean {

            private String devNo;
            private String icon;
            private String name;
            /**
             * A plain boolean per device. Nothing in this class limits how many devices in a list
             * have it set to true.
             */
            private boolean useForMaster;

            public String getDevNo() {
                return devNo;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public boolean isUseForMaster() {
                return useForMaster;
            }

            public void setDevNo(String devNo) {
                this.devNo = devNo;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUseForMaster(boolean useForMaster) {
                this.useForMaster = useForMaster;
            }
        }
    }
}
