package com.solrelin.wywl.wygateway.bean;

/**
 * Countdown of a switch or socket.
 */
public class CountDownTime {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * starttime in seconds, timespan in seconds; status "userStart" while running; todo "TurnOn" or off;
     * eventid names the countdown to stop.
     */
    public static class DataBean {

        private String eventid;
        private long starttime;
        private int timespan;
        private String status;
        private String todo;

        public String getEventid() {
            return eventid;
        }

        public long getStarttime() {
            return starttime;
        }

        public int getTimespan() {
            return timespan;
        }

        public String getStatus() {
            return status;
        }

        public String getTodo() {
            return todo;
        }
    }
}
