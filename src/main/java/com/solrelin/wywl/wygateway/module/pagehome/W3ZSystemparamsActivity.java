/*
 * Menu of a device's system parameters, in which each of four rows opens a sub-screen. Each
 * sub-screen gets the same category and devno extras this screen was started with. Every onResume,
 * including the first one, asks for the device detail and stores the returned parameter JSON into
 * the cached device record. The sub-screens read that JSON when they open. The third row is hidden
 * in initView.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

public class W3ZSystemparamsActivity extends BaseActivity {

    @BindView(R.id.lt_sydlcx)
    LinearLayout ltSydlcx;
    @BindView(R.id.lt_bhqzj)
    LinearLayout ltBhqzj;
    @BindView(R.id.lt_bhqtz)
    LinearLayout ltBhqtz;
    @BindView(R.id.lt_sydlbj)
    LinearLayout ltSydlbj;
    private String category;
    private String devno;
    private String devParams2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_w3zsystemparams;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // One intent serves every row; a click on any other view matches no case and starts
        // nothing.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.lt_sydlcx:
                intent.putExtra("category", category);
                intent.putExtra("devno", devno);
                intent.setClass(this, W3ZCarrierSetupActivity.class);
                UIUtils.startActivity(intent);
                break;
            case R.id.lt_bhqzj:
                intent.putExtra("category", category);
                intent.putExtra("devno", devno);
                intent.setClass(this, W3ZClosingenablesettingActivity.class);
                UIUtils.startActivity(intent);
                break;
            case R.id.lt_bhqtz:
                intent.putExtra("category", category);
                intent.putExtra("devno", devno);
                intent.setClass(this, W3ZStandbyParameterActivity.class);
                UIUtils.startActivity(intent);
                break;
            case R.id.lt_sydlbj:
                intent.putExtra("category", category);
                intent.putExtra("devno", devno);
                intent.setClass(this, W3ZExemptionPeriodActivity.class);
                UIUtils.startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        // Extras are passed on unchanged to the sub-screens, null included when absent.
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
    }

    /**
     * The sub-screens read the saved parameters from the home's copy of the device, so it takes
     * the device's parameters afresh (GET /v4/devices/detail) whenever one of them closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RetrofitManager.getInstance().devicedetail(category, devno).enqueue(new MyCallback<DeviceData>() {
            @Override
            public void onSuccess(DeviceData data) {
                // Updates the cached record in place only when it still exists and the reply
                // carries data; otherwise the cache keeps its older JSON.
                DeviceDateBean device = DeviceUtils.getDevice(devno);
                if (device != null && data.getData() != null) {
                    device.setDevParams2(data.getData().getDevParams2());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the cache is not touched, so sub-screens keep reading the last stored
                // parameters.
                UIUtils.showToast(msg);
            }

            // Nothing to finish: the request shows no loading state here.
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("系统参数");
        // Listeners go on all four rows, then the third row is set to GONE, so its sub-screen
        // can't be opened from this menu while it stays hidden.
        ViewUtils.setOnClickListeners(this,ltSydlcx,ltBhqzj,ltBhqtz,ltSydlbj);
        ltBhqtz.setVisibility(View.GONE);
    }
}
