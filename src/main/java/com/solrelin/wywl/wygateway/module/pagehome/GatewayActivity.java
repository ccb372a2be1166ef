/*
 * Shows one gateway and delegates its device list to a child fragment. initData reads category and
 * devno and embeds ItemGatewayDeviceFragment with the same keys. It then wires the child's count
 * callback and pull-to-refresh, and finally asks the presenter for the gateway detail and its
 * controllers. The two results return to onSuccess, told apart by type 11 and type 124. Detail
 * sets the title and the online text; each controller becomes a tappable row that opens
 * GatewayControlerActivity. The open-all, close-all and add-all buttons simply forward to the
 * child.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.ControllerBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.callback.CallBackCustom;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

/**
 * 通用网关界面：startGatewayActivity 未单独列出的网关型号都打开这里（带 category、devno）。
 * 显示网关名称、在线状态和它的多回路控制器，下方由 ItemGatewayDeviceFragment 列出网关下的设备。
 */
public class GatewayActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * category and devno identify this gateway. They go to the child list, to both presenter
     * requests and to each controller screen.
     */
    private String category;
    private String devno;
    private TextView tvState;
    private TextView tvCount;
    private LinearLayout ltControllers;
    private PulltoRefreshview swiprefresh;
    /**
     * Created in initData. The bulk buttons act through it, so they rely on initData having run.
     */
    private ItemGatewayDeviceFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        tvState = findViewById(R.id.tv_state);
        tvCount = findViewById(R.id.tv_count);
        ltControllers = findViewById(R.id.lt_controllers);
        swiprefresh = findViewById(R.id.swiprefresh);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_allopen), findViewById(R.id.tv_allclose), findViewById(R.id.tv_alladd));
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("devno", devno);
        fragment = new ItemGatewayDeviceFragment();
        fragment.setArguments(args);
        fragment.setCallBackCustomListener(new CallBackCustom() {
            @Override
            public void doSomeThing0(int position) {
            }

            @Override
            public void doSomeThing1(int total, int unadded) {
                // For example, total 5 and unadded 2 shows "设备:5  未添加:2".
                tvCount.setText("设备:" + total + "  未添加:" + unadded);
            }
        });
        // replace keeps a single list in fl_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        swiprefresh.setRefreshListener(() -> {
            fragment.setSwipRefresh();
            // The spinner stops as soon as the child has been asked to refresh, not when the
            // child's data arrives.
            swiprefresh.setRefreshing(false);
        });
        // Two separate requests; onSuccess tells their results apart by type code.
        myPresenter.gatewayDetail(category, devno);
        myPresenter.controllers(category, devno);
    }

    @Override
    protected void onViewClick(View v) {
        // The base class sees every click first; the switch then handles only the three bulk
        // buttons.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_allopen:
                fragment.openAll();
                break;
            case R.id.tv_allclose:
                fragment.closeAll();
                break;
            case R.id.tv_alladd:
                fragment.addAll();
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        if (type == 11) { //网关信息
            GatewayDetailBean.DataBean data = ((GatewayDetailBean) result).getData();
            titleBar.titleMiddle.setText(data.getDevName());
            // Missing states count as offline. Only connected == 1 shows 在线; 0 or any other value
            // shows 离线.
            tvState.setText(data.getStates() != null && data.getStates().getConnected() == 1 ? "在线" : "离线");
        } else if (type == 124) { //控制器，点击打开它的回路
            // Each controller appends one row; rows already in ltControllers are kept.
            for (ControllerBean.DataBean controller : ((ControllerBean) result).getData()) {
                // Inflated with the parent for its layout params but not attached (false); addView
                // attaches it below.
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_textview, ltControllers, false);
                row.setText(controller.getControlName());
                row.setOnClickListener(v -> {
                    // The controller screen gets the gateway as gcategory and gdevno, plus the
                    // controller's own category, chipId and name.
                    Intent intent = new Intent(this, GatewayControlerActivity.class);
                    intent.putExtra("controlName", controller.getControlName());
                    intent.putExtra("gcategory", category);
                    intent.putExtra("gdevno", devno);
                    intent.putExtra("category", controller.getCategory());
                    intent.putExtra("chipId", controller.getChipId());
                    UIUtils.startActivity(intent);
                });
                ltControllers.addView(row);
            }
        }
    }

    @Override
    public void onfailed(int type, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void hideLoading() {
        // Hides the loading dialog when the presenter reports that it has finished.
        hideLoaddialog();
    }
}
