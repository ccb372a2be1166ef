package com.solrelin.wywl.wygateway.bean;

/**
 * A device linked to a gateway, as listed under it; id is the device number.
 */
public class GatewayChildBean {

    private String name;
    private String id;
    private String icon;
    private String category;

    public GatewayChildBean(String name, String id, String icon, String category) {
        this.name = name;
        this.id = id;
        this.icon = icon;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getCategory() {
        return category;
    }
}
