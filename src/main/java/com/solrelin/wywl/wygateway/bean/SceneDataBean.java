package com.solrelin.wywl.wygateway.bean;

/** Request body of the scene save call; no field is read or set by the app yet. */
public class SceneDataBean {
}
