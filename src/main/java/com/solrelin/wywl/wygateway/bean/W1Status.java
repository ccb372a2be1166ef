/*
 * A switch's status reply: a list of warning icons and a list of measured states. Each state gives
 * its value and scaleFactor as text, so the shown number is the product of the two once both are
 * parsed. For example, value "2205" with scaleFactor "0.1" and unit "V" gives 220.5 V. Either list
 * may be null when the reply omits it.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Warning icons and measured values of a switch.
 */
public class W1Status {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Icons and values.
     */
    public static class DataBean {

        private List<WarnIconsBean> warnIcons;
        private List<StatesBean> states;

        public List<WarnIconsBean> getWarnIcons() {
            return warnIcons;
        }

        public List<StatesBean> getStates() {
            return states;
        }

        /**
         * One warning icon.
         */
        public static class WarnIconsBean {

            /**
             * Kept as sent; it is only the string the reply gives for this icon.
             */
            private String icon;

            public String getIcon() {
                return icon;
            }
        }

        /**
         * One value: value times scaleFactor, in unit.
         */
        public static class StatesBean {

            private String name;
            private String value;
            /**
             * Both value and scaleFactor are text, so Float.parseFloat on an empty or null one
             * throws; check them before multiplying.
             */
            private String scaleFactor;
            private String unit;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getScaleFactor() {
                return scaleFactor;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
