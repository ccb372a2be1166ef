/*
 * Lets the user choose between a fixed price and peak/valley price plan for the current home and
 * save it. On each resume the presenter loads the home's saved settings; onSuccess copies them
 * into setPriceEle, boxType and fixedPrice and refreshes both labels. The popup changes boxType,
 * and the tariff row opens the editor for that type. Saving sends setPriceEle as JSON, and the
 * save response closes the screen.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.electricbox.SetPriceEle;
import com.solrelin.wywl.wygateway.bean.electricbox.SetProceData;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TariffsetActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter> implements ElectricBoxContract.View {
    @BindView(R.id.tv_road)
    TextView tvRoad;
    @BindView(R.id.lt_roadset)
    LinearLayout ltRoadset;
    @BindView(R.id.tv_tariffset)
    TextView tvTariffset;
    @BindView(R.id.lt_tariffset)
    LinearLayout ltTariffset;
    private CommonPopupWindow smartSelectPopupWindow;
    /**
     * Filled by initData; its order sets the mode, since index 0 maps to boxType 0 in the popup's
     * click handler.
     */
    private List<String> lists = new ArrayList<>();
    // 0: fixed price, 1: peak and valley price
    private int boxType=0;
    private SetPriceEle setPriceEle;
    private String fixedPrice;
    private static final int REQUEST_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tariff_set;

    }


    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.title_right:
                // The tariff label doubles as the "has a value" flag, so saving is blocked while
                // it shows the placeholder text.
                if (tvTariffset.getText().toString().equals("未设置")) {
                    UIUtils.showToast("请设置计价规则");
                    return;
                }
                // A new object is built only when nothing was loaded; an existing one is sent as
                // loaded, apart from the calc type set below.
                if (setPriceEle == null) {
                    setPriceEle = new SetPriceEle();
                    setPriceEle.setHomeId(HomePageFragment.HOOMID);
                    setPriceEle.setFixedPrice(fixedPrice);
                }
                // The type currently shown in the popup always wins over the loaded one.
                setPriceEle.setCalcType(boxType);
                myPresenter.setpowerprices(JsonUtils.parseBeantojson(setPriceEle));
                break;
            case R.id.lt_roadset:
                showPopupSmartSelect(lists);
                break;
            case R.id.lt_tariffset:
                // The fixed-price editor gets the current settings as JSON and returns a price
                // through onActivityResult. The peak/valley editor returns nothing, and its
                // changes appear through the reload in onResume.
                if (boxType==0) {
                    Intent intent = new Intent(this, FixedPriceActivity.class);
                    if (setPriceEle != null) {
                        intent.putExtra("setPriceEle", JsonUtils.parseBeantojson(setPriceEle));
                    }
                    UIUtils.startActivityForResult(intent, REQUEST_CODE);
                }else if (boxType==1){
                    UIUtils.startActivity(PeakandValleypriceActivity.class);
                }

                break;
        }
    }

    private void showPopupSmartSelect(final List<String> list) {
        // A fresh popup is built on every tap, and the field always holds the latest one for the
        // listeners below.
        smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        View view = smartSelectPopupWindow.getMenuView();
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("请选择计价方式");
        TextView cancle = view.findViewById(R.id.tv_cancle);
        ListView listview = view.findViewById(R.id.lv_listview);
        listview.setAdapter(new CommonAdapter<String>(this, list, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_name, s);

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                smartSelectPopupWindow.dismiss();
                tvRoad.setText(list.get(position));
                // Position 0 gives 0 and any other gives 1, which covers the two entries added in
                // initData.
                boxType = position == 0 ? 0 : 1;
                // Rebuilds the tariff label for the new type. For example, peak/valley with three
                // loaded rules shows "3个时段". With no loaded settings the label always falls back
                // to the placeholder, even if a fixed price was entered.
                if (setPriceEle != null) {
                    if (boxType==0) {
                        if (!TextUtils.isEmpty(fixedPrice)){
                            tvTariffset.setText(fixedPrice);
                            return;
                        }

                        tvTariffset.setText("未设置");
                    }else{
                        if (setPriceEle.getPowerPriceRules()!=null) {
                            tvTariffset.setText(setPriceEle.getPowerPriceRules().size() + "个时段");
                        }else{
                            tvTariffset.setText("未设置");
                        }
                    }
                }else{
                    tvTariffset.setText("未设置");
                }

            }
        });
        smartSelectPopupWindow.showAtLocation(ltRoadset, Gravity.BOTTOM, 0, 0);
        // Dims the activity to 60% while the popup is open; the dismiss listener restores full
        // opacity, and it also runs on cancel or an item tap.
        backgroundAlpha(0.6f);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartSelectPopupWindow.dismiss();
            }
        });
        smartSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        lists.add("固定电价");
        lists.add("峰谷电价");
    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("电价设置");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        ViewUtils.setOnClickListeners(this, ltRoadset, ltTariffset);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves fixedPrice and the label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    fixedPrice = data.getStringExtra("price");
                    tvTariffset.setText(fixedPrice);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after an editor closes. When the response carries saved
        // settings, onSuccess overwrites boxType and fixedPrice, which can replace a price that
        // was just returned.
        myPresenter.getpowerprices(HomePageFragment.HOOMID);
    }

    @Override
    public void onSuccess(int type, Object data) {
        // The presenter reports both calls here, told apart by the type code.
        if (type == HttpConstants.CODE_SETPOWERPRICES) {
            UIUtils.showToast("设置成功");
            finish();
        }else if(type==HttpConstants.CODE_GETPOWERPRICES){
            SetProceData setProceData= (SetProceData) data;
            setPriceEle = setProceData.getSetPriceEle();
            // If nothing is saved yet, the defaults stay: boxType 0, the placeholder label and no
            // fixedPrice.
            if (setPriceEle!=null) {
                boxType=setPriceEle.getCalcType();
                fixedPrice = setPriceEle.getFixedPrice();
                if (boxType==0){
                    tvRoad.setText("固定电价");
                    tvTariffset.setText(!TextUtils.isEmpty(fixedPrice) ? fixedPrice : "未设置");
                }else{
                    tvRoad.setText("峰谷电价");
                    tvTariffset.setText( setPriceEle.getPowerPriceRules()!=null ? (setPriceEle.getPowerPriceRules().size()+"个时段") :"未设置");

                }
            }
        }
    }

    @Override
    public void onfailed(int type, String error) {
        // Both request types only show the error, so the screen stays open with its current
        // values.
        UIUtils.showToast(error);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
