/*
 * The SIM card details of a 4G device, kept as the reply gives them. All twelve values are
 * Strings, and nothing here parses them into numbers or dates, so a caller that needs arithmetic
 * or date handling must parse them itself and handle null or empty text.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * SIM card of a 4G device.
 */
public class SimCardInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Card, package and flow figures.
     */
    public static class DataBean {

        private String iccid;
        private String msisdn;
        private String imsi;
        private String packageName;
        /**
         * Gson maps field names unchanged, so these capitalised names (CState, WState, ADate,
         * TPFlow, UPFlow, LPFlow) must match the reply's keys letter for letter. Renaming one
         * silently leaves it null.
         */
        private String CState;
        private String WState;
        private String ADate;
        /**
         * effDate and invDate are raw text; this class neither checks nor formats them.
         */
        private String effDate;
        private String invDate;
        private String TPFlow;
        private String UPFlow;
        private String LPFlow;

        public String getIccid() {
            return iccid;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public String getImsi() {
            return imsi;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getCState() {
            return CState;
        }

        public String getWState() {
            return WState;
        }

        public String getADate() {
            return ADate;
        }

        public String getEffDate() {
            return effDate;
        }

        public String getInvDate() {
            return invDate;
        }

        public String getTPFlow() {
            return TPFlow;
        }

        public String getUPFlow() {
            return UPFlow;
        }

        public String getLPFlow() {
            return LPFlow;
        }
    }
}
