/*
 * Turns a flat list of invitations into one PinnedSectionBeanTwolist per day. Days appear in the
 * order they first occur in the list, and the items in each section keep their original order.
 */
package com.solrelin.wywl.wygateway.utils;

import com.solrelin.wywl.wygateway.bean.InvitationListData;
import com.solrelin.wywl.wygateway.bean.PinnedSectionBeanTwolist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Regroups flat lists into day sections, keeping the server's order.
 */
public class ReMapListUtils {

    /**
     * Invitations grouped by the day part of their time ("2019/10/15 10:57:32" → "2019/10/15").
     */
    public static ArrayList<PinnedSectionBeanTwolist> getData(List<InvitationListData.DataBean> list) {
        // LinkedHashMap keeps days in first-seen order, so the sections follow the server's order
        // and are not sorted.
        Map<String, List<InvitationListData.DataBean>> days = new LinkedHashMap<>();
        if (list != null) {
            for (InvitationListData.DataBean bean : list) {
                // A null time counts as an empty string, so every such item goes into one section
                // with an empty day.
                String time = bean.getTime() == null ? "" : bean.getTime().trim();
                int space = time.indexOf(' ');
                // Text with no space is used whole as the day; trim means a leading space cannot
                // produce an empty day from a valid time.
                String day = space > 0 ? time.substring(0, space) : time;
                List<InvitationListData.DataBean> items = days.get(day);
                // The first item of a new day creates that day's list; later items of the same day
                // are appended to it.
                if (items == null) {
                    items = new ArrayList<>();
                    days.put(day, items);
                }
                items.add(bean);
            }
        }
        // A null or empty input list gives an empty section list, not null.
        ArrayList<PinnedSectionBeanTwolist> sections = new ArrayList<>();
        for (Map.Entry<String, List<InvitationListData.DataBean>> entry : days.entrySet()) {
            sections.add(new PinnedSectionBeanTwolist(entry.getKey(), entry.getValue()));
        }
        return sections;
    }
}
