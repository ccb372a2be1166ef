/*
 * Lets the user add one peak/valley price rule to a home's saved rules and save the whole set. A
 * rule is a start hour, an end hour and a price. initData requests the saved rules, and onSuccess
 * keeps them in setPriceEle. The title-bar save tap checks the new slot against those rules before
 * it sends the full list, with the new rule added, through the presenter. Start and end hours come
 * from one shared bottom popup whose number picker writes back into the two time labels, and a
 * successful save closes the screen.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.solrelin.wywl.wygateway.R;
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
import com.solrelin.wywl.wygateway.view.DecimalInputTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 峰谷电价设置
 */


public class PeakandValleyPriceSetActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter> implements ElectricBoxContract.View {

    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.lt_start)
    LinearLayout ltStart;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.lt_end)
    LinearLayout ltEnd;
    @BindView(R.id.et_boxname)
    EditText etBoxname;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Created on the first open and reused for both start and end picking; its listeners and
     * picker contents are set again on every show.
     */
    private CommonPopupWindow timePopupWindow;
    /**
     * Picker inside the popup; the confirm button reads its value as an index into the hour
     * entries.
     */
    private NumberPickerView pickerNumber;
    /**
     * Rules loaded from the server; it stays null until a load succeeds, and save taps only reload
     * while it is null. Between saves it holds only saved rules.
     */
    private SetPriceEle setPriceEle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_peakvalleyprice_set;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("峰谷电价设置");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        // Sends taps on both time rows and on the delete label to onViewClick.
        ViewUtils.setOnClickListeners(this, ltStart, ltEnd, tvDelete);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.lt_start:
                // Index 0 makes the popup write into the start label, and 1 into the end label.
                setSelectTimePopupWindow(0);
                break;
            case R.id.lt_end:
                setSelectTimePopupWindow(1);
                break;
            case R.id.title_right:
                // Saved rules are still loading or failed to load, so ask for them again.
                if (setPriceEle == null) {
                    myPresenter.getpowerprices(HomePageFragment.HOOMID);
                    break;
                }
                String toast = "";
                // A label with no colon has not been filled from the picker yet, so it counts as
                // unselected.
                if (!tvStarttime.getText().toString().contains(":")) {
                    toast = "请选择开始时间";
                } else if (!tvEndtime.getText().toString().contains(":")) {
                    toast = "请选择结束时间";
                } else if (TextUtils.isEmpty(etBoxname.getText().toString())) {
                    toast = "请输入电价";
                } else {
                    String[] startspilt = tvStarttime.getText().toString().split(":");
                    String[] endspilt = tvEndtime.getText().toString().split(":");
                    // Only the hour part before the colon is compared, so any minutes are ignored
                    // in every overlap check.
                    int start = Integer.parseInt(startspilt[0]);
                    int end = Integer.parseInt(endspilt[0]);
                    // Equal hours are rejected, so a slot can never cover a full 24 hours.
                    if (end == start) {
                        toast = "开始时间和结束时间不能相同";
                    } else {
                        // 跨天的时段按次日小时计算
                        if (end < start) {
                            end = end + 24;
                        }
                        if (setPriceEle.getPowerPriceRules() != null) {
                            // Stops at the first conflict. Each existing rule is brought to a
                            // start below its end by the same +24 step used for the new slot.
                            for (int i = 0; i < setPriceEle.getPowerPriceRules().size(); i++) {
                                String[] startsplita = setPriceEle.getPowerPriceRules().get(i).getStartTime().split(":");
                                String[] endsplitb = setPriceEle.getPowerPriceRules().get(i).getEndTime().split(":");
                                int startb = Integer.parseInt(startsplita[0]);
                                int endb = Integer.parseInt(endsplitb[0]);
                                if (endb < startb) {
                                    endb = endb + 24;
                                }
                                // Compare against the existing slot on the same side of midnight
                                // as the new slot.
                                if (end <= startb) {
                                    startb = startb - 24;
                                    endb = endb - 24;
                                } else if (start >= endb) {
                                    startb = startb + 24;
                                    endb = endb + 24;
                                }
                                // There are three overlap cases: the new start lies inside the
                                // existing slot, the new end lies inside it, or the new slot
                                // covers it. Slots that only touch at their ends pass. Example:
                                // new 22:00 to 02:00 gives 22..26 and existing 01:00 to 05:00
                                // gives 1..5, which moves up to 25..29 because 22 >= 5; end 26
                                // falls in 25..29, so it conflicts. New 08..12 against existing
                                // 12..18 moves that slot to -12..-6 and passes.
                                if (start >= startb && start < endb) {
                                    toast = "设置时间冲突";
                                    break;
                                } else if (end > startb && (end <= endb)) {
                                    toast = "设置时间冲突";
                                    break;
                                } else if (start <= startb && end >= endb) {
                                    toast = "设置时间冲突";
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
                // Any validation message stops the save; otherwise a new rule is built from the
                // two labels and the price text and then sent.
                if (!TextUtils.isEmpty(toast)) {
                    UIUtils.showToast(toast);
                } else {
                    SetPriceEle.PowerPriceRulesBean powerPriceRulesBean = new SetPriceEle.PowerPriceRulesBean();
                    powerPriceRulesBean.setStartTime(tvStarttime.getText().toString());
                    powerPriceRulesBean.setEndTime(tvEndtime.getText().toString());
                    powerPriceRulesBean.setPrice(Double.parseDouble(etBoxname.getText().toString()));
                    // Home id and calcType 1 are written on every save, so they are set even when
                    // the load returned no rules.
                    setPriceEle.setHomeId(HomePageFragment.HOOMID);
                    setPriceEle.setCalcType(1);
                    // A load with no saved rules leaves the list null, so the first rule starts a
                    // new list.
                    if (setPriceEle.getPowerPriceRules() == null) {
                        List<SetPriceEle.PowerPriceRulesBean> powerPriceRulesBeans = new ArrayList<>();
                        powerPriceRulesBeans.add(powerPriceRulesBean);
                        setPriceEle.setPowerPriceRules(powerPriceRulesBeans);
                    } else {
                        setPriceEle.getPowerPriceRules().add(powerPriceRulesBean);
                    }
                    // The whole rule set, old rules plus the new one, goes to JSON and is sent in
                    // one request.
                    myPresenter.setpowerprices(JsonUtils.parseBeantojson(setPriceEle));
                    // The request already holds the new rule, so the local list keeps only saved
                    // rules.
                    setPriceEle.getPowerPriceRules().remove(powerPriceRulesBean);
                }
                break;
        }
    }

    /**
     * Shows the hour popup for the start label (timeIndex 0) or the end label (any other value).
     * The popup is built once, but the cancel, close and confirm listeners, the picker entries and
     * its starting position are set on every call, so each listener captures the current
     * timeIndex. Confirm writes the entry at the picker's value into the chosen label, while
     * cancel and the close icon only dismiss the popup.
     */
    private void setSelectTimePopupWindow(final int timeIndex) {
        final String[] array_hour = getResources().getStringArray(R.array.timeHour);
        if (timePopupWindow == null) {
            timePopupWindow = new CommonPopupWindow(this, R.layout.repair_select_time_eletric);
        }
        timePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View rootView = timePopupWindow.getMenuView();
        TextView tv_cancle = (TextView) rootView.findViewById(R.id.tv_cancle);
        ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        TextView bt_start = (TextView) rootView.findViewById(R.id.bt_start);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopupWindow.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopupWindow.dismiss();
            }
        });
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeIndex == 0) {
                    tvStarttime.setText(array_hour[pickerNumber.getValue()]);
                } else {
                    tvEndtime.setText(array_hour[pickerNumber.getValue()]);
                }
                timePopupWindow.dismiss();
            }
        });

        pickerNumber = (NumberPickerView) rootView.findViewById(R.id.picker_hour);
        // The hour entries are loaded into the picker again each time the popup opens.
        pickerNumber.refreshByNewDisplayedValues(array_hour);
        String[] splitstart = null;
        if (timeIndex == 0) {
            if (!TextUtils.isEmpty(tvStarttime.getText().toString())) {
                splitstart = tvStarttime.getText().toString().split(":");
            }
        } else {
            if (!TextUtils.isEmpty(tvEndtime.getText().toString())) {
                splitstart = tvEndtime.getText().toString().split(":");
            }
        }
        // Sets the picker to the leading number of the label's current text and uses it as an
        // index into the hour entries; an empty label keeps the previous position.
        if (splitstart != null) {
            pickerNumber.setValue(Integer.parseInt(splitstart[0]));
        }
        timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化为正常常
                backgroundAlpha(1f);
            }
        });
        pickerNumber.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
            }
        });

        // ltStart only supplies the window for showAtLocation; Gravity.BOTTOM places the popup at
        // the bottom for both labels.
        timePopupWindow.showAtLocation(ltStart, Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        backgroundAlpha(0.5f);
        // Hides the keyboard that may be open for the price field while the user picks an hour.
        HideKeyboard(etBoxname);
    }

    /**
     * A load result stores the rule set and replaces a null payload with an empty SetPriceEle so a
     * save can still be sent. A save result shows a toast and closes the screen; the list screen
     * then reloads in its onResume.
     */
    @Override
    public void onSuccess(int type, Object object) {
        if (type == HttpConstants.CODE_GETPOWERPRICES) {
            SetProceData setProceData = (SetProceData) object;
            setPriceEle = setProceData.getSetPriceEle();
            if (setPriceEle == null) {
                setPriceEle = new SetPriceEle();
            }
        } else if (type == HttpConstants.CODE_SETPOWERPRICES) {
            UIUtils.showToast("设置电价成功");
            finish();
        }
    }

    /**
     * A failed request only shows the message. After a failed load setPriceEle stays null, so the
     * next save tap reloads the rules instead of saving.
     */
    @Override
    public void onfailed(int type, String msg) {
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

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    /**
     * The delete label is hidden and onViewClick has no case for it. The load started here must
     * succeed before save can send anything.
     */
    @Override
    protected void initData() {
        tvDelete.setVisibility(View.GONE);
        myPresenter.getpowerprices(HomePageFragment.HOOMID);
        etBoxname.addTextChangedListener(new DecimalInputTextWatcher(etBoxname, 2, 2));
    }
}
