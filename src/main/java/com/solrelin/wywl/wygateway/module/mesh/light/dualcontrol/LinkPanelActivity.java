/*
 * Screen for choosing which panel keys control one light. initData expands every LN panel in the
 * home into one row per key. The rows are kept in three parallel lists (panel devNo, 1-based key,
 * link state at opening) plus the labels, and the server's groups for this light tick the matching
 * rows. Saving walks the rows in order, one server round trip per changed row, chained through
 * done callbacks until no changed row is left.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelKeyBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.HttpData;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯的关联面板（双控，从灯看）：列出家中开关面板的按键，已控制该灯（devno）的打勾；
 * 保存时逐个改动的按键加入或去掉该灯，同按键设置。
 */
public class LinkPanelActivity extends BaseActivity {
    /**
     * panels, keys and linked are parallel: index i describes list row i.
     */
    private final List<String> panels = new ArrayList<>();
    private final List<Integer> keys = new ArrayList<>();
    /** 打开时各键是否控制该灯 */
    private final List<Boolean> linked = new ArrayList<>();
    private String home;
    private String light;
    private ListView keyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_panel;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(R.string.link_panel_title);
        titleBar.titleRight.setText(R.string.key_setting_save);
        keyList = findViewById(R.id.link_panel_keys);
        keyList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        home = String.valueOf(HomePageFragment.HOOMID);
        light = getIntent().getStringExtra("devno");
        List<String> names = new ArrayList<>();
        // Panels come from the home's cached device list, not from the server; non-panel devices
        // get no rows.
        for (DeviceDateBean device : HomePageFragment.myHomeDevices.getData()) {
            if (MeshProductUtils.isLnPanel(device.getCategory())) {
                List<String> keyNames = KeyGroups.names(this, device);
                for (int i = 0; i < keyNames.size(); i++) {
                    panels.add(device.getDevNo());
                    // Key numbers are 1-based; for example, a three-key panel adds rows for keys
                    // 1, 2 and 3.
                    keys.add(i + 1);
                    linked.add(false);
                    names.add(device.getDevName() + " " + keyNames.get(i));
                }
            }
        }
        // The query passes the light and no key, and each returned group is matched to rows by
        // panel devNo and key index.
        RetrofitManager.getInstance().getPanelOrLightList(home, null, light, null).enqueue(new ToastCallback<HttpData<List<PanelKeyBean>>>() {
            @Override
            public void onSuccess(HttpData<List<PanelKeyBean>> value) {
                for (PanelKeyBean group : value.getData()) {
                    for (int i = 0; i < panels.size(); i++) {
                        // Groups for panels missing from the cached list match no row and are
                        // ignored.
                        if (panels.get(i).equals(group.getDevNo()) && keys.get(i) == group.getKeyIndex()) {
                            linked.set(i, true);
                        }
                    }
                }
                keyList.setAdapter(new ArrayAdapter<>(LinkPanelActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                for (int i = 0; i < linked.size(); i++) {
                    keyList.setItemChecked(i, linked.get(i));
                }
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.title_right) {
            // Starts the save chain at row 0.
            save(0);
        }
    }

    /** 从第 from 个键起，保存下一个改动的键，全部存好后关闭 */
    private void save(int from) {
        int i = from;
        // Skips rows whose tick still equals the state at opening. For example, with ticks [T, F,
        // T] and linked [T, T, T], save(0) stops at row 1.
        while (i < panels.size() && keyList.isItemChecked(i) == linked.get(i)) {
            i++;
        }
        // Reached at once if nothing changed; otherwise reached only after the last changed row
        // has been saved.
        if (i == panels.size()) {
            UIUtils.showToast("保存成功");
            finish();
            return;
        }
        final int at = i;
        // Re-reads the key's current group so the other lights already on it are kept.
        RetrofitManager.getInstance().getPanelOrLightList(home, null, panels.get(at), keys.get(at)).enqueue(new ToastCallback<HttpData<List<PanelKeyBean>>>() {
            @Override
            public void onSuccess(HttpData<List<PanelKeyBean>> value) {
                PanelKeyBean old = value.getData().isEmpty() ? null : value.getData().get(0);
                List<String> chosen = old == null ? new ArrayList<>() : new ArrayList<>(old.getLights());
                // The light is removed first and added back only if ticked, so it appears at most
                // once whatever the server list held.
                chosen.remove(light);
                if (keyList.isItemChecked(at)) {
                    chosen.add(light);
                }
                // The next row is saved only from done, so a failed save stops the chain and the
                // screen stays open.
                KeyGroups.save(LinkPanelActivity.this, home, panels.get(at), keys.get(at), old, chosen, () -> save(at + 1));
            }
        });
    }
}
