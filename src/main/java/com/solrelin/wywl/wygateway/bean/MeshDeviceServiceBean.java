package com.solrelin.wywl.wygateway.bean;

import java.io.Serializable;

/**
 * Service data of a mesh device.
 */
public class MeshDeviceServiceBean {

    /**
     * Data of the device.
     */
    public static class DataBean {

        /**
         * One state value; passed to the data screen as an Intent extra.
         */
        public static class StatesBean implements Serializable {
        }
    }
}
