/*
 * Drives the login screen: phone and password login, an SMS code request, and WeChat or Sina Weibo
 * authorization through ShareSDK, all sent through AuthorizationPresenter. A login reply stores
 * the access token and phone in SPutils and asks the presenter for user info. That reply caches
 * the user, opens MainActivity and closes this screen. A platform authorization first sends its
 * tokens to weixinOpenid; a 57 reply with code 200 then calls weixinLogin with the platform id and
 * the returned phone, while a 203 failure opens RegisterActivity with the platform data.
 * platformLable, openId and the two platform beans are shared by these callbacks and are set in
 * the authorization callbacks before the requests that lead to those replies.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.LoginBean;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.bean.WeiboData;
import com.solrelin.wywl.wygateway.bean.WeixinData;
import com.solrelin.wywl.wygateway.bean.WxCodeBack;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.VerificationUtil;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View, TextWatcher {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phonecode)
    EditText etPhonecode;
    @BindView(R.id.rt_phonecode)
    RelativeLayout rtPhonecode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_loginType)
    TextView tvLoginType;
    @BindView(R.id.tv_forgetpassword)
    TextView tvForgetpassword;
    @BindView(R.id.bt_login)
    TextView btLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_sinaweibo)
    ImageView ivSinaweibo;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.cdb_getcode)
    CountdownButton cbtTime;
    /**
     * Chooses which fields onTextChanged checks: true means phone plus password, false means phone
     * plus code. Nothing in this class assigns it, so the password check is the one in effect.
     */
    private boolean LoginType = true;//true 密码登录 false 验证码
    private UserInfoBean userInfoBean;
    private WeixinData weixinData;
    private WeiboData weiboData;
    /**
     * Set to "weixin" or "weibo" in the authorization callbacks; onSuccess reads it to pick the id
     * key, and onfailed reads it to pick the register type and bean.
     */
    private String platformLable;//第三方登录的标识，为了确定是哪个平台登录，json转数据的时候好识别
    /**
     * Holds the WeChat openid or the Weibo user id from the latest authorization, and is sent
     * again as the id in the bind request of the 57 reply.
     */
    private String openId;

    /**
     * Shows a message stored in SPutils under the key "wxappinfo " (with its trailing space) and
     * removes it first, so each stored message is shown on one resume only.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String info = SPutils.get("wxappinfo ");
        if (!info.isEmpty()) {
            SPutils.remove("wxappinfo ");
            UIUtils.showToast(info);
        }
    }

    /**
     * Fills the phone field with the number saved at the last login attempt, attaches the text
     * watcher, and reports the privacy-policy consent to MobSDK as granted before any ShareSDK
     * authorization can be started from the click handler.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(SPutils.get("phone"))) {
            etPhone.setText(SPutils.get("phone"));
        }

        initEditListener();
        MobSDK.submitPolicyGrantResult(true, null);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_login;
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }

    /**
     * Empties the middle title, shows the right title item and hides back. It routes all listed
     * views to onViewClick, including the background image and content layout so a tap outside the
     * fields can hide the keyboard.
     */
    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleBack.setVisibility(View.GONE);
        ViewUtils.setOnClickListeners(this, btLogin, tvForgetpassword, tvLoginType, cbtTime, tvRegister, ivSinaweibo, ivWeixin, ivBg, layoutContent);
    }

    /**
     * The activity is the TextWatcher for all three fields, so an edit in any of them re-evaluates
     * the login button background.
     */
    private void initEditListener() {
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etPhonecode.addTextChangedListener(this);
    }

    /**
     * The dialog stays up because hideLoading does nothing; it is closed only in onfailed or when
     * the user-info reply arrives, so it spans the whole login chain.
     */
    @Override
    public void showLoading() {
        showLoaddialog(UIUtils.getString(this, R.string.login_loging));
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Dispatches on the request code: 2 and 6 are login replies, 32 is user info, 57 is the
     * platform id check. Other codes are ignored.
     */
    @Override
    public void onSuccess(int requestCode, Object baseBean) {
        if (requestCode == 2 || requestCode == 6) {
            //密码登录
            LoginBean loginBean = (LoginBean) baseBean;
            SPutils.put("token", loginBean.getData().getAccess_token());
            // Overwrites the stored phone with the current field text, so a later launch is
            // pre-filled with it.
            SPutils.put("phone", etPhone.getText().toString());
            // Second step of the chain; it runs after the token is stored, and its reply comes
            // back here as request 32.
            myPresenter.userInfo();
        } else if (requestCode == 32) {
            //个人信息
            hideLoaddialog();
            userInfoBean = (UserInfoBean) baseBean;
            // The user is kept both as a whole JSON string and as a separate id. finish() takes
            // the login screen off the back stack, so back from MainActivity does not return here.
            SPutils.put("userinfo", JsonUtils.parseBeantojson(userInfoBean));
            SPutils.put("userid", userInfoBean.getData().getId());
            UIUtils.startActivity(MainActivity.class);
            finish();

        } else if (requestCode == 57) {
            //微信登录和微博登录
            WxCodeBack wxCodeBack = (WxCodeBack) baseBean;
            // Only code 200 continues to the bind login; any other code ends the flow here without
            // a message.
            if (wxCodeBack.getCode() == 200) {
                //立即绑定
                Map<String, String> pams = new HashMap<>();
                // The id key follows the platform: openid for WeChat, sinauid for Weibo, as in the
                // authorization requests. After WeChat, for example, pams holds openid and the
                // returned phone.
                if (platformLable.equals("weixin")) {
                    pams.put("openid", openId);
                } else {
                    pams.put("sinauid", openId);
                }
                pams.put("phone", wxCodeBack.getData().getPhone());//手机号
                myPresenter.weixinLogin(platformLable, pams);
            }
        }
    }

    @Override
    public void onfailed(int requestCode, String errorMessage) {
        hideLoaddialog();

        // A 203 opens RegisterActivity with the saved platform bean as JSON and type 1 for WeChat
        // or 2 for Weibo; every other failure shows the server message as a toast.
        if (requestCode == 203) {
            ///openid没有绑定需要跳转到注册绑定界面
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            if (platformLable.equals("weixin")) {
                intent.putExtra("data", JsonUtils.parseBeantojson(weixinData));
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("data", JsonUtils.parseBeantojson(weiboData));
                intent.putExtra("type", 2);
            }
            UIUtils.startActivity(intent);
        } else {
            UIUtils.showToast(errorMessage);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The base handler runs first; the switch then handles this screen's ids. RegisterActivity
        // is reused with type 3 for forgot password, 4 for the login type link and 0 for register.
        super.onViewClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.cdb_getcode:
                //获取验证码
                if (VerificationUtil.isPhone(etPhone.getText().toString())) {
                    myPresenter.getPhoneCode(etPhone.getText().toString(), "login");
                    cbtTime.start();
                }

                break;
            case R.id.tv_forgetpassword:
                //忘记密码
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", 3);
                UIUtils.startActivity(intent);

                break;
            case R.id.bt_login:
                // "homeid2" is cleared on every tap, before validation, so it is gone even when
                // the request below is not sent.
                SPutils.remove("homeid2");
                HideKeyboard(etPhone);
                //登录
                if (VerificationUtil.isPhone(etPhone.getText().toString()) && VerificationUtil.isPassword(etPassword.getText().toString())) {
                    SPutils.put("phone", etPhone.getText().toString());
                    myPresenter.loginByPwd(etPhone.getText().toString(), etPassword.getText().toString());
                }

                break;
            case R.id.tv_loginType:
                //登录方式跳转
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", 4);
                UIUtils.startActivity(intent);

                break;

            case R.id.tv_register:
                //注册
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", 0);
                UIUtils.startActivity(intent);

                break;
            case R.id.iv_sinaweibo:
                //微博登录
                loginSinaWeibo();
                break;
            case R.id.iv_weixin:
                //微信登录
                loginWeixin();
                break;

            case R.id.iv_bg:
            case R.id.layout_content:
                HideKeyboard(etPassword);
                break;

        }
    }

    /**
     * Gets the Weibo platform, drops any valid authorization so every tap asks again, and
     * registers the callbacks. showUser(null) then fetches the current user's profile, and the
     * results arrive in the listener.
     */
    private void loginSinaWeibo() {
        String platformName = SinaWeibo.NAME; //获取新浪微博登录授权
        Platform pf = ShareSDK.getPlatform(platformName);
        //判断新浪客户端是否存在
        pf.isClientValid();
        //判断授权是否有效
        boolean authValid = pf.isAuthValid();
        if (authValid) {
            //如果授权有效，就去掉授权
            pf.removeAccount(true);
        }
        // 授权回调监听
        pf.setPlatformActionListener(new PlatformActionListener() {
            /**** 授权取消  */
            public void onCancel(Platform platform, int arg1) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }

            /******** 授权成功 */
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // exportData gives the platform's stored authorization data as a JSON string,
                // which is parsed into WeiboData for the token, refresh token and user id.
                String str = platform.getDb().exportData();
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                Log.d("ShareSDK", "i ---->  登录成功==" + i);
                platformLable = "weibo";
                weiboData = JsonUtils.parseJsonToBean(str, WeiboData.class);

                // Only action code 8 goes on to the server; for any other code the bean is still
                // parsed and stored, but nothing is sent.
                if (i == 8) {

                    openId = weiboData.getUserID();

                    Map<String, String> pams = new HashMap<>();
                    pams.put("access_token", weiboData.getToken()); //调用授权成功后返回的token值
                    pams.put("refresh_token", weiboData.getRefresh_token());
                    pams.put("sinauid", openId);   //调用授权成功后返回的openid值

                    // Sends the Weibo tokens and uid; the reply reaches onSuccess as 57 or
                    // onfailed, where platformLable, set above, selects the Weibo keys.
                    myPresenter.weixinOpenid(platformLable, pams);
                }
            }

            /*** 授权失败 */
            public void onError(Platform platform, int arg1, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }
        });

        // 使用SSO授权，通过客户单授权
        pf.SSOSetting(false);
        // 获取用户资料
        pf.showUser(null);
    }

    /**
     * Follows the same steps as loginSinaWeibo for WeChat, but also sends the unionid and shows
     * the loading dialog before the request.
     */
    private void loginWeixin() {
        String platformName = Wechat.NAME; //获取微信登录授权
        Platform pf = ShareSDK.getPlatform(platformName);
        //判断微信客户端是否存在
        pf.isClientValid();
        //判断授权是否有效
        boolean authValid = pf.isAuthValid();
        if (authValid) {
            //如果授权有效，就去掉授权
            pf.removeAccount(true);
        }
        // 授权回调监听
        pf.setPlatformActionListener(new PlatformActionListener() {
            /**** 授权取消  */
            public void onCancel(Platform platform, int arg1) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }

            /******** 授权成功 */
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                platform.getDb().getUserId();

                platformLable = "weixin";
                // The parsed bean is kept in a field because a 203 failure later passes it to
                // RegisterActivity as JSON.
                weixinData = JsonUtils.parseJsonToBean(platform.getDb().exportData(), WeixinData.class);

                if (i == 8) {

                    openId = weixinData.getOpenid();

                    Map<String, String> pams = new HashMap<>();
                    // Example request body: access_token, refresh_token, unionid and openid, all
                    // taken from the bean parsed above.
                    pams.put("access_token", weixinData.getToken()); //调用授权成功后返回的token值
                    pams.put("refresh_token", weixinData.getRefresh_token());
                    pams.put("unionid", weixinData.getUnionid());
                    pams.put("openid", openId);

                    showLoading();
                    myPresenter.weixinOpenid(platformLable, pams);

                }

            }

            /*** 授权失败 */
            public void onError(Platform platform, int arg1, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }
        });

        // 使用SSO授权，通过客户单授权
        pf.SSOSetting(false);
        // 获取用户资料
        pf.showUser(null);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rechecks the current text of the fields on each change, regardless of which field fired.
     * With a phone entered and the password empty, the button gets button_themcolor_nopress; one
     * typed password character switches it to btn_bg. Only the background changes; clicks are
     * always handled and validated in onViewClick.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (LoginType) {
            if (etPassword.getText().toString().length() > 0 && etPhone.getText().toString().length() > 0) {
                btLogin.setBackgroundResource(R.drawable.btn_bg);
            } else {

                btLogin.setBackgroundResource(R.drawable.button_themcolor_nopress);

            }
        } else {

            if (etPhonecode.getText().toString().length() > 0 && etPhone.getText().toString().length() > 0) {

                btLogin.setBackgroundResource(R.drawable.btn_bg);

            } else {

                btLogin.setBackgroundResource(R.drawable.button_themcolor_nopress);

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
