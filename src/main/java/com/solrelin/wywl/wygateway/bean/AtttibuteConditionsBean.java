/*
 * Holds one attribute condition for a device, keyed by device number, ability identity and an
 * index, with a category, a type and min/max bounds. Unlike AbilitiesBean it does not implement
 * Serializable.
 */
package com.solrelin.wywl.wygateway.bean;

import java.math.BigDecimal;

public class AtttibuteConditionsBean {

    private String abilityIdentity;
    private String category;
    private String devNo;
    private int id;
    private int index;
    /**
     * Typed as Object; the setters store a Long when given a Double, otherwise the passed value
     * unchanged.
     */
    private Object max;
    private Object min;
    private String type;


    public String getAbilityIdentity() {
        return abilityIdentity;
    }

    public String getCategory() {
        return category;
    }

    public String getDevNo() {
        return devNo;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public Object getMax() {
        return max;
    }

    public Object getMin() {
        return min;
    }

    public String getType() {
        return type;
    }

    public void setAbilityIdentity(String abilityIdentity) {
        this.abilityIdentity = abilityIdentity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Truncates a Double toward zero through BigDecimal.longValue, so 25.9 is kept as 25L; NaN or
     * infinity throws NumberFormatException from the BigDecimal constructor.
     */
    public void setMax(Object max) {
        if (max instanceof Double) {
            double dd = (double) max;
            BigDecimal big = new BigDecimal(dd);
            long num = big.longValue();
            this.max = num;
        } else
            this.max = max;
    }

    /**
     * Mirrors setMax: -0.5 becomes 0L, while an Integer or String is kept as is.
     */
    public void setMin(Object min) {
        if (min instanceof Double) {
            double newMin= (double) min;
            BigDecimal big = new BigDecimal(newMin);
            long num = big.longValue();
            this.min = num;
        } else
            this.min = min;
    }

    public void setType(String type) {
        this.type = type;
    }
}
