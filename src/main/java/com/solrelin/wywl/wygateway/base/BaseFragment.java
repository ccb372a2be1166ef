/*
 * Base for the app's fragments. onAttach stores the context and host activity, and onCreateView
 * inflates getLayoutId() without attaching it. onViewCreated binds ButterKnife to the new view
 * before calling initArguments, initView, initListeners and initData in that order, and
 * onDestroyView unbinds. The loading dialog, keyboard and dimming helpers forward to the host only
 * when it is a BaseActivity, and otherwise do nothing.
 */
package com.solrelin.wywl.wygateway.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every tab and page fragment: view from getLayoutId(), ButterKnife bind, initArguments(), initView(),
 * initListeners(), initData().
 * Clicks of views given this listener reach onViewClick; the loading dialog is the activity's.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    /**
     * The host activity, set on attach; fragments find their NavController through it.
     */
    protected Activity rootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initArguments() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        rootView = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is per view, so it repeats each time the view is recreated, and onDestroyView
        // releases the previous binding.
        unbinder = ButterKnife.bind(this, view);
        initArguments();
        initView();
        initListeners();
        initData();
    }

    /**
     * A view of this fragment's layout; null before the view exists.
     */
    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Empty by default; unlike BaseActivity there is no back-button handling, so subclasses handle
     * every click here.
     */
    protected void onViewClick(View v) {
    }

    public void showLoaddialog() {
        // getActivity() is null once detached and instanceof is false for null, so calls after
        // detach do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoaddialog();
        }
    }

    public void showLoaddialog(String text) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoaddialog(text);
        }
    }

    public void hideLoaddialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoaddialog();
        }
    }

    public void HideKeyboard(View v) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).HideKeyboard(v);
        }
    }

    public void backgroundAlpha(float alpha) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).backgroundAlpha(alpha);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
