/*
 * Holds a home's rooms, each with its devices. The nested classes are Serializable too, because
 * serializing the outer object walks into them and would fail on any nested type that was not.
 * Only a room's select flag can be changed.
 */
package com.solrelin.wywl.wygateway.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Rooms of a home, each with its devices; kept inside DeviceDateBean, so Serializable.
 */
public class MyRooms implements Serializable {

    /**
     * Null until filled from outside this class.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One room; select marks the room picked in a room chooser.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String roomName;
        private boolean select;
        private List<DevicesBean> devices;

        public int getId() {
            return id;
        }

        public String getRoomName() {
            return roomName;
        }

        public boolean isSelect() {
            return select;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        /**
         * The only setter; nothing here clears the other rooms, so keeping a single room selected
         * is up to the caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * A device placed in the room.
         */
        public static class DevicesBean implements Serializable {

            /**
             * Numeric id of the device, held apart from the devNo string.
             */
            private int id;
            private String devNo;
            private String devName;
            private String icon;
            private String category;

            public int getId() {
                return id;
            }

            public String getDevNo() {
                return devNo;
            }

            public String getDevName() {
                return devName;
            }

            public String getIcon() {
                return icon;
            }

            public String getCategory() {
                return category;
            }
        }
    }
}
