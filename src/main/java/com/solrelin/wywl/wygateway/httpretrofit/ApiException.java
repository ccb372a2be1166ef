/*
 * Unchecked exception that pairs a server error code with its message. isTokenExpried reports
 * whether that code equals TOKEN_EXPRIED (401).
 */
package com.solrelin.wywl.wygateway.httpretrofit;

/**
 * 功能：显示Api异常信息
 * */
public class ApiException extends RuntimeException {

    private int mErrorCode;

    public ApiException(int errorCode, String detailMsg) {
        super(detailMsg);
        this.mErrorCode = errorCode;
    }


    /**
     * 是否是token失效
     * @return
     */
    public boolean isTokenExpried(){
        return mErrorCode==HttpConstants.TOKEN_EXPRIED;
    }

}
