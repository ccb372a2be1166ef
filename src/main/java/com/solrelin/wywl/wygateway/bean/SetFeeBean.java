package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Body of setfee: a W3Z device's exemption periods.
 */
public class SetFeeBean {

    private String devNo;
    private List<W3ZParamsBean.FreeListBean> freeList;

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public void setFreeList(List<W3ZParamsBean.FreeListBean> freeList) {
        this.freeList = freeList;
    }
}
