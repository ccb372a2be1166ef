/*
 * Message push settings screen with three checkboxes that all report to this activity. In
 * onCheckedChanged, only cb_1 (push all messages) acts: checking it shows rows lt_2, lt_3 and
 * lt_4, and unchecking hides them with GONE so they take no space. The title bar shows a save
 * label, but the presenter callbacks and initData are empty.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;

public class MessageSendSetActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.lt_1)
    LinearLayout lt1;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.lt_2)
    LinearLayout lt2;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.lt_3)
    LinearLayout lt3;
    @BindView(R.id.lt_4)
    LinearLayout lt4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_messagesendset;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("消息推送设置");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleRight.setText("保存");

        // Registering a listener does not fire it for the current state, so the three rows keep
        // their layout-defined visibility until cb_1 first changes.
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int function, Object data) {

    }

    @Override
    public void onfailed(int function, String msg) {

    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // cb_2 and cb_3 reach this switch too but match no case, so their changes have no effect.
        switch (buttonView.getId()) {
            case R.id.cb_1:
                //推送所有消息
                int visibility = isChecked ? View.VISIBLE : View.GONE;
                lt2.setVisibility(visibility);
                lt3.setVisibility(visibility);
                lt4.setVisibility(visibility);
                break;
        }
    }
}
