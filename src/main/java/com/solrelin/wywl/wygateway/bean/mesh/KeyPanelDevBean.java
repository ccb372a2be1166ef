/*
 * A scene panel's key configuration: its mounting (putType) and a list with one action per key.
 * Each MapBean ties a key's order to an action of type 1 (scene) or 2 (device), with its target
 * and name. Because equality and hashing use order alone, list lookups on map find a key's entry
 * whatever action it holds. getMap returns the live list, so adding to or removing from it changes
 * this bean.
 */
package com.solrelin.wywl.wygateway.bean.mesh;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景面板的按键配置（devParams.keyParams）
 */
public class KeyPanelDevBean {
    /** 0：竖装；1：横装 */
    private int putType;
    /**
     * A new object starts with an empty, modifiable list, so entries can be added through getMap
     * without a null check.
     */
    private List<MapBean> map = new ArrayList<>();

    public int getPutType() {
        return putType;
    }

    public void setPutType(int putType) {
        this.putType = putType;
    }

    public List<MapBean> getMap() {
        return map;
    }

    /**
     * 一个按键的动作；同一按键（order）只有一个动作
     */
    public static class MapBean {
        /**
         * The key number; it is the only thing equals and hashCode look at.
         */
        private int order;
        /** 1：场景；2：设备 */
        private int actionType;
        /**
         * Public and without accessors, unlike the other fields, so it is read and written
         * directly.
         */
        public int sceneId;
        private String actionName;
        /**
         * Has a setter but no getter; it is only written from app code.
         */
        private String targetId;
        private String instruction;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getInstruction() {
            return instruction;
        }

        /**
         * Two entries with the same order are equal even if their actions differ. For example,
         * map.remove(bean with order 2) removes the first order-2 entry, so replacing a key's
         * action means removing the old entry and then adding the new one.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof MapBean && ((MapBean) o).order == order;
        }

        /**
         * Agrees with equals, so a HashSet of MapBeans keeps at most one entry per order.
         */
        @Override
        public int hashCode() {
            return order;
        }
    }
}
