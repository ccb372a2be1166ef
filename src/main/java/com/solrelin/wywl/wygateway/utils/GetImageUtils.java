package com.solrelin.wywl.wygateway.utils;

import com.solrelin.wywl.wygateway.R;

/**
 * The big power-button picture of a switch-like device's screen, for its idle, busy and off
 * looks. All categories share the same pictures.
 */
public class GetImageUtils {

    public static int getImage(String category, String protoInfo) {
        return R.mipmap.switch_originstate;
    }

    /** Shown while a command is under way. */
    public static int getImageDoing(String category, String protoInfo) {
        return R.mipmap.switch_origin;
    }

    public static int getImageOff(String category, String protoInfo) {
        return R.mipmap.switch_originstate;
    }
}
