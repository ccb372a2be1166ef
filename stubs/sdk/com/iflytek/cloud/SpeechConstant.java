/* Stand-in for the iFlytek speech SDK class SpeechConstant: only the members this app uses. */
package com.iflytek.cloud;

public class SpeechConstant {
    /** Language of the speech, e.g. "zh_cn" or "en_us". */
    public static final String LANGUAGE = "language";
}
