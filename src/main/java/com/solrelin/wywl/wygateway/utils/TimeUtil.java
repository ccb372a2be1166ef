package com.solrelin.wywl.wygateway.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the log screens. Day strings are "yyyy-MM-dd" everywhere: getTimeYMD and
 * getcurrentTime2 give the same text for today, which the screens compare with each other.
 */
public class TimeUtil {
    private static final String DAY = "yyyy-MM-dd";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Today, as the date the log requests send. */
    public static String getTimeYMD() {
        return format(DAY, System.currentTimeMillis());
    }

    /** Today, as the screens show it. */
    public static String getcurrentTime2() {
        return format(DAY, System.currentTimeMillis());
    }

    /**
     * The day days after the given "yyyy-MM-dd" day (negative goes back); the day itself when it
     * cannot be read.
     */
    public static String getAfterDaysTime(String day, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return day;
        }
    }

    /** A date header such as "2024年05月18日", from epoch milliseconds. */
    public static String getTimeYMD2(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    /** The time of day "HH:mm:ss", from epoch seconds. */
    public static String getHMS(long seconds) {
        return format("HH:mm:ss", seconds * 1000L);
    }

    /** "yyyy-MM-dd HH:mm:ss", from epoch milliseconds. */
    public static String getTimeYMDHMS(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * The server's "yyyy/MM/dd HH:mm:ss" time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String dealDateFormat(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("time is null", 0);
        }
        Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).parse(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
