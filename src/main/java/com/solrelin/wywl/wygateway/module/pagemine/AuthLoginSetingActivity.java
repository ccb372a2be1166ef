/*
 * Loads the user info, records whether a WeChat link and a Weibo link exist, and labels each
 * accordingly. A tap reads those two flags. For a bound platform it asks the server to unbind and
 * then reloads. For an unbound one it runs a ShareSDK sign-in, and its result opens
 * RegisterActivity. Both flags start false, so a tap before the first response arrives always
 * begins binding.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 授权登录: WeChat and Weibo, bound or not (from the user info). A bound one is unbound; an unbound
 * one signs in with the platform and binds on the phone-binding screen (RegisterActivity type 1 or 2).
 */
public class AuthLoginSetingActivity extends BaseActivity {

    private TextView tvWeixin;
    private TextView tvWeibo;
    /**
     * True when the last user info held a non-null weixin value. It is read by onViewClick to
     * choose between unbind and bind.
     */
    private boolean weixinBound;
    /**
     * Same rule for the weibo value.
     */
    private boolean weiboBound;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authloginseting;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("授权登录");
        tvWeixin = findViewById(R.id.tv_weixin);
        tvWeibo = findViewById(R.id.tv_weibo);
        ViewUtils.setOnClickListeners(this, tvWeixin, tvWeibo);
    }

    @Override
    protected void initData() {
        RetrofitManager.getInstance().userInfo().enqueue(new ToastCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // Caches the latest user info JSON under "userinfo" in SPutils.
                SPutils.put("userinfo", JsonUtils.parseBeantojson(userInfoBean));
                // Only null counts as unbound; an empty string would still show 已绑定.
                weixinBound = userInfoBean.getData().getWeixin() != null;
                weiboBound = userInfoBean.getData().getWeibo() != null;
                tvWeixin.setText(weixinBound ? "微信：已绑定" : "微信：未绑定");
                tvWeibo.setText(weiboBound ? "微博：已绑定" : "微博：未绑定");
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Any click that is not tv_weixin is taken as Weibo. The two text views are the only ones
        // given this listener here.
        boolean weixin = v.getId() == R.id.tv_weixin;
        if (weixin ? weixinBound : weiboBound) {
            // The server names the platforms "weixin" and "weibo".
            unbind(weixin ? "weixin" : "weibo");
        } else {
            bind(weixin);
        }
    }

    private void unbind(String platform) {
        RetrofitManager.getInstance().platformUnbind(platform).enqueue(new ToastCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Reloads through initData so the flags and labels pick up the unbinding.
                initData();
            }
        });
    }

    private void bind(final boolean weixin) {
        Platform pf = ShareSDK.getPlatform(weixin ? Wechat.NAME : SinaWeibo.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // Success hands the phone-binding screen type 1 for WeChat or 2 for Weibo, plus
                // the platform's stored account data as exported by ShareSDK.
                Intent intent = new Intent(AuthLoginSetingActivity.this, RegisterActivity.class);
                intent.putExtra("type", weixin ? 1 : 2);
                intent.putExtra("data", platform.getDb().exportData());
                UIUtils.startActivity(intent);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Shows the failure's message as a toast. The flags stay unchanged.
                UIUtils.showToast(throwable.getMessage());
            }

            // Cancelling does nothing; the user simply stays on this screen.
            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        pf.SSOSetting(false);
        // Requests the current user's own profile, authorizing first if needed. The outcome
        // arrives through the listener set above.
        pf.showUser(null);
    }
}
