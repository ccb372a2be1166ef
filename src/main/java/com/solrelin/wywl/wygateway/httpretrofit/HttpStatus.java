/*
 * Gson model of a server status reply with errorcode, code, msg and status fields. isCodeInvalid
 * treats a reply as failed only when code is neither 200 nor 10001 and status is not 200.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 服务器返回状态码
 * </p>
 */
public class HttpStatus {


    @SerializedName("errorcode")
    private String errorcode;

    @SerializedName("code")
    private int code;

    public String getErrorcode() {
        return errorcode;
    }

    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    @SerializedName("status")
    private int status;


    /**
     * code是否正常
     * @return 异常:true  正常：false
     */
    public boolean isCodeInvalid() {
        // For example, code 500 with status 200 counts as valid, while code 500 with status 0 is
        // invalid.
        return code != HttpConstants.WEB_RESP_CODE_SUCCESS &&
                code != HttpConstants.WEB_JOINCODE_CODE_SUCCESS && status != HttpConstants.WEB_RESP_CODE_SUCCESS;
    }

}
