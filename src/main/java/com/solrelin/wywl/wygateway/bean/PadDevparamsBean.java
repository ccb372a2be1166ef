/*
 * Holds a scene panel's parameters, each with a getter and a setter, so the same object can be
 * read and then changed. Keys go in map as name and instruction pairs, and linked devices go in
 * devMap with icon, name and order.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Parameters of a scene panel: key count (type), output type, keys and linked devices.
 */
public class PadDevparamsBean {

    private int type;
    private int putType;
    /**
     * Nothing here checks that this list holds as many keys as type says; the two are set
     * independently.
     */
    private List<MapBean> map;
    private List<DevMapBean> devMap;

    public int getType() {
        return type;
    }

    public int getPutType() {
        return putType;
    }

    public List<MapBean> getMap() {
        return map;
    }

    public List<DevMapBean> getDevMap() {
        return devMap;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPutType(int putType) {
        this.putType = putType;
    }

    public void setMap(List<MapBean> map) {
        this.map = map;
    }

    public void setDevMap(List<DevMapBean> devMap) {
        this.devMap = devMap;
    }

    /**
     * One key.
     */
    public static class MapBean {

        private String name;
        private String instruction;

        public String getName() {
            return name;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }
    }

    /**
     * One linked device; order is its position.
     */
    public static class DevMapBean {

        private String icon;
        private String name;
        /**
         * Has a setter but no getter, so the position can be set but not read back through this
         * class.
         */
        private int order;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
