package com.solrelin.wywl.wygateway.bean;

/**
 * A scene picked for a switch key; no field is read by the app yet.
 */
public class SmartItemDataBean {
}
