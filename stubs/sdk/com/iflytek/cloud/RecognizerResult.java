/*
 * Stand-in for the iFlytek speech SDK class RecognizerResult: only the members this app uses.
 * The result string is the dictation JSON: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"...","sc":0}]}]},
 * where each "ws" entry is one stretch of the speech and its "cw" the candidates, best first.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
