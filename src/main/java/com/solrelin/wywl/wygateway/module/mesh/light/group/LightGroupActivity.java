/*
 * Shows the groups a light belongs to and creates new ones. initView parses the light from the
 * intent and lists every cached home light that has a nonzero mesh address as a checkable row,
 * with the opened light pre-checked. Saving makes two server calls in order: first a free group
 * address, then the group with the checked lights. Only after that succeeds is each member
 * subscribed over mesh and the group list reloaded. Every server reply passes through Reply, which
 * unwraps the HttpData envelope and toasts errors.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.group;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DevParamsMeshBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.GroupLightBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.HttpData;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 灯的灯组：列出这盏灯所在的灯组，并新建灯组：命名、勾选本家的 mesh 灯（这盏灯已勾选）、保存。保存时取一个空闲组地址，
 * 服务器建出灯组设备（LGDP5B，devParams 带组地址），再经 mesh 把每盏灯订阅到该组地址。打开时带 "data"（灯的 JSON）。
 */
public class LightGroupActivity extends BaseActivity {

    /**
     * Parsed from the "data" extra; supplies the home, room and devNo used by every request here.
     */
    private DeviceDateBean light;
    /**
     * Parallel to the rows of lightList: row i is lights.get(i), so checked positions map straight
     * back to devices.
     */
    private final List<DeviceDateBean> lights = new ArrayList<>();
    /**
     * Backing list of groupAdapter; it is refilled in place because the adapter holds this same
     * list object.
     */
    private final List<String> groups = new ArrayList<>();
    private ArrayAdapter<String> groupAdapter;
    private ListView lightList;
    private EditText groupName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light_group;
    }

    @Override
    protected void initView() {
        light = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(R.string.light_group_title);
        titleBar.titleRight.setText(R.string.light_group_save);
        titleBar.titleRight.setVisibility(View.VISIBLE);
        groupName = findViewById(R.id.lightGroupName);
        groupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groups);
        ((ListView) findViewById(R.id.lightGroupList)).setAdapter(groupAdapter);
        List<String> names = new ArrayList<>();
        for (DeviceDateBean device : HomePageFragment.myHomeDevices.getData()) {
            // meshAddress returns 0 when devParams has no meshid, so such lights are left out and
            // can never be subscribed.
            if (MeshProductUtils.isLight(device.getCategory()) && meshAddress(device) > 0) {
                lights.add(device);
                names.add(device.getDevName());
            }
        }
        lightList = findViewById(R.id.lightGroupLights);
        lightList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < lights.size(); i++) {
            // Matching by devNo checks only the opened light; if it lacks a mesh address, no row
            // starts checked.
            lightList.setItemChecked(i, lights.get(i).getDevNo().equals(light.getDevNo()));
        }
    }

    @Override
    protected void initData() {
        loadGroups();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            // Step one of saving: the server picks a group address not yet used in this home, and
            // create runs only on a code 200 reply.
            RetrofitManager.getInstance().usableaddress(String.valueOf(light.getHomeId())).enqueue(new Reply<GroupLightBean>() {
                @Override
                void done(GroupLightBean free) {
                    create(free.getAddress());
                }
            });
        }
    }

    private void create(int address) {
        List<DeviceDateBean> members = new ArrayList<>();
        List<String> devNos = new ArrayList<>();
        // get(i) is false for rows never touched as well as for unchecked ones, so only rows
        // ticked now become members.
        SparseBooleanArray checked = lightList.getCheckedItemPositions();
        for (int i = 0; i < lights.size(); i++) {
            if (checked.get(i)) {
                members.add(lights.get(i));
                devNos.add(lights.get(i).getDevNo());
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("homeId", light.getHomeId());
        body.put("roomId", light.getRoomId());
        // Trimmed, so a name of spaces is sent as an empty string.
        body.put("devName", groupName.getText().toString().trim());
        body.put("address", address);
        body.put("devNoList", devNos);
        RetrofitManager.getInstance().addLightGroups(PostBody.toBody2(body)).enqueue(new Reply<DeviceDateBean>() {
            @Override
            void done(DeviceDateBean group) {
                for (DeviceDateBean member : members) {
                    // Each member subscribes its element at its own mesh address to the group
                    // address. For example, light 7 joining group 49153 calls setSubscription(7,
                    // 7, 49153, true). This runs only after the server created the group.
                    MeshCommand.getInstance().setSubscription(meshAddress(member), meshAddress(member), address, true);
                }
                // Lets the home page reload its devices so the new group device appears there.
                TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, DeviceEvent.REFRESH_DEVICE));
                UIUtils.showToast(UIUtils.getString(R.string.light_group_created));
                groupName.setText("");
                loadGroups();
            }
        });
    }

    private void loadGroups() {
        RetrofitManager.getInstance().getGroupsWithLight(light.getDevNo()).enqueue(new Reply<List<GroupLightBean>>() {
            @Override
            void done(List<GroupLightBean> list) {
                // Clearing and adding keeps the adapter's list reference; an empty reply leaves
                // the list empty.
                groups.clear();
                for (GroupLightBean group : list) {
                    groups.add(group.getDevName());
                }
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads meshid from the device's devParams JSON. A missing params object or meshid gives 0,
     * and "12" gives 12. A non-numeric meshid makes Integer.parseInt throw NumberFormatException.
     */
    private static int meshAddress(DeviceDateBean device) {
        DevParamsMeshBean params = JsonUtils.parseJsonToBean(device.getDevParams(), DevParamsMeshBean.class);
        return params == null || params.getMeshid() == null ? 0 : Integer.parseInt(params.getMeshid());
    }

    /** 回复 code 为 200 时交出 data，否则提示服务器给的 msg */
    private abstract static class Reply<T> extends MyCallback<HttpData<T>> {
        /**
         * Called only for code 200, with the envelope's data, which may itself be null.
         */
        abstract void done(T data);

        @Override
        public void onSuccess(HttpData<T> value) {
            if (value != null && value.getCode() == 200) {
                done(value.getData());
            } else {
                // A null reply toasts an empty string; otherwise the server's msg is shown.
                UIUtils.showToast(value == null ? "" : value.getMsg());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // Transport or HTTP failures show the callback's message.
            UIUtils.showToast(msg);
        }

        /**
         * Nothing to undo here because no loading dialog is opened for these calls.
         */
        @Override
        public void onComplete() {
        }
    }
}
