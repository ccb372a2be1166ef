package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Page of home invitations addressed to the user.
 */
public class InvitationListData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One invitation; status reads "待接受" while it is pending.
     */
    public static class DataBean {

        private int invitationId;
        private String title;
        private String content;
        private String time;
        private String status;

        public int getInvitationId() {
            return invitationId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
