/*
 * Shows three backup values of a device on seek bars, preset from the device's stored parameter
 * JSON. On save it reads all three bars and sends them, with the device number, as one JSON body
 * through the presenter's setbackup call. A reply of type 212 closes the screen.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.W3ZParamsBean;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.NumberSeekBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：备电参数
 */
public class W3ZStandbyParameterActivity extends BaseMVPActivity<HomeDataContract.View,HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.data_progress_beidiantime)
    NumberSeekBar dataProgressBeidiantime;
    @BindView(R.id.data_value_min)
    TextView dataValueMin;
    @BindView(R.id.data_value_max)
    TextView dataValueMax;
    @BindView(R.id.data_progress_beidianvolate)
    NumberSeekBar dataProgressBeidianvolate;
    @BindView(R.id.data_value_min_v)
    TextView dataValueMinV;
    @BindView(R.id.data_value_max_v)
    TextView dataValueMaxV;
    @BindView(R.id.data_progress_beidiandl)
    NumberSeekBar dataProgressBeidiandl;
    @BindView(R.id.data_value_min_dl)
    TextView dataValueMinDl;
    @BindView(R.id.data_value_max_dl)
    TextView dataValueMaxDl;
    private String category;
    private String devno;
    private String devParams2;
    private W3ZParamsBean w3ZParamsBean;
    /**
     * Working copies of the three values; initData fills them from the stored JSON, and the save
     * click overwrites them from the bars.
     */
    private int backupTime;
    private int backupVolt;
    private int backupEngy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_w3zstandby;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId()==R.id.title_right){
            // The bars are read at save time, so the body carries what is on screen, which is the
            // preset values if none were moved. The body has the keys devNo, backupTime,
            // backupVolt and backupEngy.
            backupTime = dataProgressBeidiantime.getProgress();
            backupVolt = dataProgressBeidianvolate.getProgress();
            backupEngy  = dataProgressBeidiandl.getProgress();
            Map map = new HashMap();
            map.put("devNo",devno);
            map.put("backupTime",backupTime);
            map.put("backupVolt",backupVolt);
            map.put("backupEngy",backupEngy);
            myPresenter.setbackup(JsonUtils.parseBeantojson(map));
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        devParams2 = DeviceUtils.getDevice(devno).getDevParams2();
        if(!TextUtils.isEmpty(devParams2)){
            w3ZParamsBean = JsonUtils.parseJsonToBean(devParams2, W3ZParamsBean.class);
            // When the JSON is empty, fails to parse or has no backup block, the bars keep their
            // layout values.
            if(w3ZParamsBean!=null && w3ZParamsBean.getBackup()!=null){
                backupEngy = w3ZParamsBean.getBackup().getBackupEngy();
                backupTime = w3ZParamsBean.getBackup().getBackupTime();
                backupVolt = w3ZParamsBean.getBackup().getBackupVolt();
                dataProgressBeidiantime.setProgress(backupTime);
                dataProgressBeidianvolate.setProgress(backupVolt);
                dataProgressBeidiandl.setProgress(backupEngy);
            }
        }
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("备电参数设置");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int type, Object data) {
        // Only result type 212 shows the toast and finishes; other success types do nothing.
        if (type==212){
            UIUtils.showToast("设置成功");
            finish();
        }
    }

    @Override
    public void onfailed(int type, String msg) {
        // Failure shows the message and keeps the screen open with the bars unchanged.
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }
}
