package com.solrelin.wywl.wygateway.module.mesh.light.fragment;

/**
 * 彩光灯面板
 */
public class MeshRgbLightFragment extends BaseLightFragment {
}
