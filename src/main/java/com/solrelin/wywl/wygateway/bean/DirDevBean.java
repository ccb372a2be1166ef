/*
 * Holds a gateway's sub-device list that is read through getters only, except for two setters on
 * each entry for values the user picks before adding it. Each entry carries a MyRooms room list
 * and a DeviceObject state, so those types travel with it.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Sub-devices a gateway reports; added tells whether each is already in the home.
 */
public class DirDevBean {

    /**
     * No constructor or setter assigns this list, so it stays null until something outside the
     * class fills it; check for null and empty before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One sub-device; devNameLs and myRooms hold the name and room being chosen before it is added.
     */
    public static class DataBean {

        private String devNo;
        private String devName;
        private String devNameLs;
        private String icon;
        private String tag;
        private String category;
        private boolean added;
        private boolean mine;
        private String roomName;
        /**
         * Null until setMyRooms is called.
         */
        private MyRooms myRooms;
        private DeviceObject states;
        /**
         * Typed as Object, so its shape is not fixed here and a reader has to inspect or cast it.
         */
        private Object control;
        private boolean enableRemoteControl;
        private String marketCode;
        private String puid;

        public String getDevNo() {
            return devNo;
        }

        public String getDevName() {
            return devName;
        }

        public String getDevNameLs() {
            return devNameLs;
        }

        public String getIcon() {
            return icon;
        }

        public String getTag() {
            return tag;
        }

        public String getCategory() {
            return category;
        }

        public boolean isAdded() {
            return added;
        }

        public boolean isMine() {
            return mine;
        }

        public String getRoomName() {
            return roomName;
        }

        public MyRooms getMyRooms() {
            return myRooms;
        }

        public DeviceObject getStates() {
            return states;
        }

        public Object getControl() {
            return control;
        }

        public boolean isEnableRemoteControl() {
            return enableRemoteControl;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public String getPuid() {
            return puid;
        }

        /**
         * devName has no setter, so the chosen name is kept here, apart from the name the gateway
         * reported.
         */
        public void setDevNameLs(String devNameLs) {
            this.devNameLs = devNameLs;
        }

        public void setMyRooms(MyRooms myRooms) {
            this.myRooms = myRooms;
        }
    }
}
