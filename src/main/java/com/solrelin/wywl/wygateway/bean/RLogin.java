package com.solrelin.wywl.wygateway.bean;

/**
 * EventBus event posted on an HTTP 401 reply: the session expired and the user must log in again.
 */
public class RLogin {

    private boolean relogin;

    public RLogin(boolean relogin) {
        this.relogin = relogin;
    }
}
