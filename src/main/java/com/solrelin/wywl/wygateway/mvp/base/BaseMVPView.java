package com.solrelin.wywl.wygateway.mvp.base;

/**
 * What a presenter tells its screen. requestCode is one of HttpConstants.CODE_*.
 */
public interface BaseMVPView {
    void showLoading();

    void hideLoading();

    void onSuccess(int requestCode, Object obj);

    void onfailed(int code, String msg);
}
