/*
 * Holds a mesh device's parameters in three levels: named groups, each with a list of ItemsBeanX,
 * each wrapping a list of ItemsBean settings. A caller walks data, then getItems twice, to reach a
 * setting. Every level is read-only. The sid, value and enabled fields match those that
 * MeshSetParametersBean carries.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Parameter groups of a mesh device.
 */
public class HttpMeshDataBean {

    /**
     * Null until filled from outside; no level here guards against a null list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A named group.
     */
    public static class DataBean {

        private String name;
        private List<ItemsBeanX> items;

        public String getName() {
            return name;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        /**
         * Items of the group.
         */
        public static class ItemsBeanX {

            private List<ItemsBean> items;

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * One setting.
             */
            public static class ItemsBean {

                private String itemCN;
                private boolean enabled;
                private int sid;
                private int value;
                /** Range and display: value / scale with unit; no slider when min and max are both 0. */
                private int min;
                private int max;
                /**
                 * All fields are int, so divide in floating point to keep the fraction. For
                 * example, value 255 with scale 10 gives 25 in int arithmetic but 25.5 as a float.
                 */
                private int scale;
                private String unit;

                public String getItemCN() {
                    return itemCN;
                }

                public boolean isEnabled() {
                    return enabled;
                }

                public int getSid() {
                    return sid;
                }

                public int getValue() {
                    return value;
                }

                public int getMin() {
                    return min;
                }

                public int getMax() {
                    return max;
                }

                public int getScale() {
                    return scale;
                }

                public String getUnit() {
                    return unit;
                }
            }
        }
    }
}
