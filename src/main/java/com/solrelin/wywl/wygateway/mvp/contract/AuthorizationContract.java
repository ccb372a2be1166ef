/*
 * Declares the Model, View and Presenter roles for account, login, third-party login, home and log
 * requests. AuthorizationPresenter implements Presenter, owns an AuthorizationModel as its Model,
 * and relays each Model callback to the View under an HttpConstants request code. Model methods
 * take plain arguments or a field map, plus one callback. Presenter methods take request data
 * without a callback.
 */
package com.solrelin.wywl.wygateway.mvp.contract;

import com.solrelin.wywl.wygateway.mvp.base.BaseMVPView;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;

import java.util.Map;

/**
 * Account, home and log requests. Model methods report every result through MvpCallback<Object>;
 * the view casts the success value to the bean of the request code it receives.
 */
public interface AuthorizationContract {
    /**
     * Arguments are passed on to RetrofitApi in the order given.
     */
    interface Model {
        /**
         * Capitalised, unlike the Presenter's loginByPhonecode, which AuthorizationPresenter
         * forwards here.
         */
        void LoginByPhonecode(String phone, String code, String type, MvpCallback<Object> callback);
        void deletehome(int homeId, MvpCallback<Object> callback);
        void deletemembers(int homeId, int members, MvpCallback<Object> callback);
        void devicenotice(String deviceId, int page, int pageSize, int read, MvpCallback<Object> callback);
        /**
         * devicestate and operation share one argument shape: home and device ids, an int value,
         * then key, remark and type strings.
         */
        void devicestate(int homeId, int deviceId, int status, String key, String remark, String type, MvpCallback<Object> callback);
        void getPhoneCode(String phone, String type, MvpCallback<Object> callback);
        void gethome(int homeId, MvpCallback<Object> callback);
        void homeIdmembers(int homeId, Map<String, String> map, MvpCallback<Object> callback);
        void imgModify(Map<String, String> map, MvpCallback<Object> callback);
        void invitationMeList(int page, int pageSize, MvpCallback<Object> callback);
        void invitationSend(int homeId, String phone, String phoneCode, String nickName, String permission, MvpCallback<Object> callback);
        void invitedlist(int status, int page, int pageSize, MvpCallback<Object> callback);
        void joinCode(int homeId, String phone, String code, MvpCallback<Object> callback);
        void joinhome(String ticket, MvpCallback<Object> callback);
        void linkagesinvitationList(int page, int pageSize, int homeId, MvpCallback<Object> callback);
        void loginByPwd(String name, String password, MvpCallback<Object> callback);
        void loginlog(int page, int pageSize, MvpCallback<Object> callback);
        void makehomes(Map<String, String> map, MvpCallback<Object> callback);
        void memberPermission(int homeId, int userId, String operatorId, MvpCallback<Object> callback);
        void messageErrmsg(Map<String, String> map, MvpCallback<Object> callback);
        void modifyHomePhone(Map<String, String> map, MvpCallback<Object> callback);
        void modifyPhone(Map<String, String> map, MvpCallback<Object> callback);
        void modifyhomes(Map<String, String> map, MvpCallback<Object> callback);
        /**
         * The user id is passed separately from the field map.
         */
        void modifypwd(String userId, Map<String, String> map, MvpCallback<Object> callback);
        void modifyuserinfo(Map<String, String> map, MvpCallback<Object> callback);
        void operation(int homeId, int deviceId, int operation, String key, String remark, String type, MvpCallback<Object> callback);
        void registerByPhone(String phone, String code, String password, MvpCallback<Object> callback);
        /**
         * Takes its parameters as one String rather than a map, as voicecommand does.
         */
        void setmemberPermission(int homeId, String params, MvpCallback<Object> callback);
        void userInfo(MvpCallback<Object> callback);
        void usersResetpwd(Map<String, String> map, MvpCallback<Object> callback);
        void verifycodeCheck(String phone, String code, String type, MvpCallback<Object> callback);
        void voicecommand(int homeId, String params, MvpCallback<Object> callback);
        void voicecommandSample(MvpCallback<Object> callback);
        /**
         * The four weixin methods share one shape: an appid string and a field map.
         * AuthorizationPresenter passes its platform argument as the appid.
         */
        void weixinBinding(String appid, Map<String, String> map, MvpCallback<Object> callback);
        void weixinLogin(String appid, Map<String, String> map, MvpCallback<Object> callback);
        void weixinOpenid(String appid, Map<String, String> map, MvpCallback<Object> callback);
        void weixinSetpassword(String appid, Map<String, String> map, MvpCallback<Object> callback);
    }

    /**
     * Adds nothing beyond BaseMVPView.
     */
    interface View extends BaseMVPView {
    }

    /**
     * The requests the screens make. Each mirrors the Model method of the same name, minus the
     * callback, with the arguments in the same order.
     */
    interface Presenter {
        /**
         * The Presenter calls the first login argument phone, where the Model calls it name.
         */
        void loginByPwd(String phone, String password);
        void getPhoneCode(String phone, String type);
        /**
         * Reached through Model.LoginByPhonecode; the reply arrives under CODE_LOGINBYCODE, which
         * weixinLogin also uses.
         */
        void loginByPhonecode(String phone, String code, String type);
        void registerByPhone(String phone, String code, String password);
        void usersResetpwd(Map<String, String> map);
        void userInfo();
        /**
         * The platform argument here becomes the Model's appid.
         */
        void weixinOpenid(String platform, Map<String, String> map);
        void weixinLogin(String platform, Map<String, String> map);
        void weixinBinding(String platform, Map<String, String> map);
        void imgModify(Map<String, String> map);
        void makehomes(Map<String, String> map);
        /**
         * page and pageSize are passed on unchanged; the other list methods below take the same
         * pair.
         */
        void invitationMeList(int page, int pageSize);
        void linkagesinvitationList(int homeId, int page, int pageSize);
        void devicenotice(String type, int homeId, int page, int pageSize);
        void loginlog(int page, int pageSize);
        /**
         * operation and devicestate take the same six query arguments: paging, home, a start and
         * end time, and a device number.
         */
        void operation(int page, int pageSize, int homeId, String starttime, String endtime, String devno);
        void devicestate(int page, int pageSize, int homeId, String starttime, String endtime, String devno);
    }
}
