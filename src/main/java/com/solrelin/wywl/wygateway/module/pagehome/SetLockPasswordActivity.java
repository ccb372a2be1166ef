/*
 * Collects a remote-unlock password in two fields and, when both match, sends it to the device
 * config call. The password is serialized as its own JSON string inside the request body. Only a
 * successful response returns that string to the caller and closes the screen.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.httpretrofit.LoadingCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 门锁密码设置界面，带 devNo、id、homeId 打开：远程开锁密码输入两次，一致后存入设备参数
 * (PUT /v3/devices/setConfig)，结果以 devParams 返回。
 */
public class SetLockPasswordActivity extends BaseActivity {
    private EditText etPassword;
    private EditText etPassword2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setlockpassword;
    }

    @Override
    protected void initView() {
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);
        titleBar.titleMiddle.setText(UIUtils.getString(this, R.string.remoteunlock_password));
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Only the title-bar save button submits; any other click stops after the base class has
        // handled it.
        if (v.getId() != R.id.title_right) {
            return;
        }
        // Both entries are trimmed before the check, so "1234 " and "1234" count as equal; an
        // empty first entry is rejected before the second one is looked at.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            UIUtils.showToast("请输入密码");
            return;
        }
        if (!password.equals(etPassword2.getText().toString().trim())) {
            UIUtils.showToast("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        // devParams is serialized on its own, so the body below carries it as a JSON string inside
        // JSON, not as a nested object.
        String devParams = JsonUtils.parseBeantojson(params);
        Map<String, String> body = new HashMap<>();
        body.put("devNo", getIntent().getStringExtra("devNo"));
        // A missing int extra falls back to 0 and is sent as the string "0".
        body.put("id", getIntent().getIntExtra("id", 0) + "");
        body.put("homeId", getIntent().getIntExtra("homeId", 0) + "");
        body.put("devParams", devParams);
        RetrofitManager.getInstance().setConfigParams(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new LoadingCallback<DeviceData>(this) {
            @Override
            public void onSuccess(DeviceData data) {
                // The result is the devParams string that was sent, not the returned DeviceData.
                setResult(RESULT_OK, new Intent().putExtra("devParams", devParams));
                finish();
            }
        });
    }
}
