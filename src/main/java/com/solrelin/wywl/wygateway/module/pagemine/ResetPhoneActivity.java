/*
 * Screen for changing the bound phone, built on the register layout with the password field
 * hidden. Both buttons first require a valid new phone. The code button asks
 * AuthorizationPresenter for a modify code. Submit posts the phone and code through
 * RetrofitManager directly, so the presenter's onSuccess stays empty, and the ToastCallback's
 * onSuccess saves the phone and closes the screen.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.VerificationUtil;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换绑定的手机号 (extra phone 是当前手机号): the new phone and the SMS code sent to it; on success
 * the new phone is stored as the login phone.
 */
public class ResetPhoneActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View {

    private EditText etPhone;
    private EditText etPhonecode;
    private CountdownButton cbtTime;

    @Override
    protected int getLayoutId() {
        // The register layout is reused; initView hides et_password and relabels bt_submit, so
        // both ids must stay in activity_register.
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("修改手机号");
        etPhone = findViewById(R.id.et_phone);
        etPhonecode = findViewById(R.id.et_phonecode);
        cbtTime = findViewById(R.id.cdb_getcode);
        etPhone.setHint("请输入新手机号");
        findViewById(R.id.et_password).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.bt_submit)).setText("确定");
        ViewUtils.setOnClickListeners(this, cbtTime, findViewById(R.id.bt_submit));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        final String phone = etPhone.getText().toString();
        // An invalid phone stops both the code request and the submit, before the click is checked
        // by id.
        if (!VerificationUtil.isPhone(phone)) {
            return;
        }
        if (v.getId() == R.id.cdb_getcode) {
            // The countdown starts right after the code request is queued, whatever its outcome.
            myPresenter.getPhoneCode(phone, "modify");
            cbtTime.start();
        } else if (v.getId() == R.id.bt_submit) {
            // An empty code shows the login_code_hint toast and sends nothing.
            if (TextUtils.isEmpty(etPhonecode.getText())) {
                UIUtils.showToast(UIUtils.getString(this, R.string.login_code_hint));
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", etPhonecode.getText().toString());
            RetrofitManager.getInstance().modifyPhone(PostBody.toBody(map)).enqueue(new ToastCallback<CommonBean>() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    // phone is the value captured at click time, so later edits to the field do
                    // not change what is stored.
                    SPutils.put("phone", phone);
                    UIUtils.showToast("手机号已修改");
                    finish();
                }
            });
        }
    }

    /**
     * The presenter's loading callbacks do nothing here, so no dialog is shown during the code
     * request.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
    }

    @Override
    public void onfailed(int code, String msg) {
        // Presenter failures only show their message, and nothing here stops the countdown.
        UIUtils.showToast(msg);
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }
}
