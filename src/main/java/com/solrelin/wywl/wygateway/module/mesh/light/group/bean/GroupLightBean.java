package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/** Reply item of the API calls that return it; no field is read by the app yet. */
public class GroupLightBean {
}
