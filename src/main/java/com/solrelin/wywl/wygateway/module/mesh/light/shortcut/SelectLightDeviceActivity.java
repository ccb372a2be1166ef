/*
 * Offers shortcut key icons in a grid. The first cell is the panel's default icon, followed by the
 * icon of each light in the cached home device list. The cell whose URL equals the current icon
 * gets a check mark. Tapping any cell returns its URL under "icon" with RESULT_OK and closes the
 * screen.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.shortcut;

import android.content.Intent;
import android.widget.GridView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷按键图标选择界面，由快捷按键设置界面打开（defaulticon：所属面板的图标，icon：当前图标）。
 * 可选面板的图标或家中某盏灯的图标，结果以 icon 返回。
 */
public class SelectLightDeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_light_device;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(R.string.mesh_select_icon);
    }

    @Override
    protected void initData() {
        String current = getIntent().getStringExtra("icon");
        // Each choice is {label, icon URL}; index 0 is the default entry.
        List<String[]> choices = new ArrayList<>();
        choices.add(new String[]{"默认", getIntent().getStringExtra("defaulticon")});
        // With no cached home data, only the default entry is offered.
        if (HomePageFragment.myHomeDevices != null) {
            for (DeviceDateBean device : HomePageFragment.myHomeDevices.getData()) {
                if (MeshProductUtils.isLight(device.getCategory())) {
                    choices.add(new String[]{device.getDevName(), device.getIcon()});
                }
            }
        }
        GridView grid = findViewById(R.id.grid_view);
        grid.setAdapter(new CommonAdapter<String[]>(this, choices, R.layout.item_adddevice3) {
            @Override
            public void convert(ViewHolder holder, String[] item, int position) {
                holder.setImageByUrl(R.id.iv_image, item[1]);
                // For example, if current equals a lamp's icon URL, that cell reads "<lamp name>
                // ✓". Cells with a null URL are never marked. Several lights sharing one URL are
                // all marked.
                holder.setText(R.id.tv_name, item[1] != null && item[1].equals(current) ? item[0] + " ✓" : item[0]);
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Returns the URL of the tapped cell. For the default cell, this is null when no
            // "defaulticon" extra was passed.
            setResult(RESULT_OK, new Intent().putExtra("icon", choices.get(position)[1]));
            finish();
        });
    }
}
