package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Page of message-centre notifications.
 */
public class NotificationData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One notification; type picks the screen it opens (homeInvited, automation, deviceOffline...).
     */
    public static class DataBean {

        private String title;
        private String content;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
