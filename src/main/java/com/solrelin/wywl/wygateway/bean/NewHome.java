package com.solrelin.wywl.wygateway.bean;

/**
 * EventBus event posted when a home was created, joined or left, so the home screen reloads.
 */
public class NewHome {
}
