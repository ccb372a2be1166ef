/*
 * Base for the app's screens. onCreate registers the activity with ActivityManageUtils, sets the
 * content view from getLayoutId(), builds a TitleBar over the decor view, binds ButterKnife, then
 * calls initView() and initData() in that order. onDestroy undoes the binding and the
 * registration. Every click given to this listener lands in onViewClick, whose default only
 * finishes on the title back button. One non-cancelable ProgressDialog, made on first use, is the
 * loading dialog, and fragments reach it through BaseFragment.
 */
package com.solrelin.wywl.wygateway.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.utils.BleEnableHelper;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen: content view from getLayoutId(), ButterKnife bind, initView(), initData(). Clicks of
 * the title bar and of views given this listener reach onViewClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected TitleBar titleBar;
    private Unbinder unbinder;
    private ProgressDialog loadDialog;

    /**
     * The title bar views of the screen's layout; a view the layout lacks is null.
     */
    public static class TitleBar {
        public View mBar;
        public TextView titleBack;
        public TextView titleMiddle;
        public TextView titleRight;
        public ImageView titleImageRight;

        /**
         * Views are looked up under root, so any layout fits; only the back text, the right text
         * and the right image get the listener, not the bar or the middle title.
         */
        public TitleBar(View root, View.OnClickListener listener) {
            mBar = root.findViewById(R.id.title_bar);
            titleBack = root.findViewById(R.id.title_back);
            titleMiddle = root.findViewById(R.id.title_middle);
            titleRight = root.findViewById(R.id.title_right);
            titleImageRight = root.findViewById(R.id.title_image_right);
            ViewUtils.setOnClickListeners(listener, titleBack, titleRight, titleImageRight);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManageUtils.addActivity(this);
        setContentView(getLayoutId());
        // Must follow setContentView, since the title views exist in the window only after it;
        // this activity is the listener, so title clicks reach onViewClick.
        titleBar = new TitleBar(getWindow().getDecorView(), this);
        unbinder = ButterKnife.bind(this);
        // Runs after binding so ButterKnife fields are already set; initData comes last and can
        // rely on the views initView prepared.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Subclasses overriding this should call super to keep the back button finishing the screen.
     */
    protected void onViewClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    public void showLoaddialog() {
        showLoaddialog("加载中...");
    }

    public void showLoaddialog(String text) {
        // Made once and reused; setMessage on every call lets the text change while the dialog is
        // up.
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setCancelable(false);
        }
        loadDialog.setMessage(text);
        // Not shown while the activity is finishing, when its window may already be going away.
        if (!isFinishing()) {
            loadDialog.show();
        }
    }

    public void hideLoaddialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * The content view of the screen, the anchor for bottom popups.
     */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Asks the user to turn Bluetooth on.
     */
    public void showBleEnableDialog() {
        new BleEnableHelper(this).showBleEnableDialog();
    }

    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Dims the window behind a popup (1.0 is no dimming).
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog does not outlive the activity's window.
        hideLoaddialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManageUtils.removeActivity(this);
        super.onDestroy();
    }
}
