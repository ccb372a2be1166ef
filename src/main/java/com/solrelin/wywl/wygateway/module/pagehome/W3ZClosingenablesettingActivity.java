/*
 * Shows and edits a device's switch-on settings: a manual or automatic mode, two check boxes and a
 * temporary power-up period in days, then saves them through the presenter. initData reads the
 * device's stored JSON parameters and uses them to fill the controls. Each of the two picker rows
 * opens a bottom popup that writes the chosen value into handMode or temporaryUp. The save button
 * packs those two fields and both check box states into a JSON map for setswitchon. A success
 * callback with code 211 shows a toast and closes the screen, and any failure only shows the
 * message.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.W3ZParamsBean;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the activity and the presenter's view, so presenter results come back through
 * onSuccess and onfailed.
 */
public class W3ZClosingenablesettingActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    @BindView(R.id.tv_shouzidong_mode)
    TextView tvShouzidongMode;
    @BindView(R.id.lt_sydlcx)
    LinearLayout ltSydlcx;
    @BindView(R.id.cb_gdcontrol)
    CheckBox cbGdcontrol;
    @BindView(R.id.lt_bhqzj)
    LinearLayout ltBhqzj;
    @BindView(R.id.cb_hezhacontrol)
    CheckBox cbHezhacontrol;
    @BindView(R.id.lt_bhqtz)
    LinearLayout ltBhqtz;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lt_linshiup_time)
    LinearLayout ltLinshiupTime;
    private CommonPopupWindow smartSelectPopupWindow;
    /**
     * Scratch list of popup options, cleared and refilled before each popup; the open popup's
     * adapter and click handler read this same list.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Mode index as sent to the server: 0 means automatic and 1 manual, matching the order of the
     * mode picker's options.
     */
    private int handMode = 0;
    /**
     * Temporary power-up period in days, 1 to 30 when chosen from the picker; 10 stays if the
     * stored parameters are empty or lack the switch-on block.
     */
    private int temporaryUp = 10;
    private String category;
    private String devno;
    /**
     * Raw JSON parameter string of the device, parsed into w3ZParamsBean.
     */
    private String devParams2;
    private W3ZParamsBean w3ZParamsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_w3zsystem_closeenable;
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
        // With no stored parameters, or no switch-on block, the fields keep their defaults and the
        // labels keep their layout text.
        if (!TextUtils.isEmpty(devParams2)) {
            w3ZParamsBean = JsonUtils.parseJsonToBean(devParams2, W3ZParamsBean.class);
            if (w3ZParamsBean != null && w3ZParamsBean.getSwitchOn() != null) {
                handMode = w3ZParamsBean.getSwitchOn().getHandMode();
                cbGdcontrol.setChecked(w3ZParamsBean.getSwitchOn().isEnablePurchase());
                cbHezhacontrol.setChecked(w3ZParamsBean.getSwitchOn().isSwitchOn());
                temporaryUp = w3ZParamsBean.getSwitchOn().getTemporaryUp();
                // handMode 0 shows automatic; any other value shows manual.
                tvShouzidongMode.setText(handMode == 0 ? "自动" : "手动");
                tvTime.setText(temporaryUp + "天");
            }
        }
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("合闸使能设置");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleRight.setText("保存");
        // Only the two picker rows get click handlers here; the title's save button is handled in
        // onViewClick under title_right.
        ViewUtils.setOnClickListeners(this, ltSydlcx, ltLinshiupTime);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.lt_sydlcx:
                lists.clear();
                lists.add("自动");
                lists.add("手动");
                // In the mode popup the picked row index becomes handMode directly, so these two
                // options must stay in this order.
                showPopupSelect(0, lists);
                break;
            case R.id.lt_linshiup_time:
                // Thirty options, "1天" to "30天"; the row index plus one becomes temporaryUp.
                lists.clear();
                lists.add("1天");
                lists.add("2天");
                lists.add("3天");
                lists.add("4天");
                lists.add("5天");
                lists.add("6天");
                lists.add("7天");
                lists.add("8天");
                lists.add("9天");
                lists.add("10天");
                lists.add("11天");
                lists.add("12天");
                lists.add("13天");
                lists.add("14天");
                lists.add("15天");
                lists.add("16天");
                lists.add("17天");
                lists.add("18天");
                lists.add("19天");
                lists.add("20天");
                lists.add("21天");
                lists.add("22天");
                lists.add("23天");
                lists.add("24天");
                lists.add("25天");
                lists.add("26天");
                lists.add("27天");
                lists.add("28天");
                lists.add("29天");
                lists.add("30天");
                showPopupSelect(1, lists);
                break;
            case R.id.title_right:
                // Sends the current in-memory values, not the stored device parameters, so picks
                // and check box changes made here are what gets saved; e.g. automatic with both
                // boxes checked and 7 days gives handMode 0, enablePurchase true, switchOn true,
                // temporaryUp 7.
                Map<String, Object> mHashMap1 = new HashMap<>();
                mHashMap1.put("devNo", devno);
                mHashMap1.put("handMode", handMode);
                mHashMap1.put("enablePurchase", cbGdcontrol.isChecked());
                mHashMap1.put("switchOn", cbHezhacontrol.isChecked());
                mHashMap1.put("temporaryUp", temporaryUp);
                myPresenter.setswitchon(JsonUtils.parseBeantojson(mHashMap1));
                break;
        }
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
    public void onSuccess(int code, Object result) {
        switch (code) {
            // 211 is the only code handled; it closes the screen once the save succeeds.
            case 211:
                UIUtils.showToast("保存成功");
                finish();
                break;
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // On failure the screen stays open with the user's edits, so the save can be retried.
        UIUtils.showToast(msg);
    }

    /**
     * 底部弹出选择列表
     */
    private void showPopupSelect(final int mode, final List<String> items) {
        // A new popup is built on every call and replaces the previous reference.
        smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View menuView = smartSelectPopupWindow.getMenuView();
        TextView tv_title = (TextView) menuView.findViewById(R.id.tv_title);
        // mode picks both the title and how a tapped row is stored in onItemClick.
        tv_title.setText(mode == 0 ? "请选择手自动模式" : "请选择临时上电时间");
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        ListView lv_listview = (ListView) menuView.findViewById(R.id.lv_listview);
        lv_listview.setAdapter(new CommonAdapter<String>(this, items, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(R.id.tv_name, item);
            }
        });
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Dismissing first fires the dismiss listener, which restores the background.
                smartSelectPopupWindow.dismiss();
                if (mode == 0) {
                    handMode = position;
                    tvShouzidongMode.setText(items.get(position));
                } else {
                    tvTime.setText(items.get(position));
                    // The row index is zero-based: tapping "3天" gives position 2, so temporaryUp
                    // becomes 3.
                    temporaryUp = position + 1;
                }
            }
        });

        // Anchored at the bottom of the window; the anchor view only supplies the window token.
        smartSelectPopupWindow.showAtLocation(ltSydlcx, Gravity.BOTTOM, 0, 0);
        //设置背景透明度
        backgroundAlpha(0.6F);
        //关闭事件
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                smartSelectPopupWindow.dismiss();
            }
        });
        smartSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景透明度
                backgroundAlpha(1F);
            }
        });
    }
}
