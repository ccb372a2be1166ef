/*
 * Classifies device category codes into product groups by exact, case-sensitive membership in
 * fixed lists, and maps some codes to a display type name. A null or unknown category matches no
 * group and gets an empty name.
 */
package com.solrelin.wywl.wygateway.mesh.devconfig;

import java.util.Arrays;
import java.util.List;

/**
 * mesh 产品分类
 */
public class MeshProductUtils {
    private static final List<String> SOCKET_AND_CL = Arrays.asList("SK10T", "SK16T", "SK16S", "SK10S", "SK10US", "BRCB1", "BS5", "GBGS3");
    private static final List<String> SOCKET_GATEWAY = Arrays.asList("GML16T", "GMLIRT");
    private static final List<String> LIGHT = Arrays.asList("DP1B", "DSCB", "D10B", "DP2B", "DP3B", "DP4B", "DP5B");
    private static final List<String> LN_PANEL = Arrays.asList("LN1B", "LN2B", "LN3B");
    private static final List<String> SYS_PANEL = Arrays.asList("SE2B", "SE4B", "SE6B", "WR2B", "WR4B", "WR6B");

    /** 插座与断路器 */
    public static boolean isSocketAndCl(String category) {
        return SOCKET_AND_CL.contains(category);
    }

    /** 带插座的网关 */
    public static boolean isSocketGateway(String category) {
        return SOCKET_GATEWAY.contains(category);
    }

    public static boolean isLight(String category) {
        return LIGHT.contains(category);
    }

    /** 墙控开关面板 */
    public static boolean isLnPanel(String category) {
        return LN_PANEL.contains(category);
    }

    /**
     * Accepts only the two- and three-gang members of LN_PANEL.
     */
    public static boolean isLn2AndLn3(String category) {
        return "LN2B".equals(category) || "LN3B".equals(category);
    }

    /** 场景面板 */
    public static boolean isSysPanel(String category) {
        return SYS_PANEL.contains(category);
    }

    /**
     * 设备类型名称，用于数据页
     */
    public static String getDevTypeFormCategory(String category) {
        // The order matters here: GBGS3, BRCB1 and BS5 are also in the socket list, so they must
        // be tested before the general socket check or they would be named 插座.
        if ("GBGS3".equals(category)) {
            return "网关";
        } else if ("BRCB1".equals(category) || "BS5".equals(category)) {
            return "断路器";
        } else if (isSocketAndCl(category) || isSocketGateway(category)) {
            return "插座";
        }
        // Lights, panels and unknown categories all get an empty string.
        return "";
    }
}
