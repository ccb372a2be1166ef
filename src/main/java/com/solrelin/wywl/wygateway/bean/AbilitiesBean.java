/*
 * Describes one device ability: identifying strings, a numeric type and id, a config string,
 * payload and topic templates, and a list of option entries held in the nested OptionsBeanX. Each
 * OptionsBeanX carries its own identity, data type, position index, selection flag, spec name, a
 * nested list and min/max bounds typed as Object. The bound setters turn any Double into a whole
 * long, so callers reading getMin or getMax may get a Long, or else whatever non-Double object was
 * passed in. Both classes implement Serializable, so list contents must also be serializable for
 * an instance to be written out.
 */
package com.solrelin.wywl.wygateway.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AbilitiesBean implements Serializable {

    private String abilityIdentity;
    private String abilityName;
    private int abilityType;
    private String config;
    private String dataType;
    private int id;
    private String payloadTemplate;
    /**
     * The setter stores the given list reference itself and the getter hands back that same list,
     * so changes made through any holder are seen by all of them.
     */
    private List<OptionsBeanX> options;
    private String topicTemplate;

    public String getAbilityIdentity() {
        return abilityIdentity;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public int getAbilityType() {
        return abilityType;
    }

    public String getConfig() {
        return config;
    }

    public String getDataType() {
        return dataType;
    }

    public int getId() {
        return id;
    }

    public String getPayloadTemplate() {
        return payloadTemplate;
    }

    public List<OptionsBeanX> getOptions() {
        return options;
    }

    public String getTopicTemplate() {
        return topicTemplate;
    }

    public void setAbilityIdentity(String abilityIdentity) {
        this.abilityIdentity = abilityIdentity;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilityType(int abilityType) {
        this.abilityType = abilityType;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayloadTemplate(String payloadTemplate) {
        this.payloadTemplate = payloadTemplate;
    }

    public void setOptions(List<OptionsBeanX> options) {
        this.options = options;
    }

    public void setTopicTemplate(String topicTemplate) {
        this.topicTemplate = topicTemplate;
    }

    public static class OptionsBeanX implements Serializable {
        private String abilityIdentity;
        private String abilityName;
        private String dataType;
        private int index;
        /**
         * Stays null until set; after setMax or setMin it holds a Long when a Double was given,
         * otherwise the passed object as is, so an Integer remains an Integer.
         */
        private Object max;
        private Object min;
        private boolean select;
        private String specName;
        private List<OptionsBean> options;

        public String getAbilityIdentity() {
            return abilityIdentity;
        }

        public String getAbilityName() {
            return abilityName;
        }

        public String getDataType() {
            return dataType;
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

        public boolean isSelect() {
            return select;
        }

        public String getSpecName() {
            return specName;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setAbilityIdentity(String abilityIdentity) {
            this.abilityIdentity = abilityIdentity;
        }

        public void setAbilityName(String abilityName) {
            this.abilityName = abilityName;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * A Double goes through new BigDecimal and longValue, which drops the fraction toward
         * zero: 100.0 becomes 100L, 12.7 becomes 12L and -3.9 becomes -3L; NaN or infinity makes
         * the BigDecimal constructor throw NumberFormatException.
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
         * Same conversion as setMax, so a min of 0.5 is stored as 0L, and a range given as 0.5 to
         * 1.5 ends up as 0 to 1.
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

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }
    }
}
