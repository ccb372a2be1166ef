package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Infrared key codes of a device.
 */
public class ActionsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One key: its name code and the command to send.
     */
    public static class DataBean {

        private String code;
        private String cmd;

        public String getCode() {
            return code;
        }

        public String getCmd() {
            return cmd;
        }
    }
}
