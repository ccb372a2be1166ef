/*
 * Shows a summary of the energy settings: how many circuits count toward statistics and which
 * tariff mode is active. It also opens the circuit screen and the tariff screen. Each onResume
 * asks the presenter for the box list and the power prices of the current home, so both summaries
 * refresh when the user returns from a sub-screen. onSuccess tells the two replies apart by result
 * code. Taps arrive in onViewClick, which starts a screen for either settings row and shows a
 * confirmation dialog for the clear row.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.SetPriceEle;
import com.solrelin.wywl.wygateway.bean.electricbox.SetProceData;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

/**
 * Description: 电能设置
 */
public class EleEnergySetActivity extends BaseMVPActivity<ElectricBoxContract.View,ElectricBoxPresenter> implements ElectricBoxContract.View{

    @BindView(R.id.tv_road)
    TextView tvRoad;
    @BindView(R.id.lt_roadset)
    LinearLayout ltRoadset;
    @BindView(R.id.tv_tariffset)
    TextView tvTariffset;
    @BindView(R.id.lt_tariffset)
    LinearLayout ltTariffset;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Kept in a field because the button listeners are created before the dialog exists and reach
     * it through this field when clicked.
     */
    private SignDialog signDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eleeneygy_set;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Stays null for the clear row and for any other id, so the method returns before starting
        // an activity.
        Class tarClass = null;
        switch (view.getId()){
            case R.id.lt_roadset:
                tarClass = LinkElectricRoadActivity.class;
                break;
            case R.id.lt_tariffset:
                tarClass =TariffsetActivity.class;
                break;
            case R.id.tv_delete:
                // The left and the right button both only dismiss the dialog.
                signDialog = new SignDialog.Builder(this)
                        .setTitleText(UIUtils.getString(this,R.string.string_alarm))
                        .setContentText("确认将电量数据清零吗?")
                        .setLeftOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signDialog.dismiss();
                            }
                        }).setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                    }
                }).create();
                signDialog.show();
                break;
        }
        if (tarClass==null){
            return;
        }
        UIUtils.startActivity(tarClass);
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
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("电能设置");
        // Routes taps on the two settings rows and the clear row to onViewClick, which matches
        // them by id.
        ViewUtils.setOnClickListeners(this,ltRoadset,ltTariffset,tvDelete);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, not only at creation, so changes saved in
        // LinkElectricRoadActivity or the tariff screen appear when the user comes back.
        myPresenter.boxlist(HomePageFragment.HOOMID);   //获取配电箱列表 展示选定的回路
        myPresenter.getpowerprices(HomePageFragment.HOOMID);
    }

    @Override
    public void onSuccess(int result, Object obj) {
        if (result == HttpConstants.CODE_BOXLIST){
            BoxListBean boxListBean = (BoxListBean) obj;
            // Counts enabled circuits across all boxes: two boxes with circuit flags (true, false)
            // and (true) give 2, shown as "2个线路". A null data list leaves the count at 0, which
            // shows "未设置".
            int achievedCircuitCount = 0;
            if (boxListBean.getData()!=null){
                for (int i = 0; i < boxListBean.getData().size(); i++) {
                    for (int j = 0; j < boxListBean.getData().get(i).getCircuitList().size(); j++) {
                        if (boxListBean.getData().get(i).getCircuitList().get(j).isEnableStatistics()){
                            achievedCircuitCount++;
                        }
                    }
                }
            }
            tvRoad.setText(achievedCircuitCount==0?"未设置":achievedCircuitCount+"个线路");
        }else if (result == HttpConstants.CODE_GETPOWERPRICES){
            SetProceData setProceData = (SetProceData) obj;
            SetPriceEle setPriceEle = setProceData.getSetPriceEle();
            // A reply without price settings returns here and leaves the tariff label as it was.
            if (setPriceEle==null){
                return;
            }
            // calcType 0 is shown as fixed price, and any other value as peak-valley price;
            // FixedPriceActivity saves 0.
            tvTariffset.setText(setPriceEle.getCalcType()==0?"固定电价":"峰谷电价");
        }
    }

    @Override
    public void onfailed(int result, String msg) {

    }
}
