package com.solrelin.wywl.wygateway.utils;

/**
 * Texts for the raw phase and trip-reason values a breaker reports.
 */
public class MCCBPhaseUtil {

    private static final String[] PHASES = {"无", "A相", "B相", "C相"};

    /**
     * 1, 2, 3 are phases A, B, C; 0 is none; any other value is shown as it is.
     */
    public static String getPhase(int value) {
        return value >= 0 && value < PHASES.length ? PHASES[value] : String.valueOf(value);
    }

    /**
     * 0 means no trip; any other value is shown as its fault code.
     */
    public static String getBftripreason(int value) {
        return value == 0 ? "无" : "故障代码" + value;
    }
}
