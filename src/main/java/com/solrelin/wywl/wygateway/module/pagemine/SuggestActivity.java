/*
 * Collects free-text feedback and posts it with the stored userid. A loading dialog shows while
 * the request runs, and the screen closes when the server accepts the feedback.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们页的意见反馈: "提交" sends the text with POST /v3/Message/errmsg; an empty text is refused.
 */
public class SuggestActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("意见反馈");
        // The title bar's right text is made visible and serves as the submit button.
        titleBar.titleRight.setText("提交");
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Only title_right clicks submit; any other click ends after super.onViewClick.
        if (v.getId() != R.id.title_right) {
            return;
        }
        // Trimming means a text of only spaces counts as empty and is refused.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UIUtils.showToast("请输入反馈内容");
            return;
        }
        HideKeyboard(etContent);
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPutils.get("userid"));
        map.put("content", content);
        // onComplete closes the dialog opened here. onSuccess and onFailure only show toasts, and
        // only success closes the screen.
        showLoaddialog();
        RetrofitManager.getInstance().messageErrmsg(PostBody.toBody(map)).enqueue(new MyCallback<Object>() {
            @Override
            public void onComplete() {
                hideLoaddialog();
            }

            @Override
            public void onSuccess(Object result) {
                UIUtils.showToast("提交成功，感谢您的反馈");
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the text stays in the field, so it can be sent again.
                UIUtils.showToast(message);
            }
        });
    }
}
