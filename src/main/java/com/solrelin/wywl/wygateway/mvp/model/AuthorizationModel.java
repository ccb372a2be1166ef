/*
 * Implements the authorization model by turning each call into one asynchronous request on the
 * RetrofitManager singleton and passing the outcome to the caller's MvpCallback. Every method
 * wraps its request in an anonymous MyCallback whose onComplete, onFailure and onSuccess forward
 * straight through, handing the typed response bean over as Object. Methods given a ready map, or
 * a String named params, serialize it with PostBody.toBody. The phone login, phone code, password
 * login, registration and code check methods instead fill the shared params field, so those calls
 * all rewrite one map held by the instance. Some of them add a client or channel key chosen by
 * comparing the app name against fixed labels.
 */
package com.solrelin.wywl.wygateway.mvp.model;

import com.solrelin.wywl.wygateway.bean.BindWxData;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.Devicenotice;
import com.solrelin.wywl.wygateway.bean.InvationData;
import com.solrelin.wywl.wygateway.bean.InvitationListData;
import com.solrelin.wywl.wygateway.bean.JoinCodeBean;
import com.solrelin.wywl.wygateway.bean.LoginBean;
import com.solrelin.wywl.wygateway.bean.LoginLogBean;
import com.solrelin.wywl.wygateway.bean.MemberPermissionData;
import com.solrelin.wywl.wygateway.bean.MyHomeBean;
import com.solrelin.wywl.wygateway.bean.NewHomeBean;
import com.solrelin.wywl.wygateway.bean.OperationBeanNew;
import com.solrelin.wywl.wygateway.bean.PhoneCodeBean;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.bean.VoiceListBean;
import com.solrelin.wywl.wygateway.bean.WxCodeBack;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.utils.AppUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationModel implements AuthorizationContract.Model {


    /**
     * Request map reused by the five methods that build their own body. Each of them clears it
     * before putting keys, so keys such as clientId or appChannel left by an earlier call never
     * reach the next body. Between calls it holds whatever the last of those methods put there.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * Logs in with a phone number and verification code by posting phone, code and type as the
     * body. The server reply is read as a LoginBean and handed to callback.onSuccess unchanged.
     */
    @Override
    public void LoginByPhonecode(String phone, String code, String type, MvpCallback<Object> callback) {
        // Clearing must come first, because params may still hold keys from another method, for
        // example password from registerByPhone, which would otherwise be posted with this login.
        params.clear();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        // clientId stays null unless the app name equals the single label checked here.
        // getPhoneCode checks three labels, so an app matching one of the other two sends clientId
        // when asking for a code but not when logging in with it.
        String clientId = null;
        if (AppUtils.getAppName(UIUtils.getContext()).equals("伊耐特物联")) {
            clientId = "enate";
        }
        // The key is added only on a match, so for any other app name the body carries just phone,
        // code and type rather than a null clientId entry.
        if (clientId != null) {
            params.put("clientId", clientId);
        }
        // The body is built from params before enqueue is called. enqueue returns at once, and the
        // outcome arrives later through the MyCallback below.
        RetrofitManager.getInstance().loginByPhonecode(PostBody.toBody(params))
                .enqueue(new MyCallback<LoginBean>() {


                    // Each override passes one MyCallback event to the MvpCallback method of the
                    // same name, so completion, failure code and message, and the bean reach the
                    // presenter exactly as MyCallback reports them.
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    // The int code here is the failure code reported by MyCallback. It shadows the
                    // method's String code argument, which is out of reach inside this override
                    // and is not what gets forwarded.
                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        callback.onSuccess(loginBean);
                    }
                });


    }

    /**
     * Deletes a home by passing homeId directly to RetrofitManager rather than building a body.
     * The reply is typed only as Object and is relayed as is.
     */
    @Override
    public void deletehome(int homeId, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().deletehome(homeId)
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });


    }

    /**
     * Sends homeId and the int named members straight to RetrofitManager in that order. Any reply,
     * typed only as Object, is forwarded unchanged.
     */
    @Override
    public void deletemembers(int homeId, int members, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().deletemembers(homeId, members)
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });


    }

    /**
     * Fetches one page of notices for deviceId, sized by page and pageSize and filtered by read,
     * and returns it as a Devicenotice bean. No argument is checked here, so the accepted ranges
     * for page and read are whatever RetrofitManager and the server allow.
     */
    @Override
    public void devicenotice(String deviceId, int page, int pageSize, int read, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().devicenotice(deviceId, page, pageSize, read)
                .enqueue(new MyCallback<Devicenotice>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Devicenotice devicenotice) {
                        callback.onSuccess(devicenotice);
                    }
                });
    }

    /**
     * Takes the same six arguments and returns the same OperationBeanNew reply as operation. The
     * two differ only in the RetrofitManager method called and in the meaning given to the int,
     * here named status.
     */
    @Override
    public void devicestate(int homeId, int deviceId, int status, String key, String remark, String type, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().devicestate(
                homeId, deviceId, status, key, remark, type)
                .enqueue(new MyCallback<OperationBeanNew>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(OperationBeanNew operationBeanNew) {
                        callback.onSuccess(operationBeanNew);
                    }
                });
    }

    /**
     * Requests a verification code by posting phone and type through params. For three recognized
     * app names it also adds a clientId.
     */
    @Override
    public void getPhoneCode(String phone, String type, MvpCallback<Object> callback) {
        params.clear();
        params.put("phone", phone);
        params.put("type", type);

        // The branches compare the app name against each label in turn, and the first match fixes
        // clientId. For example, a name equal to the second label yields the second identifier,
        // and a name matching none leaves clientId null.
        String clientId = null;
        if (AppUtils.getAppName(UIUtils.getContext()).equals("伊耐特物联")) {
            clientId = "enate";
        } else if (AppUtils.getAppName(UIUtils.getContext()).equals("智慧电管家")) {
            clientId = "wangyou";
        } else if (AppUtils.getAppName(UIUtils.getContext()).equals("科建万联")) {
            clientId = "cojen";
        }
        // Omitting the key when nothing matched keeps the body to phone and type for every other
        // app.
        if (clientId != null) {
            params.put("clientId", clientId);
        }
        // The reply is read as a PhoneCodeBean. None of its fields is inspected here, so any check
        // of its content is left to the caller.
        RetrofitManager.getInstance().getPhoneCode(PostBody.toBody(params))
                .enqueue(new MyCallback<PhoneCodeBean>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }

                    @Override
                    public void onSuccess(PhoneCodeBean phoneCodeBean) {
                        callback.onSuccess(phoneCodeBean);
                    }
                });

    }

    /**
     * Loads one home's details by homeId and relays them as a MyHomeBean.
     */
    @Override
    public void gethome(int homeId, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().gethome(homeId)
                .enqueue(new MyCallback<MyHomeBean>() {

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(MyHomeBean myHomeBean) {
                        callback.onSuccess(myHomeBean);
                    }
                });
    }

    /**
     * Posts the caller's map as the body for homeId. It uses that map rather than the params
     * field, so this call leaves the shared map untouched, and the caller alone decides which keys
     * are sent.
     */
    @Override
    public void homeIdmembers(int homeId, Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().homeIdmembers(homeId, PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Posts a request built entirely from the caller's map and relays the untyped reply.
     */
    @Override
    public void imgModify(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().imgModify(PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Fetches a page of invitations as InvitationListData, the same bean type
     * linkagesinvitationList returns, so one handler can read either reply.
     */
    @Override
    public void invitationMeList(int page, int pageSize, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().invitationMeList(page, pageSize)
                .enqueue(new MyCallback<InvitationListData>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(InvitationListData invationData) {
                        callback.onSuccess(invationData);
                    }
                });
    }

    /**
     * Passes homeId, phone, phoneCode, nickName and permission as separate arguments instead of a
     * map body. The CommonBean reply is relayed unchanged.
     */
    @Override
    public void invitationSend(int homeId, String phone, String phoneCode, String nickName, String permission, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().invitationSend(homeId, phone, phoneCode, nickName, permission)
                .enqueue(new MyCallback<CommonBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        callback.onSuccess(commonBean);
                    }
                });
    }

    /**
     * Lists invitations filtered by status, one page at a time, and returns them as InvationData,
     * a different bean from InvitationListData.
     */
    @Override
    public void invitedlist(int status, int page, int pageSize, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().invitedlist(status, page, pageSize)
                .enqueue(new MyCallback<InvationData>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(InvationData invationData) {
                        callback.onSuccess(invationData);
                    }
                });
    }

    /**
     * Sends homeId, phone and code and relays the JoinCodeBean reply.
     */
    @Override
    public void joinCode(int homeId, String phone, String code, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().joinCode(homeId, phone, code)
                .enqueue(new MyCallback<JoinCodeBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    // As in the other methods with a code argument, this int code shadows the
                    // outer String code, and only the failure code is forwarded.
                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(JoinCodeBean joinCodeBean) {
                        callback.onSuccess(joinCodeBean);
                    }
                });
    }

    /**
     * Joins a home using the ticket alone. No home id or phone is passed, so the home is
     * identified only through the ticket.
     */
    @Override
    public void joinhome(String ticket, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().joinhome(ticket)
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * The argument order is page, pageSize, homeId, unlike most methods here, which put homeId
     * first. The values reach RetrofitManager in this same order, so callers must match it.
     */
    @Override
    public void linkagesinvitationList(int page, int pageSize, int homeId, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().linkagesinvitationList(page, pageSize, homeId)
                .enqueue(new MyCallback<InvitationListData>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(InvitationListData invationData) {
                        callback.onSuccess(invationData);
                    }
                });
    }

    /**
     * Password login that clears params and posts only uname and pwd. No clientId is ever added,
     * so this body does not vary with the app name.
     */
    @Override
    public void loginByPwd(String name, String password, MvpCallback<Object> callback) {
        params.clear();
        params.put("uname", name);
        params.put("pwd", password);
        RetrofitManager.getInstance().loginByPwd(PostBody.toBody(params))
                .enqueue(new MyCallback<LoginBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        callback.onSuccess(loginBean);
                    }
                });
    }

    /**
     * Fetches a page of login history as a LoginLogBean.
     */
    @Override
    public void loginlog(int page, int pageSize, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().loginlog(page, pageSize)
                .enqueue(new MyCallback<LoginLogBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(LoginLogBean loginLogBean) {
                        callback.onSuccess(loginLogBean);
                    }
                });
    }

    /**
     * Creates a home from the caller's map and relays the NewHomeBean reply.
     */
    @Override
    public void makehomes(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().makehomes(PostBody.toBody(map))
                .enqueue(new MyCallback<NewHomeBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(NewHomeBean newHomeBean) {
                        callback.onSuccess(newHomeBean);
                    }
                });
    }

    /**
     * Queries permissions with homeId and userId as ints and operatorId as a String. callback is
     * marked final here. The other methods capture callback without that marker, which compiles
     * because it is effectively final.
     */
    @Override
    public void memberPermission(int homeId, int userId, String operatorId, final MvpCallback<Object> callback) {
        RetrofitManager.getInstance().memberPermission(homeId, userId, operatorId)
                .enqueue(new MyCallback<MemberPermissionData>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(MemberPermissionData memberPermissionData) {
                        callback.onSuccess(memberPermissionData);
                    }
                });
    }

    /**
     * Posts the caller's map and relays whatever untyped reply comes back.
     */
    @Override
    public void messageErrmsg(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().messageErrmsg(PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Has the same shape as modifyPhone, with a map body and a CommonBean reply. The two differ
     * only in which RetrofitManager method they call.
     */
    @Override
    public void modifyHomePhone(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().modifyHomePhone(PostBody.toBody(map))
                .enqueue(new MyCallback<CommonBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        callback.onSuccess(commonBean);
                    }
                });
    }

    /**
     * The map is serialized as given. Which keys a phone change needs is decided by the caller,
     * not checked here.
     */
    @Override
    public void modifyPhone(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().modifyPhone(PostBody.toBody(map))
                .enqueue(new MyCallback<CommonBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        callback.onSuccess(commonBean);
                    }
                });
    }

    /**
     * Updates a home from the caller's map. Unlike makehomes, which returns a NewHomeBean, the
     * reply here is untyped.
     */
    @Override
    public void modifyhomes(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().modifyhomes(PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * userId travels as its own String argument, while the rest of the request goes in the map
     * body.
     */
    @Override
    public void modifypwd(String userId, Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().modifypwd(userId, PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Posts profile changes from the caller's map. The untyped reply is relayed.
     */
    @Override
    public void modifyuserinfo(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().modifyuserinfo(PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Sends an int operation for a device in a home, with key, remark and type. It mirrors
     * devicestate argument for argument and also yields an OperationBeanNew.
     */
    @Override
    public void operation(int homeId, int deviceId, int operation, String key, String remark, String type, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().operation(homeId, deviceId, operation, key, remark, type)
                .enqueue(new MyCallback<OperationBeanNew>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(OperationBeanNew operationBeanNew) {
                        callback.onSuccess(operationBeanNew);
                    }
                });
    }

    /**
     * Registers by posting phone, code and password through params. appChannel is added only when
     * the app name equals the one label checked here, and it uses a different key from the
     * clientId used by the login and code methods.
     */
    @Override
    public void registerByPhone(String phone, String code, String password, MvpCallback<Object> callback) {
        // Clearing also drops any clientId left by a preceding getPhoneCode, so registration never
        // sends that key.
        params.clear();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        if (AppUtils.getAppName(UIUtils.getContext()).equals("科建万联")) {
            params.put("appChannel", "cojen");

        }
        RetrofitManager.getInstance().registerByPhone(PostBody.toBody(params))
                .enqueue(new MyCallback<Object>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    // The int code here is the failure code and shadows the String code argument
                    // used in the body above.
                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * The String argument named params shadows the field, so PostBody.toBody receives the caller's
     * string, not the shared map, and the field keeps its contents.
     */
    @Override
    public void setmemberPermission(int homeId, String params, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().setmemberPermission(homeId, PostBody.toBody(params))
                .enqueue(new MyCallback<CommonBean>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        callback.onSuccess(commonBean);
                    }
                });
    }

    /**
     * Fetches user info as a UserInfoBean. No user id is passed, so which user is returned is
     * decided by RetrofitManager and the server.
     */
    @Override
    public void userInfo(MvpCallback<Object> callback) {
        RetrofitManager.getInstance().userInfo()
                .enqueue(new MyCallback<UserInfoBean>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        callback.onSuccess(userInfoBean);
                    }
                });
    }

    /**
     * Posts a password reset built entirely from the caller's map. Unlike modifypwd, it takes no
     * separate userId.
     */
    @Override
    public void usersResetpwd(Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().usersResetpwd(PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Checks a code by posting phone, code and type through params. No clientId is added, even for
     * an app whose getPhoneCode request carried one.
     */
    @Override
    public void verifycodeCheck(String phone, String code, String type, MvpCallback<Object> callback) {
        params.clear();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        RetrofitManager.getInstance().verifycodeCheck(PostBody.toBody(params))
                .enqueue(new MyCallback<Object>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    // Here too the int code shadows the String code argument. Only the failure
                    // code is forwarded.
                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * As in setmemberPermission, the String params argument shadows the field, so the caller's
     * string becomes the body and the shared map is not used.
     */
    @Override
    public void voicecommand(int homeId, String params, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().voicecommand(homeId, PostBody.toBody(params))
                .enqueue(new MyCallback<CommonBean>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        callback.onSuccess(commonBean);
                    }
                });
    }

    /**
     * Takes no arguments and relays a VoiceListBean.
     */
    @Override
    public void voicecommandSample(MvpCallback<Object> callback) {
        RetrofitManager.getInstance().voicecommandSample()
                .enqueue(new MyCallback<VoiceListBean>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(VoiceListBean voiceListBean) {
                        callback.onSuccess(voiceListBean);
                    }
                });
    }

    /**
     * The four weixin methods share one shape: appid passed as its own argument and the caller's
     * map as the body. They differ only in reply type, which here is BindWxData.
     */
    @Override
    public void weixinBinding(String appid, Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().weixinBinding(appid, PostBody.toBody(map))
                .enqueue(new MyCallback<BindWxData>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(BindWxData bindWxData) {
                        callback.onSuccess(bindWxData);
                    }
                });
    }

    /**
     * Yields a LoginBean, the same type as LoginByPhonecode and loginByPwd, so a login success
     * handler receives the same bean whichever route was used.
     */
    @Override
    public void weixinLogin(String appid, Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().weixinLogin(appid, PostBody.toBody(map))
                .enqueue(new MyCallback<LoginBean>() {


                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        callback.onSuccess(loginBean);
                    }
                });

    }

    /**
     * Posts the caller's map under appid and relays a WxCodeBack.
     */
    @Override
    public void weixinOpenid(String appid, Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().weixinOpenid(appid, PostBody.toBody(map))
                .enqueue(new MyCallback<WxCodeBack>() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(WxCodeBack wxCodeBack) {
                        callback.onSuccess(wxCodeBack);
                    }
                });
    }

    /**
     * The last of the appid-plus-map calls. Its reply is untyped and relayed as Object.
     */
    @Override
    public void weixinSetpassword(String appid, Map<String, String> map, MvpCallback<Object> callback) {
        RetrofitManager.getInstance().weixinSetpassword(appid, PostBody.toBody(map))
                .enqueue(new MyCallback<Object>() {

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }
                });
    }
}
