/*
 * Holds the views of the APAD list layout through ButterKnife field bindings: online state, name,
 * id, icon, and the child list with its container. initView and initData are empty, so nothing in
 * this class fills or shows data in these views.
 */
package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

import butterknife.BindView;

/**
 * APAD 网关及其子设备列表（与蓝牙网关子设备列表同一布局）。
 */
public class ApadListActivity extends BaseActivity {
    /**
     * ButterKnife assigns these fields from its binding class, which is why they are not private.
     */
    @BindView(R.id.apadOnlineState)
    TextView apadOnlineState;
    @BindView(R.id.apadChildList)
    RecyclerView apadChildList;
    @BindView(R.id.apadChildContainer)
    View apadChildContainer;
    @BindView(R.id.apadName)
    TextView apadName;
    @BindView(R.id.apadId)
    TextView apadId;
    @BindView(R.id.iv_dev_icon)
    ImageView ivDevIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apad_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
