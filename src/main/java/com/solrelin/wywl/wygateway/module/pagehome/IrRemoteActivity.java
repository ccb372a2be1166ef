/*
 * Builds a grid button for each key from keys() and sends infrared commands through the remote's
 * hub. initData loads the remote from its data extra and asks for the action list of its category,
 * brand, modelCode and cmdSeq; the reply is kept in actionsBean. A key press looks its code up in
 * that list and sends the matching cmd over MQTT to the hub named in the device.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.MQTT.MqttSwitchUtils;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.ActionsBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 红外遥控器界面（extra data、category、devno）：子类列出它的键（码、名称），按键时从遥控器型号的红外码
 * （brands/{Brand}/actions，型号和码组在 devParams 的 modelCode、cmdSeq）找到命令，经它的红外转发器
 * （gatewayCategory、gatewayNo）发出 {"code": cmd}。
 */
public abstract class IrRemoteActivity extends IrDeviceActivity {
    /**
     * Stays null until the actions reply arrives; until then onKey ignores presses.
     */
    protected ActionsBean actionsBean;
    protected GridLayout glKeys;

    /**
     * The remote's keys, each {code, name}.
     */
    protected abstract String[][] keys();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_irremote;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        glKeys = findViewById(R.id.gl_keys);
        for (String[] key : keys()) {
            // Each listener captures its own key array, so a press sends the code of that button.
            addKey(glKeys, key[1], v -> onKey(key[0]));
        }
    }

    @Override
    protected void initData() {
        device = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(device.getDevName());
        String params = device.getDevParams();
        // cmdSeq must be present in devParams and numeric, or parseInt throws here.
        myPresenter.actions(device.getCategory(), device.getBrand(), JsonUtils.getFieldValue(params, "modelCode"),
                Integer.parseInt(JsonUtils.getFieldValue(params, "cmdSeq")));
    }

    protected TextView addKey(GridLayout grid, String name, View.OnClickListener listener) {
        TextView key = (TextView) getLayoutInflater().inflate(R.layout.item_textview, grid, false);
        // Weight 1 on both axes lets every key share the grid's rows and columns equally.
        key.setLayoutParams(new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        key.setText(name);
        key.setOnClickListener(listener);
        grid.addView(key);
        return key;
    }

    /**
     * Sends the command of the model's code; a code the model lacks sends nothing.
     */
    protected void onKey(String code) {
        if (actionsBean == null) {
            return;
        }
        // Every action with a matching code is sent, so duplicate codes send several commands.
        for (ActionsBean.DataBean action : actionsBean.getData()) {
            if (action.getCode().equals(code)) {
                sendIr(action.getCmd());
            }
        }
    }

    protected void sendIr(String cmd) {
        Map<String, String> map = new HashMap<>();
        map.put("code", cmd);
        // Targets the hub's category and number, not the remote's own.
        MqttSwitchUtils.doIr(device.getGatewayCategory(), device.getGatewayNo(), null, JsonUtils.parseBeantojson(map));
    }

    @Override
    public void onSuccess(int code, Object result) {
        if (code == HttpConstants.CODE_ACTIONS) {
            actionsBean = (ActionsBean) result;
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }
}
