/*
 * Runs five phone-and-SMS-code flows chosen by the type extra that initView reads. The title, the
 * password field and the button text follow the type, and CODE_TYPES[type] names the code request.
 * A submit click checks the phone and code, then sends register, reset, social binding or code
 * login to AuthorizationPresenter. The presenter answers in onSuccess with a request code, and
 * each code chains to the next step. A successful binding leads to a social-account login, and a
 * successful code login stores the token, then fetches the user info that opens MainActivity.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.LoginBean;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.bean.WeiboData;
import com.solrelin.wywl.wygateway.bean.WeixinData;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.VerificationUtil;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、绑定手机、忘记密码和验证码登录 (type 0 注册, 1 微信/2 微博绑定手机, 3 忘记密码, 4 验证码登录;
 * 绑定时 data 是第三方登录信息的 JSON)。Each asks for the phone and its SMS code; register and
 * forgotten password also for the (new) password. Register and reset return to the login screen;
 * login by code, and binding then logging in with the social account, store the token and the user
 * as the login screen does and open the main screen.
 */
public class RegisterActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {
    /** The verifycode/get type of each screen type. */
    private static final String[] CODE_TYPES = {"register", "bind", "bind", "reset", "login"};

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phonecode)
    EditText etPhonecode;
    @BindView(R.id.cdb_getcode)
    CountdownButton cbtTime;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_submit)
    TextView btSubmit;
    /**
     * The screen type from the intent, 0 when absent. It picks the title, the button text, the
     * code type and the submit branch, and it must stay within 0 to 4 because it indexes
     * CODE_TYPES.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
            case 2:
                titleBar.titleMiddle.setText("绑定手机");
                etPassword.setVisibility(View.GONE);
                break;
            case 3:
                titleBar.titleMiddle.setText("忘记密码");
                etPassword.setHint("请输入新密码");
                break;
            case 4:
                titleBar.titleMiddle.setText("验证码登录");
                etPassword.setVisibility(View.GONE);
                break;
            default:
                titleBar.titleMiddle.setText("注册");
                break;
        }
        // Type 4 shows 登录, type 0 shows 注册, and every other type shows 确定.
        btSubmit.setText(type == 4 ? "登录" : type == 0 ? "注册" : "确定");
        ViewUtils.setOnClickListeners(this, cbtTime, btSubmit);
    }

    @Override
    protected void initData() {
        // Every type except register starts with the phone last stored under the key phone, which
        // register and reset write on success.
        if (type != 0) {
            etPhone.setText(SPutils.get("phone"));
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.cdb_getcode:
                if (VerificationUtil.isPhone(phone)) {
                    // The countdown starts only when the phone passes isPhone, right after the
                    // request is queued; for example, type 3 asks for a reset code.
                    myPresenter.getPhoneCode(phone, CODE_TYPES[type]);
                    cbtTime.start();
                }
                break;
            case R.id.bt_submit:
                // The keyboard is hidden before any check, so it closes even when the click is
                // then refused.
                HideKeyboard(etPhone);
                String code = etPhonecode.getText().toString();
                String password = etPassword.getText().toString();
                if (!VerificationUtil.isPhone(phone)) {
                    return;
                }
                // An empty code stops every type with the login_code_hint toast.
                if (TextUtils.isEmpty(code)) {
                    UIUtils.showToast(UIUtils.getString(this, R.string.login_code_hint));
                    return;
                }
                // Binding sends the social id, the phone and the code, but no password, since
                // initView hid that field for these types.
                if (type == 1 || type == 2) {
                    Map<String, String> map = snsAccount();
                    map.put("code", code);
                    myPresenter.weixinBinding(type == 1 ? "weixin" : "weibo", map);
                } else if (type == 4) {
                    SPutils.remove("homeid2");
                    myPresenter.loginByPhonecode(phone, code, "login");
                } else if (VerificationUtil.isPassword(password)) {
                    if (type == 3) {
                        Map<String, String> map = new HashMap<>();
                        map.put("phone", phone);
                        map.put("code", code);
                        map.put("password", password);
                        myPresenter.usersResetpwd(map);
                    } else {
                        myPresenter.registerByPhone(phone, code, password);
                    }
                }
                break;
        }
    }

    /**
     * The social account of the data extra (openid of WeChat, sinauid of Weibo) with the phone.
     */
    private Map<String, String> snsAccount() {
        // The data extra is parsed again on each call: once for the binding request and once more
        // for the login that follows it.
        String data = getIntent().getStringExtra("data");
        Map<String, String> map = new HashMap<>();
        if (type == 1) {
            map.put("openid", JsonUtils.parseJsonToBean(data, WeixinData.class).getOpenid());
        } else {
            // Type 2 lands here and takes the user id from WeiboData.
            map.put("sinauid", JsonUtils.parseJsonToBean(data, WeiboData.class).getUserID());
        }
        // The phone is read from the field at call time, so the login after binding uses whatever
        // the field holds then.
        map.put("phone", etPhone.getText().toString());
        return map;
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Results arrive by request code, and codes not listed here are ignored.
        switch (requestCode) {
            case HttpConstants.CODE_SNSBINDING:
                // bound: log in with the social account
                myPresenter.weixinLogin(type == 1 ? "weixin" : "weibo", snsAccount());
                break;
            case HttpConstants.CODE_LOGINBYCODE:
                // For this code the result is cast to LoginBean. The phone saved here is what
                // initData later puts in the field.
                SPutils.put("token", ((LoginBean) result).getData().getAccess_token());
                SPutils.put("phone", etPhone.getText().toString());
                // This request is made only after the token is stored, and its CODE_USERINFO
                // answer finishes the login.
                myPresenter.userInfo();
                break;
            case HttpConstants.CODE_USERINFO:
                UserInfoBean userInfoBean = (UserInfoBean) result;
                SPutils.put("userinfo", JsonUtils.parseBeantojson(userInfoBean));
                // userid is the value that ModifyPasswordActivity and SuggestActivity later read.
                SPutils.put("userid", userInfoBean.getData().getId());
                UIUtils.startActivity(MainActivity.class);
                // the login screen below goes too
                ActivityManageUtils.finishAll();
                break;
            case HttpConstants.CODE_REGISTERBYCODE:
            case HttpConstants.CODE_RESETPWD:
                // Reset and register share this case and differ only in the toast.
                UIUtils.showToast(requestCode == HttpConstants.CODE_RESETPWD ? "密码已重置，请登录" : "注册成功，请登录");
                SPutils.put("phone", etPhone.getText().toString());
                // Only this screen closes, and for these two types nothing is logged in.
                finish();
                break;
        }
    }

    @Override
    public void onfailed(int requestCode, String message) {
        // Every failure, whatever its request code, only shows the message and leaves the screen
        // open.
        UIUtils.showToast(message);
    }
}
