/*
 * Stand-in for the iFlytek speech SDK class SpeechError: only the members this app uses.
 * The code is the one of the platform recognizer (android.speech.SpeechRecognizer.ERROR_*).
 */
package com.iflytek.cloud;

import android.speech.SpeechRecognizer;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code) {
        super(describe(code));
        this.code = code;
    }

    private static String describe(int code) {
        switch (code) {
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "没有听清，请再说一次";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "没有录音权限";
            default:
                return "语音识别失败(" + code + ")";
        }
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
