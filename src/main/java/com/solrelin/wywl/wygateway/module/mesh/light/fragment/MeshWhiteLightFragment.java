package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

/**
 * 白光灯（DP2B）面板
 */
public class MeshWhiteLightFragment extends BaseLightFragment {
}
