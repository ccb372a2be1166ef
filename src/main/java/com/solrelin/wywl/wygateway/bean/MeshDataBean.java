/*
 * One data-grid cell. Each constructor sets either a drawable resource id or an image address,
 * plus name, value and unit, and nothing changes them afterwards.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * 设备实时数据表格中的一项：图标（本地资源或网络地址）、名称、数值、单位
 */
public class MeshDataBean {
    private int imgRes;
    private String imgUrl;
    private String name;
    private String value;
    private String unit;

    /**
     * Leaves imgUrl null, which tells a reader that imgRes is the one to use.
     */
    public MeshDataBean(int imgRes, String name, String value, String unit) {
        this.imgRes = imgRes;
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    /**
     * Leaves imgRes at 0.
     */
    public MeshDataBean(String imgUrl, String name, String value, String unit) {
        this.imgUrl = imgUrl;
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
