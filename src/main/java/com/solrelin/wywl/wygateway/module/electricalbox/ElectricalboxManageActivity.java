package com.solrelin.wywl.wygateway.module.electricalbox;

import android.widget.ListView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 电箱管理界面。视图由 ElectricalboxManageActivity_ViewBinding 绑定。
 */
public class ElectricalboxManageActivity extends BaseActivity {
    @BindView(R.id.lv_listview)
    ListView lvListview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electricalboxmanage;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
