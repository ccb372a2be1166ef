/*
 * Supplies the appointment screen's layout; the eight annotated views are filled by its
 * ButterKnife binding. The lifecycle hooks initView and initData add nothing.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 断路器预约界面。视图由 MccbAppointmentActivity_ViewBinding 绑定。
 */
public class MccbAppointmentActivity extends BaseActivity {
    /**
     * ButterKnife fields must not be private, since the generated binding assigns them directly.
     */
    @BindView(R.id.cb_yctz)
    RadioButton cbYctz;
    @BindView(R.id.cb_ychz)
    RadioButton cbYchz;
    @BindView(R.id.cb_mnst)
    RadioButton cbMnst;
    @BindView(R.id.bt_click)
    Button btClick;
    @BindView(R.id.tv_yyzx)
    TextView tvYyzx;
    @BindView(R.id.lt_time)
    LinearLayout ltTime;
    @BindView(R.id.tv_time_yy)
    TextView tvTimeyy;
    @BindView(R.id.tv_cancel_time)
    TextView tvCancelTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mccbappointment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
