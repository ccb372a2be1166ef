/*
 * Two-pane add-device screen. On the left is a list of device classes fetched from the server, and
 * on the right are titled three-column grids of pairing methods for the tapped class. initData
 * loads the classes and shows the first one, and each left tap rebuilds the right side through
 * showClass and addSteps. Taps on a grid item go to step listeners that receive this fragment.
 * showPopup lets the user pick a gateway, then replaces this screen with FindGatewayFragment, and
 * showPopupHW lists the gateways that are required.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.DeviceClassStep;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.RequiresBean;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.ExpandedGridView;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型（左）和它的配网方式（右，按子类型分组）。点配网方式由 StepItemClickListener /
 * SubStepItemClickListener 打开对应流程；网关配网先在 showPopup 里选网关。
 */
public class AddDeviceFragment extends BaseFragment {
    // 本次点击满足要求的网关（监听器每次先清空）
    final List<GatewaysOfHome.DataBean> gatewaysList = new ArrayList<>();
    // 当前家庭的网关
    GatewaysOfHome gatewaysOfHome;
    /**
     * Backing list of the left adapter. It is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private final List<DeviceClassStep.DataBean> classes = new ArrayList<>();
    private LinearLayout ltSteps;
    /**
     * Built on first use and reused for later popups.
     */
    private CommonPopupWindow gatewayPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adddevice;
    }

    /**
     * The left adapter is created over the still-empty classes list, and initData fills it later.
     */
    @Override
    protected void initView() {
        ltSteps = findViewById(R.id.lt_steps);
        ListView lvClass = findViewById(R.id.lv_class);
        lvClass.setAdapter(new CommonAdapter<DeviceClassStep.DataBean>(mContext, classes, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, DeviceClassStep.DataBean item, int position) {
                holder.setText(R.id.textview, item.getName());
            }
        });
        lvClass.setOnItemClickListener((parent, view, position, id) -> showClass(classes.get(position)));
    }

    @Override
    protected void initData() {
        // Reads the home page's static gateway snapshot once, and it is not refreshed here.
        gatewaysOfHome = HomePageFragment.gatewaysOfHome;
        RetrofitManager.getInstance().steps().enqueue(new MyCallback<DeviceClassStep>() {
            @Override
            public void onSuccess(DeviceClassStep steps) {
                classes.clear();
                if (steps.getData() != null) {
                    classes.addAll(steps.getData());
                }
                // The list is looked up again when the response arrives, and a null result skips
                // the screen update while classes still holds the data.
                ListView lvClass = findViewById(R.id.lv_class);
                if (lvClass != null) {
                    ((CommonAdapter<?>) lvClass.getAdapter()).notifyDataSetChanged();
                    if (!classes.isEmpty()) {
                        // Showing the first class keeps the right side from starting blank.
                        showClass(classes.get(0));
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 右侧：该类型自己的配网方式，再按子类型各一组 */
    private void showClass(DeviceClassStep.DataBean group) {
        // Old groups are removed first, so only the tapped class shows. Example: a class with its
        // own values and two subs gives three title-and-grid pairs, and without its own values it
        // gives two.
        ltSteps.removeAllViews();
        if (group.getValues() != null && !group.getValues().isEmpty()) {
            addSteps(group.getName(), group.getValues(), new StepItemClickListener(this, group));
        }
        if (group.getSubs() != null) {
            for (DeviceClassStep.DataBean.SubsBean sub : group.getSubs()) {
                addSteps(sub.getName(), sub.getValues(), new SubStepItemClickListener(this, sub));
            }
        }
    }

    /**
     * The title is inflated with ltSteps for layout params but added by hand. The grid follows it
     * with three columns.
     */
    private void addSteps(String title, List<StepBean> steps, AdapterView.OnItemClickListener listener) {
        TextView titleView = (TextView) getLayoutInflater().inflate(R.layout.item_textview, ltSteps, false);
        titleView.setGravity(Gravity.START);
        titleView.setText(title);
        ltSteps.addView(titleView);
        ExpandedGridView grid = new ExpandedGridView(mContext, null);
        grid.setNumColumns(3);
        grid.setAdapter(new CommonAdapter<StepBean>(mContext, steps, R.layout.item_adddevice3) {
            @Override
            public void convert(ViewHolder holder, StepBean item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setImageByUrl(R.id.iv_image, item.getIcon());
            }
        });
        grid.setOnItemClickListener(listener);
        ltSteps.addView(grid);
    }

    /**
     * 选择在哪个网关上配网；选中后换成 FindGatewayFragment，由它让网关开始配网并添加找到的设备。
     * category 为空时以配网方式 pair 申请配网令牌。
     */
    void showPopup(String pair, String category, String pid, List<GatewaysOfHome.DataBean> gateways, List<RequiresBean> requires, String datastep) {
        // The title and cancel button are wired only when the popup is first built.
        if (gatewayPopup == null) {
            gatewayPopup = new CommonPopupWindow(getActivity(), R.layout.popup_listview);
            ((TextView) gatewayPopup.getMenuView().findViewById(R.id.tv_close)).setText(UIUtils.getString(R.string.string_selecte_gateway));
            gatewayPopup.getMenuView().findViewById(R.id.tv_cancle).setOnClickListener(v -> gatewayPopup.dismiss());
        }
        // A copy is used so that taps index the list actually shown, even if the caller later
        // clears or refills its own list.
        List<GatewaysOfHome.DataBean> choices = new ArrayList<>(gateways);
        ListView listView = gatewayPopup.getMenuView().findViewById(R.id.lv_listview);
        listView.setAdapter(new CommonAdapter<GatewaysOfHome.DataBean>(mContext, choices, R.layout.popup_gateway_line) {
            @Override
            public void convert(ViewHolder holder, GatewaysOfHome.DataBean item, int position) {
                // A gateway is online only when states is present and connected equals 1. Offline
                // gateways show grey with tv_gateway_line visible, but they can still be tapped.
                boolean online = item.getStates() != null && Integer.valueOf(1).equals(item.getStates().getConnected());
                holder.setText(R.id.tv_gatewayname, item.getDevName());
                holder.getView(R.id.tv_gateway_line).setVisibility(online ? View.INVISIBLE : View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_gatewayname)).setTextColor(online ? Color.BLACK : Color.GRAY);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            gatewayPopup.dismiss();
            Bundle args = new Bundle();
            // An empty or null category falls back to pair. For example, category null with pair
            // "X" sends "X".
            args.putString("category", TextUtils.isEmpty(category) ? pair : category);
            args.putString("gcategory", choices.get(position).getCategory());
            args.putString("gdevno", choices.get(position).getDevNo());
            FindGatewayFragment find = new FindGatewayFragment();
            find.setArguments(args);
            // Added to the back stack, so Back returns to this screen.
            getFragmentManager().beginTransaction().replace(R.id.fl_container, find).addToBackStack(null).commit();
        });
        gatewayPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /** 家中没有满足要求的网关：说明需要哪种网关 */
    void showPopupHW(List<RequiresBean> requires) {
        // Collects every required gateway's name and joins them with 、 in one message. requires
        // must not be null.
        List<String> names = new ArrayList<>();
        for (RequiresBean require : requires) {
            names.add(require.getName());
        }
        new SignDialog.Builder(getActivity())
                .setTitleText("需要网关")
                .setContentText("添加该设备需要先添加网关：" + TextUtils.join("、", names))
                .setRightText("知道了")
                .create().show();
    }
}
