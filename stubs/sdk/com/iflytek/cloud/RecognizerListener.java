/* Stand-in for the iFlytek speech SDK interface RecognizerListener: only the members this app uses. */
package com.iflytek.cloud;

public interface RecognizerListener {
    /** isLast: no more results of this session follow. */
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
