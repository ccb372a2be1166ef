/*
 * Plain data holder: the outer object carries the integers code, current and total, the strings
 * errorcode and msg, a long unixtsms and a list of DataBean rows. Each DataBean carries five
 * strings named eventName, operator, time, userName and userNickName. No method does more than
 * read or write one field, so nothing here checks, converts or orders values, and their content is
 * whatever the setters received.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

public class W3ZDirecturentLogBean {

    private int code;
    private int current;
    private String errorcode;
    private String msg;
    private int total;
    private long unixtsms;
    /**
     * Null until setData is called. getData hands back this same list reference, so changes made
     * through it show up here, and callers must handle null.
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

        private String eventName;
        private String operator;
        /**
         * Kept as a raw string with no parsing, so its format is exactly whatever setTime
         * received.
         */
        private String time;
        private String userName;
        private String userNickName;

        public String getEventName() {
            return eventName;
        }

        public String getOperator() {
            return operator;
        }

        public String getTime() {
            return time;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }
}
