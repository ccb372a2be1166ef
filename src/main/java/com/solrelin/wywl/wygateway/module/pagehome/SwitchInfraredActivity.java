package com.solrelin.wywl.wygateway.module.pagehome;

import android.widget.GridLayout;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.KeyUseStatus;
import com.solrelin.wywl.wygateway.bean.UseableKey;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 红外设备 (IRDV) 的控制界面：自学遥控器。上面是已学习的键，按下经红外转发器发出学到的码；下面是还可学习的键，
 * 按下让转发器学习这个键。
 */
public class SwitchInfraredActivity extends IrRemoteActivity {
    private GridLayout glLearn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchinfrared;
    }

    @Override
    protected String[][] keys() {
        return new String[0][];
    }

    @Override
    protected void initView() {
        super.initView();
        glLearn = findViewById(R.id.gl_learn);
    }

    @Override
    protected void initData() {
        device = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(device.getDevName());
        load();
    }

    private void load() {
        myPresenter.keyusedstatus(device.getDevNo());
        myPresenter.usableKey(device.getDevNo());
    }

    @Override
    public void onSuccess(int code, Object result) {
        if (code == HttpConstants.CODE_IRUSESTATUS) {
            glKeys.removeAllViews();
            for (KeyUseStatus.DataBean key : ((KeyUseStatus) result).getData()) {
                if (key.isUsed()) {
                    addKey(glKeys, key.getKeyName(), v -> sendIr(key.getCode()));
                }
            }
        } else if (code == HttpConstants.CODE_IRUSEABLEKEY) {
            glLearn.removeAllViews();
            for (UseableKey.DataBean key : ((UseableKey) result).getData()) {
                addKey(glLearn, key.getKeyName(), v -> learn(key.getKey())).setTextColor(UIUtils.getColor(R.color.themcolor));
            }
        } else if (code == HttpConstants.CODE_IRKEY) {
            load();
        }
    }

    private void learn(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("devNo", device.getDevNo());
        map.put("key", key);
        myPresenter.irKey(JsonUtils.parseBeantojson(map));
    }
}
