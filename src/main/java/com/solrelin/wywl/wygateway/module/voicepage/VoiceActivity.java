/*
 * Lets the user control the current home by voice or by typing. Holding the speak button runs
 * iFlytek dictation: result fragments collect in a shared buffer, and the final fragment fills the
 * edit box and is sent. Tapping send posts the typed text instead. Both paths end in send, which
 * posts the command with HomePageFragment.HOOMID and shows the server's reply. The recognizer is
 * created in initView and destroyed in onDestroy, and initData fetches the sample command list
 * once.
 */
package com.solrelin.wywl.wygateway.module.voicepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.VoiceListBean;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音控制界面，由主界面的语音按钮打开: a typed or spoken command (hold the speak button, iFlytek
 * dictation) is sent for the current home and the server's reply is shown; the sample commands are listed.
 */
public class VoiceActivity extends BaseActivity implements RecognizerListener {

    private EditText etCommand;
    private TextView tvReply;
    private TextView tvSamples;
    private TextView tvSpeak;
    /**
     * Created once in initView and reused for every press.
     */
    private SpeechRecognizer recognizer;
    /**
     * Set only when startListening succeeded; a release while it is false is ignored.
     */
    private boolean listening;
    /**
     * Gathers the words of every result fragment of one utterance; cleared at each press.
     */
    private final StringBuilder heard = new StringBuilder();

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
        tvSpeak = findViewById(R.id.tv_speak);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_send));
        // The init listener only shows a toast with the SDK's error code on failure; the screen
        // still opens.
        recognizer = SpeechRecognizer.createRecognizer(this, code -> {
            if (code != ErrorCode.SUCCESS) {
                UIUtils.showToast("语音初始化失败(" + code + ")");
            }
        });
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        tvSpeak.setOnTouchListener(this::onSpeakTouch);
    }

    /** Held down: listen (asking for the microphone first); let go: stop, the result follows. */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onSpeakTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without the microphone permission, this press only asks for it and returns. The user
            // must press again after granting, which the toast prompts.
            if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        UIUtils.showToast("请按住说话");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        UIUtils.showToast("需要录音权限才能语音控制");
                    }
                });
                return true;
            }
            heard.setLength(0);
            // Because listening is taken from the start result, a failed start leaves the label
            // unchanged and the release branch skipped.
            listening = recognizer.startListening(this) == ErrorCode.SUCCESS;
            if (listening) {
                tvSpeak.setText("松开结束");
            }
        } else if (listening && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            listening = false;
            recognizer.stopListening();
            tvSpeak.setText("按住说话");
        }
        // Consuming every event keeps the later UP or CANCEL coming here; Android stops sending a
        // gesture's events to a listener that does not consume DOWN.
        return true;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // Each result is JSON whose ws array holds one entry per word, and the first candidate's w
        // of each cw list is kept. For example, ws [{cw:[{w:"打开"}]},{cw:[{w:"灯"}]}] appends 打开灯.
        for (JsonElement stretch : new JsonParser().parse(result.getResultString()).getAsJsonObject().getAsJsonArray("ws")) {
            heard.append(stretch.getAsJsonObject().getAsJsonArray("cw").get(0).getAsJsonObject().get("w").getAsString());
        }
        // Only the final fragment triggers sending, with all fragments joined.
        if (isLast) {
            etCommand.setText(heard);
            send(heard.toString());
        }
    }

    @Override
    public void onError(SpeechError error) {
        tvReply.setText(error.getErrorDescription());
    }

    @Override
    protected void onDestroy() {
        recognizer.destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        RetrofitManager.getInstance().voicecommandSample().enqueue(new ToastCallback<VoiceListBean>() {
            @Override
            public void onSuccess(VoiceListBean samples) {
                // For example, samples ["打开灯","关闭空调"] show as 你可以说： followed by one command per
                // line.
                tvSamples.setText("你可以说：\n" + TextUtils.join("\n", samples.getData()));
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Ignores clicks on other views and an empty command.
        if (v.getId() != R.id.tv_send || TextUtils.isEmpty(etCommand.getText())) {
            return;
        }
        send(etCommand.getText().toString());
    }

    private void send(String command) {
        // The command is a single "command" entry that PostBody turns into the body.
        // HomePageFragment.HOOMID is read at send time.
        Map<String, String> map = new HashMap<>();
        map.put("command", command);
        RetrofitManager.getInstance().voicecommand(HomePageFragment.HOOMID, PostBody.toBody(map)).enqueue(new ToastCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean reply) {
                tvReply.setText(String.valueOf(reply.getData()));
            }
        });
    }
}
