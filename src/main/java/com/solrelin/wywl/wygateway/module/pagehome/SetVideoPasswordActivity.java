/*
 * Asks for a video password and uses it to open the camera's live stream through RetrofitManager.
 * On success the response goes back to the caller as JSON and the screen closes.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.OpenLive;
import com.solrelin.wywl.wygateway.httpretrofit.LoadingCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 摄像头开启直播前设置视频密码，带 devNo 打开：以该密码开启直播 (POST /v3/Camera/{homeid}/lives, mode=open)，
 * 结果以 openLive（接口返回的 OpenLive json）返回。
 */
public class SetVideoPasswordActivity extends BaseActivity {
    private EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setvideopassword;
    }

    @Override
    protected void initView() {
        etPassword = findViewById(R.id.et_password);
        titleBar.titleMiddle.setText("设置视频密码");
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() != R.id.title_right) {
            return;
        }
        // The entry is trimmed, so a password made only of spaces counts as empty and nothing is
        // sent.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            UIUtils.showToast("请输入视频密码");
            return;
        }
        // The home id comes from HomePageFragment's static field at the moment of the click, while
        // devNo comes from the launching intent.
        RetrofitManager.getInstance().cameraLives(HomePageFragment.HOOMID, getIntent().getStringExtra("devNo"), "open", password)
                .enqueue(new LoadingCallback<OpenLive>(this) {
                    @Override
                    public void onSuccess(OpenLive openLive) {
                        // The OpenLive object is turned back into JSON because the extra carries
                        // it as a string; SwitchVideoPlayActivity parses it again on return.
                        setResult(RESULT_OK, new Intent().putExtra("openLive", JsonUtils.parseBeantojson(openLive)));
                        finish();
                    }
                });
    }
}
