package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelKeyBean;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelLinkBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.GroupLightBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.HttpData;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开关面板的按键设置（双控），由面板长按按键打开（devno：面板，key：第几路，name：按键名）。
 * 列出家中的 mesh 灯，已由该键控制的打勾；保存后勾选的灯订阅按键的组地址，按键开关时随之开关。
 */
public class KeySettingActivity extends BaseActivity {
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
        key = getIntent().getIntExtra("key", 1);
        RetrofitManager.getInstance().getUseLightList(home).enqueue(new Reply<HttpData<List<PanelLinkBean>>>() {
            @Override
            public void onSuccess(HttpData<List<PanelLinkBean>> value) {
                lights.addAll(value.getData());
                loadKey();
            }
        });
    }

    private void loadKey() {
        RetrofitManager.getInstance().getPanelOrLightList(home, null, devNo, key).enqueue(new Reply<HttpData<List<PanelKeyBean>>>() {
            @Override
            public void onSuccess(HttpData<List<PanelKeyBean>> value) {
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
        return keyGroup != null && keyGroup.getLights().contains(light.getDevNo());
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() != R.id.title_right) {
            return;
        }
        if (keyGroup != null) {
            save(keyGroup.getAddress());
            return;
        }
        RetrofitManager.getInstance().switchGroupAdress(home).enqueue(new Reply<HttpData<GroupLightBean>>() {
            @Override
            public void onSuccess(HttpData<GroupLightBean> value) {
                save(value.getData().getAddress());
            }
        });
    }

    /** 先在 mesh 中设好按键的发布与灯的订阅，再交给服务器保存 */
    private void save(int address) {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < lights.size(); i++) {
            if (lightList.isItemChecked(i)) {
                chosen.add(lights.get(i).getDevNo());
            }
        }
        if (!subscribe(address, chosen)) {
            UIUtils.showToast(getString(R.string.key_setting_failed));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("homeId", home);
        body.put("devNo", devNo);
        body.put("keyIndex", key);
        body.put("address", address);
        body.put("lights", chosen);
        RetrofitManager.getInstance().addAndPanelGroups(PostBody.toBody2(body)).enqueue(new Reply<CommonBean>() {
            @Override
            public void onSuccess(CommonBean value) {
                UIUtils.showToast("保存成功");
                finish();
            }
        });
    }

    /** 按键元素发布到组地址；选中的灯订阅它，原先控制而未选中的退订。未连接 mesh 时为 false */
    private boolean subscribe(int address, List<String> chosen) {
        NodeInfo panel = node(devNo);
        if (panel == null || !MeshCommand.getInstance().setPublication(panel.meshAddress, panel.meshAddress + key - 1, address)) {
            return false;
        }
        for (PanelLinkBean light : lights) {
            NodeInfo node = node(light.getDevNo());
            boolean add = chosen.contains(light.getDevNo());
            if (node != null && (add || controls(light))) {
                MeshCommand.getInstance().setSubscription(node.meshAddress, node.meshAddress, address, add);
            }
        }
        return true;
    }

    private static NodeInfo node(String devNo) {
        return TelinkMeshApplication.getInstance().getMesh().getDeviceByMecAddress(devNo.replaceAll(".{2}(?=.)", "$0:"));
    }

    /** 失败时提示服务器的说明 */
    private abstract static class Reply<T> extends MyCallback<T> {
        @Override
        public void onFailure(int code, String errorMessage) {
            UIUtils.showToast(errorMessage);
        }

        @Override
        public void onComplete() {
        }
    }
}
