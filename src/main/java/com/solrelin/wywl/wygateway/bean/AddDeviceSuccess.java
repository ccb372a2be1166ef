/*
 * Reply of adding a device, filled by Gson. The nested DataBean is the new device: getters give
 * what the server sent, and setters hold the name, icon, tag and room the user changes on the
 * completion screen.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * Reply of adding a device; data is the new device, edited on the completion screen.
 */
public class AddDeviceSuccess {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The device just added.
     */
    public static class DataBean {

        private String devNo;
        private String category;
        private String categoryName;
        private String devName;
        private String icon;
        private String protoInfo;
        /**
         * devTag has only a setter here; it is written but never read.
         */
        private String devTag;
        /**
         * A primitive int, so a reply without roomId reads as 0.
         */
        private int roomId;
        private String roomName;

        public String getDevNo() {
            return devNo;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDevName() {
            return devName;
        }

        public String getIcon() {
            return icon;
        }

        public String getProtoInfo() {
            return protoInfo;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDevTag(String devTag) {
            this.devTag = devTag;
        }

        /**
         * Room id and room name are set separately; callers must set both to keep them matching.
         */
        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }
}
