/*
 * Status envelope of code, current, errorcode, msg, total and unixtsms around a single SetPriceEle
 * stored in the field data.
 */
package com.solrelin.wywl.wygateway.bean.electricbox;

//设置电价返回数据
public class SetProceData {

    private int code;
    private int current;
    /**
     * The accessors for this field are named getSetPriceEle and setSetPriceEle rather than after
     * data. A mapper binding by field name therefore uses the key data, while one binding by bean
     * accessors sees a property named setPriceEle.
     */
    private SetPriceEle data;
    private String errorcode;
    private String msg;
    private int total;
    private long unixtsms;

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

    public SetPriceEle getSetPriceEle() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public long getUnixtsms() {
        return unixtsms;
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

    public void setSetPriceEle(SetPriceEle data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnixtsms(long unixtsms) {
        this.unixtsms = unixtsms;
    }

}
