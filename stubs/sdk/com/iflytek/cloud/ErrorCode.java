/* Stand-in for the iFlytek speech SDK class ErrorCode: only the members this app uses. */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
