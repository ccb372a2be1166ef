package com.solrelin.wywl.wygateway.networkreceiver;

/**
 * The kind of network the phone uses now.
 */
public enum NetworkStatus {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_NONE
}
