/*
 * Shows ten digit buttons and a close arrow, and each digit tap sends one infrared command over
 * MQTT. The arguments pick one of two modes. If a "data" JSON string is present, it is parsed into
 * DeviceDateBean, and a tap sends the matching ability's topic and payload templates. Otherwise
 * the "actionsBean" JSON and the gateway category and devno are read, and a tap wraps the matching
 * action's cmd as JSON and sends it to that gateway. Whether data is empty decides the branch in
 * doByName, so it must keep the value initArguments gave it.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.MQTT.MqttSwitchUtils;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.ActionsBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class TvNumberFragment extends BaseFragment {
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    /**
     * Parsed only when the "data" argument is non-empty, and read only in that case.
     */
    private DeviceDateBean databean;
    private String data;
    /**
     * The fields from here down are filled only when "data" is empty, and doByName uses them only
     * then.
     */
    private String actionsBeanStr;
    private ActionsBean actionsBean;

    /**
     * Category and devno of the gateway that doIr addresses the command to.
     */
    private String gatewayCategory;
    private String gatewayDevno;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_tvnumberfragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (null != bundle) {
            data = bundle.getString("data");
            // An empty or missing "data" string selects the action-list mode, so the other three
            // arguments are read only here.
            if (!TextUtils.isEmpty(data)) {
                databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
            } else {
                actionsBeanStr = bundle.getString("actionsBean");
                gatewayCategory = bundle.getString("gatewayCategory");
                gatewayDevno = bundle.getString("gatewayDevno");
                if (!TextUtils.isEmpty(actionsBeanStr)) {
                    actionsBean = JsonUtils.parseJsonToBean(actionsBeanStr, ActionsBean.class);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        // Every digit view and ivDown report to this fragment, and onViewClick tells them apart by
        // view id.
        ViewUtils.setOnClickListeners(this, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv0, ivDown);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_down:
                // Closes this panel by popping the top entry of the activity's fragment back
                // stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tv0:
                doByName("TV_0");
                break;
            case R.id.tv1:
                doByName("TV_1");
                break;
            case R.id.tv2:
                doByName("TV_2");
                break;
            case R.id.tv3:
                doByName("TV_3");
                break;
            case R.id.tv4:
                doByName("TV_4");
                break;
            case R.id.tv5:
                doByName("TV_5");
                break;
            case R.id.tv6:
                doByName("TV_6");
                break;
            case R.id.tv7:
                doByName("TV_7");
                break;
            case R.id.tv8:
                doByName("TV_8");
                break;
            case R.id.tv9:
                doByName("TV_9");
                break;
        }
    }

    /**
     * Scans the whole list with no early exit. A tap on tv3 gives "TV_3", and every entry whose
     * code or abilityIdentity equals "TV_3" sends a command. Two matching entries send twice, and
     * no match sends nothing.
     */
    private void doByName(String name) {
        if (TextUtils.isEmpty(data)) {
            for (int i = 0; i < actionsBean.getData().size(); i++) {
                if (actionsBean.getData().get(i).getCode().equals(name)) {
                    doIr(actionsBean.getData().get(i).getCmd());
                }
            }
        } else {
            for (int i = 0; i < databean.getAbilities().size(); i++) {
                if (databean.getAbilities().get(i).getAbilityIdentity().equals(name)) {
                    MqttSwitchUtils.doIr(databean.getAbilities().get(i).getTopicTemplate(), databean.getAbilities().get(i).getPayloadTemplate());
                }
            }
        }

    }

    private void doIr(String cmd) {
        // For cmd "X" the map {"code":"X"} is turned into JSON and passed with the gateway
        // category and devno, with null as the third argument.
        Map map = new HashMap<>();
        map.put("code", cmd);
        MqttSwitchUtils.doIr(gatewayCategory, gatewayDevno, null, JsonUtils.parseBeantojson(map));
    }
}
