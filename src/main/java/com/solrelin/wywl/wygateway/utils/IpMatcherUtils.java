/*
 * Validates text as a dotted IPv4 address with four octets from 0 to 255.
 */
package com.solrelin.wywl.wygateway.utils;

import java.util.regex.Pattern;

/**
 * Checks a dotted IPv4 address.
 */
public class IpMatcherUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isboolIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
