/*
 * Shared helpers for panel-key dual control, used by both the key setting screen and the light's
 * linked-panel screen. names builds the label list for a panel's keys. save makes sure a group
 * address exists, configures the mesh first (key publication, then light subscriptions) and only
 * then posts the binding to the server; done runs only after the server call succeeds. Devices are
 * looked up in the local mesh by their devNo, written as a colon-separated MAC.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol;

import android.content.Context;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.LnParamsBean;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelKeyBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.GroupLightBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.HttpData;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 按键双控的保存与按键名，按键设置与灯的关联面板共用 */
public final class KeyGroups {
    private KeyGroups() {
    }

    /** 面板各键的名字，同面板界面：存下的键名，否则单键，或右、（中、）左键 */
    public static List<String> names(Context context, DeviceDateBean panel) {
        // Key names saved in the device params take priority, but only when that list is
        // non-empty.
        LnParamsBean params = JsonUtils.parseJsonToBean(panel.getDevParams(), LnParamsBean.class);
        if (params != null && params.getSwitchNames() != null && !params.getSwitchNames().isEmpty()) {
            return params.getSwitchNames();
        }
        List<String> names = new ArrayList<>();
        // Without saved names, the key count follows the category: LN1B gets one key, LN3B three
        // (right, middle, left), and any other category two (right, left). Callers treat position
        // i in this list as key i + 1.
        if ("LN1B".equals(panel.getCategory())) {
            names.add(context.getString(R.string.string_ln_only));
            return names;
        }
        names.add(context.getString(R.string.string_ln_right));
        if ("LN3B".equals(panel.getCategory())) {
            names.add(context.getString(R.string.string_ln_middle));
        }
        names.add(context.getString(R.string.string_ln_left));
        return names;
    }

    /**
     * 面板 devNo 的第 key 路改由 chosen 中的灯跟随：old 为按键现有的组（没有时为 null，先取一个空闲组地址）。
     * 先在 mesh 中设好按键的发布与灯的订阅，再交给服务器保存，成功后 done；未连接 mesh 时提示失败
     */
    public static void save(Context context, String home, String devNo, int key, PanelKeyBean old, List<String> chosen, Runnable done) {
        // An existing group keeps its address, and its current lights become the old set to check
        // for unsubscribing.
        if (old != null) {
            save(context, home, devNo, key, old.getLights(), old.getAddress(), chosen, done);
            return;
        }
        // A new key first asks the server for a free group address; the rest of the save continues
        // only from onSuccess.
        RetrofitManager.getInstance().switchGroupAdress(home).enqueue(new ToastCallback<HttpData<GroupLightBean>>() {
            @Override
            public void onSuccess(HttpData<GroupLightBean> value) {
                // No lights followed this key before, so the old list is empty.
                save(context, home, devNo, key, Collections.<String>emptyList(), value.getData().getAddress(), chosen, done);
            }
        });
    }

    private static void save(Context context, String home, String devNo, int key, List<String> old, int address, List<String> chosen, Runnable done) {
        // The mesh is configured before the server call, so a failed publication stops here and
        // nothing is saved on the server.
        if (!subscribe(devNo, key, address, old, chosen)) {
            UIUtils.showToast(context.getString(R.string.key_setting_failed));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("homeId", home);
        body.put("devNo", devNo);
        body.put("keyIndex", key);
        body.put("address", address);
        // lights carries the whole chosen list, not just the changes.
        body.put("lights", chosen);
        RetrofitManager.getInstance().addAndPanelGroups(PostBody.toBody2(body)).enqueue(new ToastCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean value) {
                done.run();
            }
        });
    }

    /** 按键元素发布到组地址；选中的灯订阅它，原先跟随而未选中的退订。未连接 mesh 时为 false */
    private static boolean subscribe(String devNo, int key, int address, List<String> old, List<String> chosen) {
        NodeInfo panel = node(devNo);
        // The key's element address is the node's primary address plus key - 1. For example, key 2
        // on a panel at 0x0010 publishes from 0x0011.
        if (panel == null || !MeshCommand.getInstance().setPublication(panel.meshAddress, panel.meshAddress + key - 1, address)) {
            return false;
        }
        // Union of old and chosen, in insertion order, so each light is handled once. Chosen
        // lights subscribe (true); lights only in old unsubscribe (false).
        Set<String> lights = new LinkedHashSet<>(old);
        lights.addAll(chosen);
        for (String light : lights) {
            NodeInfo node = node(light);
            // Lights missing from the local mesh are skipped without notice, and the method still
            // returns true.
            if (node != null) {
                MeshCommand.getInstance().setSubscription(node.meshAddress, node.meshAddress, address, chosen.contains(light));
            }
        }
        return true;
    }

    private static NodeInfo node(String devNo) {
        // A colon is inserted after every two characters except the last pair, so A1B2C3 becomes
        // A1:B2:C3.
        return TelinkMeshApplication.getInstance().getMesh().getDeviceByMecAddress(devNo.replaceAll(".{2}(?=.)", "$0:"));
    }
}
