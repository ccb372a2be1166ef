package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Pairing steps of device classes, grouped, with sub-groups.
 */
public class DeviceClassStep {

    /**
     * A device class and its pairing steps.
     */
    public static class DataBean {

        private List<StepBean> values;

        public List<StepBean> getValues() {
            return values;
        }

        /**
         * A sub-class and its pairing steps.
         */
        public static class SubsBean {

            private List<StepBean> values;

            public List<StepBean> getValues() {
                return values;
            }
        }
    }
}
