/*
 * Holds a list of warning log entries. A status envelope with code, error code, message, paging
 * counters and a unixtsms value sits beside a List of DataBean, one per entry. Each entry records
 * where the warning came from (home, room, device name and number, circuit), what it was
 * (category, type, content, icon), when it happened as date and time text, and whether it has been
 * read. Only getCircuitName does more than return its field.
 */
package com.solrelin.wywl.wygateway.bean.securitysensor;

import java.util.List;

public class SecurityWarmLogBean {
    /**
     * data : [{"category":"门磁","circuitName":"","date":"2019/10/15","devName":"DevName","devNo":"devNo","homeName":"HomeName","icon":"icon3.png","id":1,"markRead":false,"roomName":"roomName","time":"2019/10/15 10:57:32","warningContent":"传感器触发","warningType":"入侵报警"},{"category":"门磁","circuitName":"","date":"2019/10/14","devName":"DevName","devNo":"devNo","homeName":"HomeName","icon":"icon3.png","id":2,"markRead":true,"roomName":"roomName","time":"2019/10/14 10:57:32","warningContent":"传感器触发","warningType":"入侵报警"},{"category":"门磁","circuitName":"","date":"2019/10/14","devName":"DevName","devNo":"devNo","homeName":"HomeName","icon":"icon3.png","id":3,"markRead":true,"roomName":"roomName","time":"2019/10/14 10:57:33","warningContent":"传感器触发","warningType":"入侵报警"},{"category":"门磁","circuitName":"","date":"2019/10/15","devName":"DevName","devNo":"devNo","homeName":"HomeName","icon":"icon3.png","id":4,"markRead":true,"roomName":"roomName","time":"2019/10/15 10:57:35","warningContent":"传感器触发","warningType":"入侵报警"},{"category":"门磁","circuitName":"","date":"2019/10/14","devName":"DevName","devNo":"devNo","homeName":"HomeName","icon":"icon3.png","id":5,"markRead":true,"roomName":"roomName","time":"2019/10/14 10:57:35","warningContent":"传感器触发","warningType":"入侵报警"},{"category":"门磁","circuitName":"","date":"2019/10/15","devName":"DevName","devNo":"devNo","homeName":"HomeName","icon":"icon3.png","id":6,"markRead":true,"roomName":"roomName","time":"2019/10/15 10:47:36","warningContent":"传感器触发","warningType":"入侵报警"}]
     */

    private int code;
    /**
     * current and total are plain int counters; the class never compares total with the size of
     * the list.
     */
    private int current;
    private String errorcode;
    private String msg;
    private int total;
    private long unixtsms;
    /**
     * Null until setData is called. The list is stored and returned by reference, so changes made
     * through getData show up in this bean.
     */
    private List<DataBean> data;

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

    /**
     * One log entry; every field is null, 0 or false until its setter runs.
     */
    public static class DataBean {
        /**
         * category : 门磁
         * circuitName :
         * date : 2019/10/15
         * devName : DevName
         * devNo : devNo
         * homeName : HomeName
         * icon : icon3.png
         * id : 1
         * markRead : false
         * roomName : roomName
         * time : 2019/10/15 10:57:32
         * warningContent : 传感器触发
         * warningType : 入侵报警
         */

        private String category;
        private String circuitName;
        /**
         * Date and time stay as text, in the yyyy/MM/dd form seen in the sample; nothing here
         * parses or validates them.
         */
        private String date;
        private String devName;
        private String devNo;
        private String homeName;
        private String icon;
        /**
         * A plain int identifier; duplicate ids across entries are not detected.
         */
        private int id;
        /**
         * False until set, which is the same value as an entry explicitly marked unread.
         */
        private boolean markRead;
        private String roomName;
        private String time;
        private String warningContent;
        private String warningType;

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCircuitName(String circuitName) {
            this.circuitName = circuitName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public void setDevNo(String devNo) {
            this.devNo = devNo;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMarkRead(boolean markRead) {
            this.markRead = markRead;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWarningContent(String warningContent) {
            this.warningContent = warningContent;
        }

        public void setWarningType(String warningType) {
            this.warningType = warningType;
        }

        public String getCategory() {
            return category;
        }

        public String getCircuitName() {
            // Replaces a null circuit name with an empty string and stores it, so later calls skip
            // this branch and callers never receive null. An empty name passes through unchanged.
            if (circuitName==null){
                circuitName="";
            }
            return circuitName;
        }

        public String getDate() {
            return date;
        }

        /**
         * Unlike getCircuitName, this getter and the other String getters return null when the
         * field was never set.
         */
        public String getDevName() {
            return devName;
        }

        public String getDevNo() {
            return devNo;
        }

        public String getHomeName() {
            return homeName;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public boolean isMarkRead() {
            return markRead;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getTime() {
            return time;
        }

        public String getWarningContent() {
            return warningContent;
        }

        public String getWarningType() {
            return warningType;
        }
    }
}
