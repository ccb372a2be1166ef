/*
 * Screen for changing the password. initView binds the two password fields and the submit button.
 * A submit click posts both values for the stored user id, and the screen closes once the server
 * accepts them.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.view.View;
import android.widget.EditText;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.VerificationUtil;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the old password and the new one.
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText etOldpassword;
    private EditText etNewpassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifypassword;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("修改密码");
        etOldpassword = findViewById(R.id.et_oldpassword);
        etNewpassword = findViewById(R.id.et_newpassword);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.bt_submit));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Only the new password goes through VerificationUtil.isPassword. Other clicks, or a new
        // password it rejects, end here with nothing sent, and the old password is sent as typed.
        if (v.getId() != R.id.bt_submit || !VerificationUtil.isPassword(etNewpassword.getText().toString())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("oldpwd", etOldpassword.getText().toString());
        map.put("newpwd", etNewpassword.getText().toString());
        // userid is read from SPutils, where the login flow's user-info step stores it. The map
        // becomes the request body under the keys oldpwd and newpwd, and failures are left to
        // ToastCallback.
        RetrofitManager.getInstance().modifypwd(SPutils.get("userid"), PostBody.toBody(map)).enqueue(new ToastCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                UIUtils.showToast("密码已修改");
                finish();
            }
        });
    }
}
