package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean;

/** Reply item of the API call that returns it; no field is read by the app yet. */
public class PanelKeyBean {
}
