package com.solrelin.wywl.wygateway.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Rounding of measured values for display.
 */
public class DoubleUtils {

    /** The value rounded half-up to 2 decimals. */
    public static double get2Double(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The value as text with exactly 2 decimals, e.g. 3.5 gives "3.50". */
    public static String getDouble(double value) {
        return new DecimalFormat("0.00").format(get2Double(value));
    }
}
