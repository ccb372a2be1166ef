package com.solrelin.wywl.wygateway.httpretrofit;

import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * A reply callback that shows a failure's message as a toast and has nothing to do on completion.
 */
public abstract class ToastCallback<T> extends MyCallback<T> {

    @Override
    public void onFailure(int code, String errorMessage) {
        UIUtils.showToast(errorMessage);
    }

    @Override
    public void onComplete() {
    }
}
