package com.solrelin.wywl.wygateway.module.voicepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.VoiceListBean;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音控制界面，由主界面的语音按钮打开: a typed command is sent for the current home and the server's
 * reply is shown; the sample commands are listed.
 */
public class VoiceActivity extends BaseActivity {

    private EditText etCommand;
    private TextView tvReply;
    private TextView tvSamples;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("语音控制");
        etCommand = findViewById(R.id.et_command);
        tvReply = findViewById(R.id.tv_reply);
        tvSamples = findViewById(R.id.tv_samples);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_send));
    }

    @Override
    protected void initData() {
        RetrofitManager.getInstance().voicecommandSample().enqueue(new ToastCallback<VoiceListBean>() {
            @Override
            public void onSuccess(VoiceListBean samples) {
                tvSamples.setText("你可以说：\n" + TextUtils.join("\n", samples.getData()));
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() != R.id.tv_send || TextUtils.isEmpty(etCommand.getText())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("command", etCommand.getText().toString());
        RetrofitManager.getInstance().voicecommand(HomePageFragment.HOOMID, PostBody.toBody(map)).enqueue(new ToastCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean reply) {
                tvReply.setText(String.valueOf(reply.getData()));
            }
        });
    }
}
