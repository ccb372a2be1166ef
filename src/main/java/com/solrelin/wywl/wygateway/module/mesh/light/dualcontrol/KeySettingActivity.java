/*
 * Screen for choosing which lights one panel key controls. initData loads the home's lights, then
 * loadKey fetches the key's current group and ticks the lights it already drives. The title-bar
 * save button collects the ticked devNos and hands them to KeyGroups.save, which closes the screen
 * on success. The lights list and the list rows share indices, so row i is lights.get(i).
 */
package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelKeyBean;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelLinkBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.HttpData;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关面板的按键设置（双控），由面板长按按键打开（devno：面板，key：第几路，name：按键名）。
 * 列出家中的 mesh 灯，已由该键控制的打勾；保存后勾选的灯订阅按键的组地址，按键开关时随之开关。
 */
public class KeySettingActivity extends BaseActivity {
    /**
     * Same order as the list rows; filled from the server response.
     */
    private final List<PanelLinkBean> lights = new ArrayList<>();
    private String home;
    private String devNo;
    private int key;
    /** 按键现有的组地址与所控的灯，没有时为 null */
    private PanelKeyBean keyGroup;
    private ListView lightList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_setting;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(getIntent().getStringExtra("name"));
        titleBar.titleRight.setText(R.string.key_setting_save);
        lightList = findViewById(R.id.key_setting_lights);
        lightList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        home = String.valueOf(HomePageFragment.HOOMID);
        devNo = getIntent().getStringExtra("devno");
        // Defaults to key 1 when the intent has no key extra.
        key = getIntent().getIntExtra("key", 1);
        RetrofitManager.getInstance().getUseLightList(home).enqueue(new ToastCallback<HttpData<List<PanelLinkBean>>>() {
            @Override
            public void onSuccess(HttpData<List<PanelLinkBean>> value) {
                lights.addAll(value.getData());
                // loadKey runs only after the lights arrive, because the ticks are computed
                // against this list.
                loadKey();
            }
        });
    }

    private void loadKey() {
        RetrofitManager.getInstance().getPanelOrLightList(home, null, devNo, key).enqueue(new ToastCallback<HttpData<List<PanelKeyBean>>>() {
            @Override
            public void onSuccess(HttpData<List<PanelKeyBean>> value) {
                // Only the first returned group is used. An empty result leaves keyGroup null, and
                // KeyGroups.save then requests a new address.
                keyGroup = value.getData().isEmpty() ? null : value.getData().get(0);
                List<String> names = new ArrayList<>();
                for (PanelLinkBean light : lights) {
                    names.add(light.getDevName());
                }
                lightList.setAdapter(new ArrayAdapter<>(KeySettingActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                for (int i = 0; i < lights.size(); i++) {
                    lightList.setItemChecked(i, controls(lights.get(i)));
                }
            }
        });
    }

    private boolean controls(PanelLinkBean light) {
        // Matches by devNo against the key's stored lights; always false while keyGroup is null.
        return keyGroup != null && keyGroup.getLights().contains(light.getDevNo());
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Only the title-bar save button is handled here.
        if (view.getId() != R.id.title_right) {
            return;
        }
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < lights.size(); i++) {
            if (lightList.isItemChecked(i)) {
                chosen.add(lights.get(i).getDevNo());
            }
        }
        // The whole ticked list is sent, so lights that were linked but are now unticked get
        // unsubscribed.
        KeyGroups.save(this, home, devNo, key, keyGroup, chosen, () -> {
            UIUtils.showToast("保存成功");
            finish();
        });
    }
}
