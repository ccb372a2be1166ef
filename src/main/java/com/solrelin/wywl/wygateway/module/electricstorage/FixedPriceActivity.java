/*
 * Lets the user enter and save a fixed electricity price for the current home. initData fills the
 * field from settings the caller passes as JSON and attaches a decimal input watcher. The Save
 * button in the title bar writes the home, calcType 0 and the typed price into a SetPriceEle and
 * sends it as JSON through the presenter. When the set-prices reply succeeds, the screen returns
 * the typed text to its caller and closes.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.electricbox.SetPriceEle;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.DecimalInputTextWatcher;

/**
 * Description:  固定电价
 */
public class FixedPriceActivity extends BaseMVPActivity<ElectricBoxContract.View,ElectricBoxPresenter> implements ElectricBoxContract.View{

    @BindView(R.id.et_boxname)
    EditText etPrice;
    /**
     * Holds the incoming fixed price and is used only to prefill the field.
     */
    private String price;
    /**
     * The settings received from the caller are reused on save, so only the home, the type and the
     * fixed price are overwritten and the other values passed in are sent back.
     */
    private SetPriceEle setPriceEle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixed_price;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.title_right){
            // An empty field stops here with a toast, and no request is sent.
            String price = etPrice.getText().toString();
            if (TextUtils.isEmpty(price)){
                UIUtils.showToast("请设置电价");
                return;
            }
            if (setPriceEle == null){
                setPriceEle = new SetPriceEle();
            }
            setPriceEle.setHomeId(HomePageFragment.HOOMID);
            // 0 marks the fixed price, the value that EleEnergySetActivity shows as "固定电价".
            setPriceEle.setCalcType(0);
            setPriceEle.setFixedPrice(price);
            myPresenter.setpowerprices(JsonUtils.parseBeantojson(setPriceEle));
        }
    }

    @Override
    protected void initData() {
        // The caller passes the current settings as JSON under the extra "setPriceEle", none before any are saved.
        setPriceEle = JsonUtils.parseJsonToBean(getIntent().getStringExtra("setPriceEle"), SetPriceEle.class);
        // Stays null when no settings were passed, so the field is left empty.
        price = setPriceEle == null ? null : setPriceEle.getFixedPrice();
        if (!TextUtils.isEmpty(price)){
            etPrice.setText(price);
        }
        // The watcher is added after the prefill, so setText above does not pass through it.
        etPrice.addTextChangedListener(new DecimalInputTextWatcher(etPrice,2,2));
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("固定电价");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int result, Object obj) {
        if (result == HttpConstants.CODE_SETPOWERPRICES){
            UIUtils.showToast("保存成功");
            // The caller gets the text still in the field under "price", with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("price", etPrice.getText().toString()));
            finish();
        }
    }

    @Override
    public void onfailed(int result, String msg) {

    }
}
