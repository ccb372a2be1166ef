package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Pairing steps of device classes, grouped, with sub-groups.
 */
public class DeviceClassStep {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A device class and its pairing steps.
     */
    public static class DataBean {
        private String name;
        private List<StepBean> values;
        private List<SubsBean> subs;

        public String getName() {
            return name;
        }

        public List<SubsBean> getSubs() {
            return subs;
        }

        public List<StepBean> getValues() {
            return values;
        }

        /**
         * A sub-class and its pairing steps.
         */
        public static class SubsBean {
            private String name;
            private List<StepBean> values;

            public String getName() {
                return name;
            }

            public List<StepBean> getValues() {
                return values;
            }
        }
    }
}
