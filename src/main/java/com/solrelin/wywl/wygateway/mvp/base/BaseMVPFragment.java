package com.solrelin.wywl.wygateway.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * A fragment with a presenter, made before the fragment's view exists.
 */
public abstract class BaseMVPFragment<V, P extends BaseMVPPresenter<V>> extends BaseFragment {
    protected P myPresenter;

    public abstract P initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPresenter = initPresenter();
    }
}
