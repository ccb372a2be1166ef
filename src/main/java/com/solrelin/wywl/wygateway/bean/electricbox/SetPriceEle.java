/*
 * Holds a calcType, a fixedPrice string, a homeId and a list of PowerPriceRulesBean entries, each
 * with start and end time strings and a double price. SetProceData exposes one of these through
 * getSetPriceEle. Both fixedPrice and the rule list are kept side by side, and nothing here
 * chooses between them or checks calcType.
 */
package com.solrelin.wywl.wygateway.bean.electricbox;

import java.util.List;

public class SetPriceEle {

    private int calcType;
    /**
     * The fixed price is a string while each rule's price is a double, so the two cannot be
     * compared without parsing.
     */
    private String fixedPrice;
    private int homeId;
    private List<PowerPriceRulesBean> powerPriceRules;

    public int getCalcType() {
        return calcType;
    }

    public String getFixedPrice() {
        return fixedPrice;
    }

    public int getHomeId() {
        return homeId;
    }

    public List<PowerPriceRulesBean> getPowerPriceRules() {
        return powerPriceRules;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setPowerPriceRules(List<PowerPriceRulesBean> powerPriceRules) {
        this.powerPriceRules = powerPriceRules;
    }

    public static class PowerPriceRulesBean {

        private String endTime;
        private double price;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public double getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
