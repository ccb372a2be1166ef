/*
 * Gson model of one multi-circuit controller: its market code and puid, its circuits in subs, and
 * a ControlBean with the ability name and the open and close payloads kept at the controller
 * level. Each SubsBean carries the server's view of a circuit: whether it is added and whether it
 * is the user's, its room, and its live states as a DeviceObject. It also holds devNameLs and
 * myRooms, which the app sets while the user picks a name and room.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * A multi-circuit controller with its sub-devices and the payloads that open or close them.
 */
public class CircuitData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The controller.
     */
    public static class DataBean {

        private List<SubsBean> subs;
        private ControlBean control;
        private String marketCode;
        private String puid;

        public List<SubsBean> getSubs() {
            return subs;
        }

        public ControlBean getControl() {
            return control;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public String getPuid() {
            return puid;
        }

        /**
         * One circuit; devNameLs and myRooms hold the name and room being chosen before it is added.
         */
        public static class SubsBean {

            private String devNo;
            private String devName;
            private String devNameLs;
            private String icon;
            private String tag;
            private String category;
            /**
             * Primitive booleans, so a reply leaving them out reads as false.
             */
            private boolean added;
            private boolean mine;
            private String roomName;
            private MyRooms myRooms;
            /**
             * Read through DeviceObject's own adapter, so reported fields without a member are
             * kept.
             */
            private DeviceObject states;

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

            public void setDevNameLs(String devNameLs) {
                this.devNameLs = devNameLs;
            }

            public void setMyRooms(MyRooms myRooms) {
                this.myRooms = myRooms;
            }
        }

        /**
         * Ability to call and the payloads (JSON objects) that open and close a circuit.
         */
        public static class ControlBean {

            private String ability;
            /**
             * Kept as Object so any JSON shape passes through; Gson turns a JSON object here into
             * a map, which must be serialized again to be sent.
             */
            private Object open;
            private Object close;

            public String getAbility() {
                return ability;
            }

            public Object getOpen() {
                return open;
            }

            public Object getClose() {
                return close;
            }
        }
    }
}
