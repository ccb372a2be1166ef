/*
 * Data flows from load(), which fires two presenter requests, into onSuccess, which tells the
 * replies apart by code and rebuilds one grid for each. learn and unlearn send their own requests.
 * Their success codes trigger load() again, so both grids refresh and a key moves between them.
 * device is set from the data extra in initData and is used by every request.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.widget.GridLayout;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.KeyUseStatus;
import com.solrelin.wywl.wygateway.bean.UseableKey;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 红外设备 (IRDV) 的控制界面：自学遥控器。上面是已学习的键，按下经红外转发器发出学到的码，长按确认后删除学到的码；
 * 下面是还可学习的键，按下让转发器学习这个键。
 */
public class SwitchInfraredActivity extends IrRemoteActivity {
    private GridLayout glLearn;
    private SignDialog signDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchinfrared;
    }

    @Override
    protected String[][] keys() {
        // No predefined key table; the keys on this screen are built from the server replies
        // instead.
        return new String[0][];
    }

    @Override
    protected void initView() {
        // The base initView must run first; glKeys, which onSuccess fills, is not assigned in this
        // class.
        super.initView();
        glLearn = findViewById(R.id.gl_learn);
    }

    @Override
    protected void initData() {
        // The data extra must hold a device JSON, since the next line reads the parsed device at
        // once.
        device = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(device.getDevName());
        load();
    }

    private void load() {
        // Two independent requests; their replies may come in either order because each one
        // rebuilds only its own grid.
        myPresenter.keyusedstatus(device.getDevNo());
        myPresenter.usableKey(device.getDevNo());
    }

    @Override
    public void onSuccess(int code, Object result) {
        if (code == HttpConstants.CODE_IRUSESTATUS) {
            // Clearing first keeps a reload from stacking duplicate keys.
            glKeys.removeAllViews();
            for (KeyUseStatus.DataBean key : ((KeyUseStatus) result).getData()) {
                if (key.isUsed()) {
                    // Returning true consumes the long press, so the tap handler does not also
                    // send the code.
                    addKey(glKeys, key.getKeyName(), v -> sendIr(key.getCode())).setOnLongClickListener(v -> {
                        unlearn(key.getKey());
                        return true;
                    });
                }
            }
        } else if (code == HttpConstants.CODE_IRUSEABLEKEY) {
            glLearn.removeAllViews();
            for (UseableKey.DataBean key : ((UseableKey) result).getData()) {
                // Keys still to learn are tinted in the theme colour, unlike learnt keys.
                addKey(glLearn, key.getKeyName(), v -> learn(key.getKey())).setTextColor(UIUtils.getColor(R.color.themcolor));
            }
        } else if (code == HttpConstants.CODE_IRKEY || code == HttpConstants.CODE_DELETEIRKEY) {
            // A learn or delete success reloads both lists rather than patching the grids.
            load();
        }
    }

    private void learn(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("devNo", device.getDevNo());
        map.put("key", key);
        // The body is a JSON object with devNo and key.
        myPresenter.irKey(JsonUtils.parseBeantojson(map));
    }

    /**
     * After a confirmation, the key is unlearnt: back among the keys to learn.
     */
    private void unlearn(String key) {
        signDialog = new SignDialog.Builder(this).setTitleText(UIUtils.getString(this, R.string.string_alarm))
                .setContentText(UIUtils.getString(this, R.string.confirm_deletedevicekey))
                .setLeftOnClick(v -> signDialog.dismiss())
                .setRightOnClick(v -> {
                    signDialog.dismiss();
                    // The key goes as a one-element JSON array; the left button only dismisses,
                    // with no request.
                    myPresenter.deletekeys(device.getDevNo(), JsonUtils.parseBeantojson(Collections.singletonList(key)));
                }).create();
        signDialog.show();
    }
}
