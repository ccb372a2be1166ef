/*
 * Holds one received push message: an int type, a title, the content text, and an Extra carrying
 * the device and event fields the message refers to. Every field has a plain getter and setter,
 * with no checks or conversion.
 */
package com.solrelin.wywl.wygateway.service;

/**
 * @Description: 收到的推送数据
 */

public class PushData {

    /**
     * Message type as an int. This class attaches no meaning to its values.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Stays null until setExtra is called, so code reading getExtra must allow for null.
     */
    private Extra extra;

    public String getContent() {
        return content;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested holder for the push's device details. All four fields are strings and stay
     * null until their setters are called.
     */
    public static class Extra {
        /**
         * 设备NO
         */
        private String devNo;
        /**
         * 事件ID
         */
        private String eventId;

        /**
         * category and devCategory are kept as separate strings, and nothing in this class links
         * one to the other.
         */
        private String category;

        private String devCategory;


        public String getCategory() {
            return category;
        }

        public String getDevCategory() {
            return devCategory;
        }

        public String getDevNo() {
            return devNo;
        }

        public String getEventId() {
            return eventId;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDevCategory(String devCategory) {
            this.devCategory = devCategory;
        }

        public void setDevNo(String devNo) {
            this.devNo = devNo;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }
    }
}
