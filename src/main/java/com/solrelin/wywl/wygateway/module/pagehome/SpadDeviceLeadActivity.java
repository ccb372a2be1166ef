/*
 * Builds a checklist of the current home's devices and keeps a separate list of linked entries
 * that starts from the data extra. Each tap flips one device in or out of that list and redraws
 * the check marks. The marks are worked out from the list by device name. The save button returns
 * the list as JSON.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.PadDevparamsBean;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小平板关联设备界面，带 data（已关联设备 DevMapBean 列表的 json）、itemType、item 打开：在当前家庭的设备
 * （网关除外）中点选，最多 8 个；保存后以 RESULT_OK 返回 json（已关联的在前，新选的按点选顺序在后）。
 */
public class SpadDeviceLeadActivity extends BaseActivity {
    /**
     * Cap on linked entries; toggle refuses a ninth device.
     */
    private static final int MAX = 8;
    /**
     * Holds the entries that will be returned; its order is the order of the saved JSON.
     */
    private final List<PadDevparamsBean.DevMapBean> linked = new ArrayList<>();
    private CommonAdapter<DeviceDateBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spaddevicelead;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("关联设备");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        List<DeviceDateBean> devices = new ArrayList<>();
        // Reads the home's devices from a static field once, so HomePageFragment.myHomeDevices and
        // its data must be filled before this screen opens, and later changes are not picked up.
        for (DeviceDateBean device : HomePageFragment.myHomeDevices.getData()) {
            if (device.getDevType() != 10) {
                devices.add(device);
            }
        }
        adapter = new CommonAdapter<DeviceDateBean>(this, devices, R.layout.item_adddevice_checkbox_child) {
            @Override
            public void convert(ViewHolder holder, DeviceDateBean device, int position) {
                holder.setImageByUrl(R.id.iv_image, device.getIcon());
                holder.setText(R.id.tv_name, device.getDevName());
                ((ImageView) holder.getView(R.id.check_view)).setImageResource(indexOf(device) >= 0 ? R.mipmap.home_my_current : R.mipmap.home_my_currentunselect);
            }
        };
        ListView list = findViewById(R.id.lv_devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(adapter.getItem(position)));
    }

    @Override
    protected void initData() {
        List<PadDevparamsBean.DevMapBean> stored = JsonUtils.parseJsonToList(getIntent().getStringExtra("data"),
                new TypeToken<List<PadDevparamsBean.DevMapBean>>() {
                }.getType());
        // A null parse result leaves linked empty, so every device starts unmarked.
        if (stored != null) {
            linked.addAll(stored);
        }
    }

    /** The linked entry of this device (matched by name), -1 when it is not linked. */
    private int indexOf(DeviceDateBean device) {
        // Linear scan by name: two devices with the same name map to one entry, so tapping either
        // one marks or unmarks both.
        for (int i = 0; i < linked.size(); i++) {
            if (device.getDevName().equals(linked.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(DeviceDateBean device) {
        int index = indexOf(device);
        if (index >= 0) {
            linked.remove(index);
        } else if (linked.size() == MAX) {
            UIUtils.showToast("最多关联" + MAX + "个设备");
            return;
        } else {
            // A new entry carries only the icon and name copied from the device.
            PadDevparamsBean.DevMapBean added = new PadDevparamsBean.DevMapBean();
            added.setIcon(device.getIcon());
            added.setName(device.getDevName());
            linked.add(added);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            // Only this button sets a result; the list is serialized as it stands, including
            // stored entries whose names match no listed device.
            setResult(RESULT_OK, new Intent().putExtra("json", JsonUtils.parseBeantojson(linked)));
            finish();
        }
    }
}
