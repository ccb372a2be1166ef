/*
 * Holds a page of operation or state-change records as a read-only list. Each record gives the
 * user, the time, the device and its room, the kind of operation, its content and the resulting
 * state, through getters only.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Page of device operation or state-change records.
 */
public class OperationBeanNew {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record; time is in seconds.
     */
    public static class DataBean {

        private String user;
        /**
         * Seconds, so multiply by 1000 for millisecond-based time APIs: 90 becomes 90000.
         */
        private long time;
        private String devName;
        private String roomName;
        private String operationType;
        private String content;
        private String state;

        public String getUser() {
            return user;
        }

        public long getTime() {
            return time;
        }

        public String getDevName() {
            return devName;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getOperationType() {
            return operationType;
        }

        public String getContent() {
            return content;
        }

        public String getState() {
            return state;
        }
    }
}
