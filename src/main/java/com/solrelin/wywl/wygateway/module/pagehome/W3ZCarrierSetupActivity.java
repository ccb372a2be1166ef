/*
 * Shows and changes a device's carrier setting. initData reads devno and category from the intent
 * and parses the stored device's devParams2 JSON into W3ZParamsBean. It takes the operator code
 * from that bean into type, shows the matching label, and fills the nine-label list. Tapping
 * ltSydlcx opens a bottom popup of those labels, and a pick maps the row position to an operator
 * code and shows the label. The title_right click sends devNo and operator as JSON through the
 * presenter, and the result returns through onSuccess or onfailed.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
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

public class W3ZCarrierSetupActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.lt_sydlcx)
    LinearLayout ltSydlcx;
    @BindView(R.id.tv_carrier)
    TextView tvCarrier;

    /**
     * Rebuilt on every open, and kept in a field so the item, cancel and dismiss listeners can
     * reach the current popup.
     */
    private CommonPopupWindow smartSelectPopupWindow;
    /**
     * Row order is significant. The position switch in onItemClick and the code switch in initData
     * both assume exactly this order of labels.
     */
    private List<String> lists = new ArrayList<>();
    private String devno;
    private String category;
    /**
     * Operator code sent on save; it holds the stored code until the user picks a row, and stays 0
     * when devParams2 is empty or fails to parse.
     */
    private int type;

    private W3ZParamsBean w3ZParamsBean;
    private String devParams2;

    /**
     * Creates a new popup with its own adapter over the given labels each time it is called.
     */
    private void showPopupSelect(final List<String> lists) {
        smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View contentView = smartSelectPopupWindow.getMenuView();
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("请选择运营商");
        TextView tvCancel = contentView.findViewById(R.id.tv_cancle);
        ListView listView = contentView.findViewById(R.id.lv_listview);
        CommonAdapter mSelectCenterAdapter = new CommonAdapter<String>(W3ZCarrierSetupActivity.this, lists, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, String bean, int position) {
                holder.setText(R.id.tv_name, bean);
            }
        };
        listView.setAdapter(mSelectCenterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                smartSelectPopupWindow.dismiss();
                // Maps row positions 0 to 8 to codes 0, 2, 3, 4, 5, 6, 18, 19 and 20. Position 6,
                // "移动5G", sets type 18, the same code initData shows as "移动5G". Any other position
                // leaves type unchanged.
                switch (position) {
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 4;
                        break;
                    case 4:
                        type = 5;
                        break;
                    case 5:
                        type = 6;
                        break;
                    case 6:
                        type = 18;
                        break;
                    case 7:
                        type = 19;
                        break;
                    case 8:
                        type = 20;
                        break;
                    default:
                        break;
                }
                // Shows the chosen list entry itself, not text derived from type.
                tvCarrier.setText(lists.get(position));
            }
        });
        smartSelectPopupWindow.showAtLocation(ltSydlcx, Gravity.BOTTOM, 0, 0);
        //设置屏幕透明度
        backgroundAlpha(0.6f);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartSelectPopupWindow.dismiss();
            }
        });

        // Runs for every dismissal, whether from a row pick or from cancel, since both call
        // dismiss, so the 0.6 alpha set on opening is always put back to 1.
        smartSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_w3zsystem_carriersetup;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.lt_sydlcx:
                showPopupSelect(lists);
                break;
            case R.id.title_right:
                // With devno "D1" and type 18, the map holds devNo "D1" and operator "18"; the
                // operator goes out as a string, not a number.
                Map map = new HashMap();
                map.put("devNo", devno);
                map.put("operator", type + "");
                // The presenter reports the result back through onSuccess or onfailed on this
                // activity.
                myPresenter.setoperator(JsonUtils.parseBeantojson(map));

                break;
        }
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        // Reads the locally stored device record for devno; its devParams2 is JSON holding the
        // current operator code.
        devParams2 = DeviceUtils.getDevice(devno).getDevParams2();
        if (!TextUtils.isEmpty(devParams2)) {
            w3ZParamsBean = JsonUtils.parseJsonToBean(devParams2, W3ZParamsBean.class);
            if (null != w3ZParamsBean) {
                // A code outside the switch leaves the layout's text in place, while type still
                // holds that code, so saving without a pick sends it back unchanged.
                type = w3ZParamsBean.getOperator();
                switch (type) {
                    case 0:
                        tvCarrier.setText("无");
                        break;
                    case 2:
                        tvCarrier.setText("移动租户");
                        break;
                    case 3:
                        tvCarrier.setText("联通租户");
                        break;
                    case 4:
                        tvCarrier.setText("电信租户");
                        break;
                    case 5:
                        tvCarrier.setText("包干型");
                        break;
                    case 6:
                        tvCarrier.setText("计量型");
                        break;
                    case 18:
                        tvCarrier.setText("移动5G");
                        break;
                    case 19:
                        tvCarrier.setText("联通5G");
                        break;
                    case 20:
                        tvCarrier.setText("电信5G");
                        break;
                    default:
                        break;
                }
            }
        }
        // Filled after the stored code is shown, in the order the position mapping in onItemClick
        // expects.
        lists.add("无");
        lists.add("移动租户");
        lists.add("联通租户");
        lists.add("电信租户");
        lists.add("包干型");
        lists.add("计量型");
        lists.add("移动5G");
        lists.add("联通5G");
        lists.add("电信5G");
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("运营商设置");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleRight.setText("保存");
        // Only the carrier row is registered here; the save action is handled under title_right in
        // onViewClick.
        ViewUtils.setOnClickListeners(this, ltSydlcx);
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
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
    public void onSuccess(int code, Object t) {
        // Only code 210 counts as success here; any other code leaves the screen open with no
        // message.
        if (code == 210) {
            UIUtils.showToast("设置成功");
            finish();
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // Shows the failure message exactly as the presenter passes it.
        UIUtils.showToast(msg);
    }
}
