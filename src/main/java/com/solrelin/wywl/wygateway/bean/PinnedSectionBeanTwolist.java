package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * A section of the invitation list: the day and the invitations of that day.
 */
public class PinnedSectionBeanTwolist {

    private String time;
    private List<InvitationListData.DataBean> details;

    public PinnedSectionBeanTwolist(String time, List<InvitationListData.DataBean> details) {
        this.time = time;
        this.details = details;
    }

    public String getTime() {
        return time;
    }

    public List<InvitationListData.DataBean> getDetails() {
        return details;
    }
}
