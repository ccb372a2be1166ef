package com.solrelin.wywl.wygateway.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * A screen with a presenter, made before the screen's initView and initData run.
 */
public abstract class BaseMVPActivity<V, P extends BaseMVPPresenter<V>> extends BaseActivity {
    protected P myPresenter;

    public abstract P initPresenter();

    /**
     * BaseMVPView.showLoading for screens that do not write their own.
     */
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        myPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }
}
