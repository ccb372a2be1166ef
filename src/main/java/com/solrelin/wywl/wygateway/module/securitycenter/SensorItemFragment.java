/*
 * Lists one sensor group's devices in a RecyclerView, showing icon, name, room and state per row.
 * The list is parsed from the "data" JSON argument set by SecyritySensorLogActivity. Tapping a row
 * looks the device up locally by device number: Tuya devices outside two switch categories open a
 * Tuya panel directly, and the rest ask the presenter for device detail. That detail reply,
 * handled in onSuccess, starts the matching device screen. An empty list shows an empty-state view
 * instead of rows, and pull-to-refresh is switched off.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SensorBean;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.manager.StartTuyaPanelActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

import java.util.ArrayList;
import java.util.List;

public class SensorItemFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;


    private CommonRecyclerViewAdapter<SensorBean.DataBean.DeviceListBean> adapter;
    public int deletePosition;
    private VaryViewHelper varyViewHelper;
    /**
     * Replaced in initView by the parsed argument list, and the adapter is built on that list.
     */
    private List<SensorBean.DataBean.DeviceListBean> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_securitysensor_fragment;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        // The anonymous TypeToken subclass captures the full List<DeviceListBean> type for the
        // parser.
        mDatas = (List<SensorBean.DataBean.DeviceListBean>) JsonUtils.parseJsonToList(getArguments().getString("data"), new TypeToken<List<SensorBean.DataBean.DeviceListBean>>() {
        }.getType());
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(), lvListview, null);
        adapter = new CommonRecyclerViewAdapter<SensorBean.DataBean.DeviceListBean>(getActivity(), mDatas) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, SensorBean.DataBean.DeviceListBean item, int position) {
                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                holder.setImage(R.id.iv_picture, item.getIcon());
                holder.setText(R.id.tv_warn, item.getDevName());
                holder.setText(R.id.tv_contentdetail, item.getRoomName());
                holder.setText(R.id.tv_state, item.getState());
                // State text is gray for safe devices and color_ff8705 otherwise.
                tv_state.setTextColor(item.isSafe() ? getResources().getColor(R.color.text_gray9) : getResources().getColor(R.color.color_ff8705));

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_sensor;
            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lvListview.setLayoutManager(layoutManager);
        lvListview.addItemDecoration(new DividerItemDecoration(getActivity(), 1, UIUtils.dip2px(10)));
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's device number is looked up in DeviceUtils. A null result is
                // treated as a deleted device and only shows a toast.
                DeviceDateBean deviceDateBean = DeviceUtils.getDevice((adapter.getItem(position)).getDevNo());
                LogUtils.d("deviceDateBean====" + JsonUtils.parseBeantojson(deviceDateBean));
                if (deviceDateBean != null) {
                    // Tuya devices open a Tuya panel straight away. The exceptions are the TU_wxkg
                    // and TU_cjkg categories, which take the detail route like non-Tuya devices.
                    if ("Tuya".equals(deviceDateBean.getBrand()) && !"TU_wxkg".equals(deviceDateBean.getCategory())
                            && !"TU_cjkg".equals(deviceDateBean.getCategory())) {
                        StartTuyaPanelActivity.startActivity(getActivity(), deviceDateBean.getCategory(), deviceDateBean.getDevNo());
                    } else {
                        // The category for the detail request comes from the list row, not from
                        // the looked-up device. APADVIRTUAL is sent as APAD, so a row
                        // (APADVIRTUAL, devNo D) requests devicedetail("APAD", D).
                        if ("APADVIRTUAL".equals(adapter.getItem(position).getCategory())) {
                            myPresenter.devicedetail("APAD", adapter.getItem(position).getDevNo());
                        } else {
                            myPresenter.devicedetail(adapter.getItem(position).getCategory(), adapter.getItem(position).getDevNo());

                        }

                    }

                } else {
                    UIUtils.showToast("该设备已删除");

                }
            }
        });
        varyViewHelper.setUpText("暂无数据");
        // Checked once at setup from the parsed list; nothing here re-checks it later.
        if (adapter.getItemCount() == 0) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Closes the base class's loading dialog; showLoading opens nothing here.
        hideLoaddialog();
    }


    @Override
    public void onSuccess(int requestType, Object data) {
        switch (requestType) {
            // Only request type 127 is handled. A reply whose DeviceData or inner data is null
            // starts nothing.
            case 127:
                DeviceData deviceData = (DeviceData) data;
                if (deviceData != null && deviceData.getData() != null) {
                    // The detail data is passed to the next screen both as category and devNo and
                    // serialized to JSON.
                    StartActivityUtils.startActivity(getActivity(), deviceData.getData().getCategory(), deviceData.getData().getDevNo(), JsonUtils.parseBeantojson(deviceData.getData()));
                }
                break;
        }
    }

    @Override
    public void onfailed(int errorCode, String message) {

    }

    @Override
    protected void initListeners() {
        // Rows come only from the argument, so pulling to refresh is disabled.
        swipRefresh.setCanRefresh(false);
    }
}
