/* Stand-in for the iFlytek speech SDK class SpeechUtility: only the members this app calls. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    /** The speech service is not rebuilt here, so there is nothing to set up. */
    public static void createUtility(Context context, String params) {
    }
}
