/*
 * Describes one circuit with int ids (id, boxId, homeId, ownerId, parentCircuit), text fields such
 * as name, devName, devNo, icon and createTime, an int number and type, a statistics flag and a
 * nested DevState object. BoxListBean.DataBean holds lists of these. The class only stores and
 * returns values, with no validation or conversion.
 */
package com.solrelin.wywl.wygateway.bean.electricbox;

public class CircuitListBean {

    private int boxId;
    /**
     * Held as a string exactly as set; no date parsing takes place here.
     */
    private String createTime;
    private String devName;
    private String devNo;
    /**
     * A separate DevState object held by reference. It is null until setDevState is called, so
     * reading getDevState().getState() needs a null check first.
     */
    private DevState devState;
    private boolean enableStatistics;
    private int homeId;
    private String icon;
    private int id;
    private String name;
    private int number;
    private int ownerId;
    /**
     * Stores the parent as an int id and, separately, as parentCircuitName; the two are not kept
     * in sync here.
     */
    private int parentCircuit;
    private String parentCircuitName;
    /**
     * An unchecked int, as in BoxListBean.DataBean, so any value is accepted.
     */
    private int type;

    public int getBoxId() {
        return boxId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevNo() {
        return devNo;
    }

    public DevState getDevState() {
        return devState;
    }

    public boolean isEnableStatistics() {
        return enableStatistics;
    }

    public int getHomeId() {
        return homeId;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getParentCircuit() {
        return parentCircuit;
    }

    public String getParentCircuitName() {
        return parentCircuitName;
    }

    public int getType() {
        return type;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public void setDevState(DevState devState) {
        this.devState = devState;
    }

    public void setEnableStatistics(boolean enableStatistics) {
        this.enableStatistics = enableStatistics;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setParentCircuit(int parentCircuit) {
        this.parentCircuit = parentCircuit;
    }

    public void setParentCircuitName(String parentCircuitName) {
        this.parentCircuitName = parentCircuitName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
