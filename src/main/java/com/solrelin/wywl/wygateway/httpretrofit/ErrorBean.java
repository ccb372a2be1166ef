/*
 * Bean holding one Message string. toString inserts it unescaped, e.g. hi gives {"Message":"hi"}
 * and null gives {"Message":"null"}.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

/**
 * Desc 错误描述bean
 */

public class ErrorBean {

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        return "{" +
                "\"Message\":\"" + Message + '\"' +
                '}';
    }
}
