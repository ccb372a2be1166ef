package com.solrelin.wywl.wygateway.mvp.callback;

/**
 * A model's answer to its presenter; onComplete always comes last.
 */
public interface MvpCallback<T> {
    void onComplete();

    void onFailure(int code, String msg);

    void onSuccess(T t);
}
