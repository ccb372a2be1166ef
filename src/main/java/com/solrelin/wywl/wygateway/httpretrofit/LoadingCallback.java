package com.solrelin.wywl.wygateway.httpretrofit;

import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * Callback of a call made behind the screen's loading dialog: the dialog shows at once and closes
 * when the call ends; a failure shows the server's message.
 */
public abstract class LoadingCallback<T> extends MyCallback<T> {
    private final BaseActivity activity;

    public LoadingCallback(BaseActivity activity) {
        this.activity = activity;
        activity.showLoaddialog();
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        UIUtils.showToast(errorMessage);
    }

    @Override
    public void onComplete() {
        activity.hideLoaddialog();
    }
}
