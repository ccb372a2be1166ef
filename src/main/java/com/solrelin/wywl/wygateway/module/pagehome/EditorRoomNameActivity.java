/*
 * Edits a single name and hands it back to the screen that opened it. initView reads the key and
 * chooses the title, and initData pre-fills the input from the name extra. Only the title's right
 * button triggers the save path. That path rejects blank input and hides the keyboard. For most
 * keys it then returns the name at once. For key 5 it posts the user id from SPutils and the
 * nickname to modifyuserinfo, and returns only after the server accepts.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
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
 * 名称编辑界面，由设置类界面打开以修改名称 (extras name, key)。"保存" returns the new name as
 * "name"; the caller saves it, except the user's nickname (key 5), which is saved here first.
 */
public class EditorRoomNameActivity extends BaseActivity {
    /** The key of the user's nickname. */
    private static final int KEY_NICKNAME = 5;

    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Comes from the "key" extra and is 0 when the extra is absent, so only a caller that passes 5
     * reaches the server update.
     */
    private int key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editorroomname;
    }

    @Override
    protected void initView() {
        key = getIntent().getIntExtra("key", 0);
        titleBar.titleMiddle.setText(key == KEY_NICKNAME ? "修改昵称" : "修改名称");
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        etName.setText(name);
        // Puts the cursor after the last character. With no name extra, setText(null) leaves the
        // field empty and the cursor at 0.
        etName.setSelection(etName.getText().length());
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Other clicks go only to the base class; nothing below runs for them.
        if (v.getId() != R.id.title_right) {
            return;
        }
        // The input is trimmed, so "  " counts as empty and shows the prompt, and " Bob " is
        // returned as "Bob".
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIUtils.showToast(UIUtils.getString(this, R.string.please_inputname));
            return;
        }
        HideKeyboard(etName);
        if (key != KEY_NICKNAME) {
            back(name);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", SPutils.get("userid"));
        map.put("nickname", name);
        // The dialog stays up during the request; onComplete hides it.
        showLoaddialog();
        RetrofitManager.getInstance().modifyuserinfo(PostBody.toBody(map)).enqueue(new MyCallback<Object>() {
            @Override
            public void onComplete() {
                hideLoaddialog();
            }

            @Override
            public void onSuccess(Object result) {
                // Only a successful update returns the result. A failure shows the server message
                // and keeps the screen open, so the user can try again.
                back(name);
            }

            @Override
            public void onFailure(int code, String message) {
                UIUtils.showToast(message);
            }
        });
    }

    private void back(String name) {
        // The caller receives RESULT_OK with the trimmed name under "name".
        setResult(RESULT_OK, new Intent().putExtra("name", name));
        finish();
    }
}
