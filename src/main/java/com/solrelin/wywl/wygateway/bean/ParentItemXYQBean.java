package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * A group of found devices sharing a device tag, with the group's icon.
 */
public class ParentItemXYQBean {

    private String devTag;
    private int icon;
    private List<DeviceDateBean> data;

    public String getDevTag() {
        return devTag;
    }

    public int getIcon() {
        return icon;
    }

    public List<DeviceDateBean> getData() {
        return data;
    }

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setData(List<DeviceDateBean> data) {
        this.data = data;
    }
}
