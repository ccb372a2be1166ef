/*
 * Shows the SIM card details of one device and lets three of the values be copied. initData
 * registers the copy icons, reads devno from the intent and then calls getHttp. getHttp requests
 * simcardinfo for that devno behind a loading dialog that onComplete hides. On success, tv1 to
 * tv12 take fields of the returned DataBean, and tv13 takes the current local time formatted by
 * TimeUtil.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.SimCardInfo;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * W3Z套餐详情
 */
public class W3PackagedetailsActivity extends BaseActivity {

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_copy1)
    ImageView ivCopy1;
    @BindView(R.id.lt_xhqd)
    LinearLayout ltXhqd;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_copy2)
    ImageView ivCopy2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.iv_copy3)
    ImageView ivCopy3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_7)
    TextView tv7;
    @BindView(R.id.tv_8)
    TextView tv8;
    @BindView(R.id.tv_9)
    TextView tv9;
    @BindView(R.id.tv_10)
    TextView tv10;
    @BindView(R.id.tv_11)
    TextView tv11;
    @BindView(R.id.tv_12)
    TextView tv12;
    @BindView(R.id.tv_13)
    TextView tv13;
    /**
     * Read from the "devno" intent extra in initData, and used as the only parameter of the
     * simcardinfo request.
     */
    private String devno;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_w3packagedetails;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Fetched before the switch on every click, while the default branch returns without
        // copying for any view other than the three copy icons.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        TextView tv;
        switch (v.getId()) {
            case R.id.iv_copy1:
                tv = tv1;
                break;
            case R.id.iv_copy2:
                tv = tv2;
                break;
            case R.id.iv_copy3:
                tv = tv3;
                break;
            default:
                return;
        }
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", tv.getText().toString()));
        // Confirms the copy after the clip has been set.
        UIUtils.showToast("已复制到粘贴板");
    }

    @Override
    protected void initData() {
        ViewUtils.setOnClickListeners(this, ivCopy1, ivCopy2, ivCopy3);
        devno = getIntent().getStringExtra("devno");
        // Runs after devno is read, because the request is built from it.
        getHttp();
    }

    private void getHttp() {
        // The dialog is hidden only in onComplete, so each request shown here relies on that
        // callback to close it.
        showLoaddialog();
        RetrofitManager.getInstance().simcardinfo(devno).enqueue(new MyCallback<SimCardInfo>() {
            @Override
            public void onSuccess(SimCardInfo data) {
                // A null response leaves every text view as it was.
                if (data != null) {
                    SimCardInfo.DataBean sim = data.getData();
                    tv1.setText(sim.getIccid());
                    tv2.setText(sim.getMsisdn());
                    tv3.setText(sim.getImsi());
                    tv4.setText(sim.getPackageName());
                    tv5.setText(sim.getCState());
                    tv6.setText(sim.getWState());
                    tv7.setText(sim.getADate());
                    tv8.setText(sim.getEffDate());
                    tv9.setText(sim.getInvDate());
                    // Appending "" turns the value into a String, so setText shows the number
                    // itself; an int passed directly would select the overload that takes a string
                    // resource id.
                    tv10.setText(sim.getTPFlow() + "");
                    tv11.setText(sim.getUPFlow() + "");
                    tv12.setText(sim.getLPFlow() + "");
                    // Shows the device's own clock at the moment the response arrived, not a value
                    // from the response.
                    tv13.setText(TimeUtil.getTimeYMDHMS(System.currentTimeMillis()));
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onComplete() {
                hideLoaddialog();
            }
        });
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("套餐详情");
    }
}
