/*
 * Turns each account, login, home and log request from a screen into one AuthorizationModel call.
 * The reply is reported to the view under an HttpConstants request code, so a single
 * View.onSuccess can switch on that code and cast the bean. The view and model are set once in the
 * constructor and shared by every request. request builds a fresh callback per call, so several
 * requests can be in flight at once, each tagged with its own code. Requests that share a code
 * cannot be told apart by code alone.
 */
package com.solrelin.wywl.wygateway.mvp.presenter;

import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPPresenter;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.model.AuthorizationModel;

import java.util.Map;

/**
 * Same request pattern as the other presenters: showLoading, then the model call, whose reply
 * reaches the view as hideLoading, onfailed(code, msg) or onSuccess(request code, bean).
 */
public class AuthorizationPresenter extends BaseMVPPresenter<AuthorizationContract.View> implements AuthorizationContract.Presenter {

    /**
     * The screen that receives every callback, kept for the presenter's lifetime.
     */
    private AuthorizationContract.View view;
    private AuthorizationContract.Model model;

    public AuthorizationPresenter(AuthorizationContract.View view) {
        this.view = view;
        // Each presenter creates its own AuthorizationModel; none is passed in.
        model = new AuthorizationModel();
    }

    /**
     * Shows the loading indicator and returns the callback that reports the reply under requestCode.
     */
    private MvpCallback<Object> request(final int requestCode) {
        // Runs when request(...) is evaluated as an argument, so the indicator appears before the
        // model method starts.
        view.showLoading();
        return new MvpCallback<Object>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                // Passes the model's failure code rather than requestCode, so onfailed does not
                // say which request failed. HomeDataPresenter passes the request code instead.
                view.onfailed(code, message);
            }

            @Override
            public void onSuccess(Object object) {
                // For example, a successful loginByPwd gives
                // view.onSuccess(HttpConstants.CODE_LOGINBYPWD, bean), and the screen casts bean
                // for that code.
                view.onSuccess(requestCode, object);
            }
        };
    }

    /**
     * 密码登录
     */
    @Override
    public void loginByPwd(String phone, String password) {
        model.loginByPwd(phone, password, request(HttpConstants.CODE_LOGINBYPWD));
    }

    /**
     * 获取验证码
     */
    @Override
    public void getPhoneCode(String phone, String type) {
        // Replies come under CODE_PHONECODE whatever the type value, so code requests for
        // different purposes all look alike to the view.
        model.getPhoneCode(phone, type, request(HttpConstants.CODE_PHONECODE));
    }

    /**
     * 验证码登录; the reply is a LoginBean.
     */
    @Override
    public void loginByPhonecode(String phone, String code, String type) {
        model.LoginByPhonecode(phone, code, type, request(HttpConstants.CODE_LOGINBYCODE));
    }

    /**
     * 注册
     */
    @Override
    public void registerByPhone(String phone, String code, String password) {
        model.registerByPhone(phone, code, password, request(HttpConstants.CODE_REGISTERBYCODE));
    }

    /**
     * 忘记密码: phone, code and the new password
     */
    @Override
    public void usersResetpwd(Map<String, String> map) {
        // The map is passed on as is; the caller builds its keys.
        model.usersResetpwd(map, request(HttpConstants.CODE_RESETPWD));
    }

    /**
     * 个人信息
     */
    @Override
    public void userInfo() {
        model.userInfo(request(HttpConstants.CODE_USERINFO));
    }

    /**
     * 第三方账号是否已绑定
     */
    @Override
    public void weixinOpenid(String platform, Map<String, String> map) {
        // The platform string is forwarded as the model's appid.
        model.weixinOpenid(platform, map, request(HttpConstants.CODE_WEIXINOPENID));
    }

    /**
     * 第三方登录; the reply is a LoginBean, reported under the code-login number.
     */
    @Override
    public void weixinLogin(String platform, Map<String, String> map) {
        model.weixinLogin(platform, map, request(HttpConstants.CODE_LOGINBYCODE));
    }

    /**
     * 第三方账号绑定手机
     */
    @Override
    public void weixinBinding(String platform, Map<String, String> map) {
        model.weixinBinding(platform, map, request(HttpConstants.CODE_SNSBINDING));
    }

    /**
     * 修改头像
     */
    @Override
    public void imgModify(Map<String, String> map) {
        model.imgModify(map, request(HttpConstants.CODE_MODIFYIMAGE));
    }

    /**
     * 创建家庭
     */
    @Override
    public void makehomes(Map<String, String> map) {
        model.makehomes(map, request(HttpConstants.CODE_MAKEHOME));
    }

    /**
     * 我接受的邀请
     */
    @Override
    public void invitationMeList(int page, int pageSize) {
        model.invitationMeList(page, pageSize, request(HttpConstants.CODE_MYINVITAEDLIST));
    }

    /**
     * 联动执行记录; parses to the same InvitationListData as invitationMeList and shares its code.
     */
    @Override
    public void linkagesinvitationList(int homeId, int page, int pageSize) {
        model.linkagesinvitationList(homeId, page, pageSize, request(HttpConstants.CODE_MYINVITAEDLIST));
    }

    /**
     * 设备报警通知
     */
    @Override
    public void devicenotice(String type, int homeId, int page, int pageSize) {
        model.devicenotice(type, homeId, page, pageSize, request(HttpConstants.CODE_DEVICENOTICE));
    }

    /**
     * 登录日志
     */
    @Override
    public void loginlog(int page, int pageSize) {
        model.loginlog(page, pageSize, request(HttpConstants.CODE_LOGINLOG));
    }

    /**
     * 操作日志; devicestate shares its code and its OperationBeanNew reply.
     */
    @Override
    public void operation(int page, int pageSize, int homeId, String starttime, String endtime, String devno) {
        model.operation(page, pageSize, homeId, starttime, endtime, devno, request(HttpConstants.CODE_OPERATIONLOG));
    }

    /**
     * 设备状态日志
     */
    @Override
    public void devicestate(int page, int pageSize, int homeId, String starttime, String endtime, String devno) {
        model.devicestate(page, pageSize, homeId, starttime, endtime, devno, request(HttpConstants.CODE_OPERATIONLOG));
    }
}
