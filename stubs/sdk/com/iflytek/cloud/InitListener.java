/* Stand-in for the iFlytek speech SDK interface InitListener: only the members this app uses. */
package com.iflytek.cloud;

public interface InitListener {
    /** code: ErrorCode.SUCCESS when the recognizer is ready. */
    void onInit(int code);
}
