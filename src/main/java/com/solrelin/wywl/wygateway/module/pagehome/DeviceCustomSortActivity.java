/*
 * Copies the home's device list from HomePageFragment.myHomeDevices into a local list and lets the
 * user reorder it by tapping. On save it sends the device numbers in the new order for the home in
 * HomePageFragment.HOOMID. A successful save posts NewHome on EventBus and closes the screen; a
 * failure shows the server's message when there is one. Only the copy is reordered, never the list
 * held by HomePageFragment.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备自定义排序界面，无 extra：点一行把它上移一位，保存后首页按新顺序显示。
 */
public class DeviceCustomSortActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * The local copy that the adapter shows by reference, so every swap needs notifyDataSetChanged
     * to appear.
     */
    private final List<DeviceDateBean> devices = new ArrayList<>();
    private CommonRecyclerViewAdapter<DeviceDateBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicecustomsort;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(R.string.devicesort);
        titleBar.titleRight.setText(R.string.save);
        titleBar.titleRight.setVisibility(View.VISIBLE);
        RecyclerView rvDevices = findViewById(R.id.rv_devices);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerViewAdapter<DeviceDateBean>(this, devices) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DeviceDateBean item, int position) {
                holder.setText(R.id.tv_name, item.getDevName());
                holder.setImage(R.id.iv_icon, item.getIcon());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_devicecustomsort;
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // A tap moves a row up by one place: tapping index 2 of [A, B, C] gives [A, C, B]. The
            // top row has nowhere to go and is ignored, and moving a row down means tapping the
            // row below it.
            if (position > 0) {
                Collections.swap(devices, position, position - 1);
                adapter.notifyDataSetChanged();
            }
        });
        rvDevices.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no loaded device list the screen stays empty, and saving then sends an empty
        // devnoList.
        if (HomePageFragment.myHomeDevices != null && HomePageFragment.myHomeDevices.getData() != null) {
            devices.addAll(HomePageFragment.myHomeDevices.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            // The body is built from the current list order, for example {"devnoList":["A1","B2"]}
            // after B2 was tapped below A1.
            List<String> devnoList = new ArrayList<>();
            for (DeviceDateBean device : devices) {
                devnoList.add(device.getDevNo());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("devnoList", devnoList);
            myPresenter.setindex(HomePageFragment.HOOMID, JsonUtils.parseBeantojson(map));
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        // Results with other codes are ignored. NewHome is posted before finish so the home page
        // reloads in the new order.
        if (code == HttpConstants.CODE_SETINDEX) {
            // 首页重新加载，按新顺序显示
            EventBus.getDefault().post(new NewHome());
            finish();
        }
    }

    @Override
    public void onfailed(int code, String body) {
        // An empty message shows no toast, so the screen stays silent and open.
        if (!TextUtils.isEmpty(body)) {
            UIUtils.showToast(body);
        }
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog once the save request ends, whatever its result.
        hideLoaddialog();
    }
}
