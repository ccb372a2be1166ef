package com.solrelin.wywl.wygateway.bean;

/** Reply of the API calls that return it; no field is read by the app yet. */
public class JoinCodeBean {
}
