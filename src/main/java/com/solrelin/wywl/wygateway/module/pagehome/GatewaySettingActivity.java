package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 网关设置界面，带 category、devno（部分入口还带 data）打开。视图由 GatewaySettingActivity_ViewBinding 绑定。
 */
public class GatewaySettingActivity extends BaseActivity {
    @BindView(R.id.lt_name)
    LinearLayout ltName;
    @BindView(R.id.iv_gateway)
    ImageView ivGateway;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.lt_gujian)
    LinearLayout ltGujian;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_shengji)
    TextView tvShengji;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_pname)
    TextView tvPname;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_devno)
    TextView tvDevno;
    @BindView(R.id.view_frequency)
    View viewFrequency;
    @BindView(R.id.tv_upfrequency_time)
    TextView tvUpfrequencyTime;
    @BindView(R.id.lt_upfrequency_time)
    LinearLayout ltUpfrequencyTime;
    @BindView(R.id.tv_khnum)
    TextView tvKhnum;
    @BindView(R.id.iv_khsearch)
    ImageView ivKhsearch;
    @BindView(R.id.lt_wlwkh)
    LinearLayout ltWlwkh;
    @BindView(R.id.tv_xhqd)
    TextView tvXhqd;
    @BindView(R.id.iv_xhqd)
    ImageView ivXhqd;
    @BindView(R.id.lt_xhqd)
    LinearLayout ltXhqd;
    @BindView(R.id.lt_tcxq)
    LinearLayout ltTcxq;
    @BindView(R.id.lt_w3)
    LinearLayout ltW3;
    @BindView(R.id.lt_yjsz)
    LinearLayout ltYjsz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gatewaysetting;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
