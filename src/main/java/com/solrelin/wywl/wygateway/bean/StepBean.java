package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * One pairing step of a device class: its pairing method ("pair"), name, icon, category, the gateways it
 * requires and the first instruction to show.
 */
public class StepBean {

    private String pair;
    private String name;
    private String icon;
    private String category;
    private List<RequiresBean> requires;
    private Step1Bean step1;

    public String getPair() {
        return pair;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /** The category of what the step adds (where one kind is added). */
    public String getCategory() {
        return category;
    }

    public List<RequiresBean> getRequires() {
        return requires;
    }

    public Step1Bean getStep1() {
        return step1;
    }

    /**
     * The first instruction: a picture (may be a gif) and its text.
     */
    public static class Step1Bean {

        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
