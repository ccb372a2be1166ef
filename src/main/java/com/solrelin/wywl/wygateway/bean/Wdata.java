/*
 * Holds a code, current, msg and total alongside a list of named DataBean groups. Each group
 * carries a list of StatesBean entries with an identity, image, name, unit, a double value and a
 * scale factor. The only logic is getScaleFactor, which converts the stored scale-factor string
 * into a float on each call using Android's TextUtils and Float.parseFloat. Every other member is
 * a plain accessor.
 */
package com.solrelin.wywl.wygateway.bean;

import android.text.TextUtils;

import java.util.List;

public class Wdata {

    private int code;
    private int current;
    private String msg;
    private int total;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCurrent() {
        return current;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private List<StatesBean> states;

        public String getName() {
            return name;
        }

        public List<StatesBean> getStates() {
            return states;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStates(List<StatesBean> states) {
            this.states = states;
        }

        public static class StatesBean {

            private String abilityIdentity;
            private String image;
            private String name;
            /**
             * Stored as text and parsed on every read. setScaleFactor therefore accepts a value
             * that is not a number, and the failure only appears later when getScaleFactor is
             * called.
             */
            private String scaleFactor;
            private String unit;
            private double value;

            public String getAbilityIdentity() {
                return abilityIdentity;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            // An empty scale factor is reported as 0
            public float getScaleFactor() {
                // TextUtils.isEmpty is true for both null and a zero-length string, so either one
                // gives 0f. A string of only spaces is not empty, so it goes on to parseFloat.
                if (TextUtils.isEmpty(scaleFactor)) {
                    return 0f;
                } else {
                    // Throws NumberFormatException for text that is not a float, including an
                    // all-space string. For example, "0.01" returns 0.01f, and " 2 " returns 2.0f
                    // because parseFloat trims surrounding whitespace.
                    return Float.parseFloat(scaleFactor);
                }
            }

            public String getUnit() {
                return unit;
            }

            public double getValue() {
                return value;
            }

            public void setAbilityIdentity(String abilityIdentity) {
                this.abilityIdentity = abilityIdentity;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setScaleFactor(String scaleFactor) {
                this.scaleFactor = scaleFactor;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(double value) {
                this.value = value;
            }
        }
    }
}
