package com.solrelin.wywl.wygateway.bean;

/**
 * A device's timer: at time ("HH:mm") on the weekdays of weeks ("1,2,...,7", Monday = 1; empty =
 * once) it does todo ("TurnOn" or "TurnOff"); enable 1 = on.
 */
public class TimerBean {

    private String uid;
    private String todo;
    private String time;
    private String weeks;
    private int enable;

    public String getUid() {
        return uid;
    }

    public String getTodo() {
        return todo;
    }

    public String getTime() {
        return time;
    }

    public String getWeeks() {
        return weeks;
    }

    public int getEnable() {
        return enable;
    }
}
