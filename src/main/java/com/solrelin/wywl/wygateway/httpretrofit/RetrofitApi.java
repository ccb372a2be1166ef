/*
 * Declares the Retrofit service contract through which the app reaches its backend, and Retrofit
 * generates the implementation from the annotations. Each abstract method binds one HTTP verb and
 * one route. Calling a method sends nothing; it returns a Call that the caller executes or
 * enqueues once, after which the configured converter decodes the response body into the declared
 * type. Routes that begin with a slash resolve against the root of the base URL's host, while the
 * absolute-URL and @Url methods skip it. Bodies arrive as prebuilt RequestBody objects, so each
 * caller owns the JSON shape it sends, and many routes are scoped by a numeric home id.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

import com.solrelin.wywl.wygateway.bean.AbilitiesData;
import com.solrelin.wywl.wygateway.bean.ActionsBean;
import com.solrelin.wywl.wygateway.bean.AddDeviceSuccess;
import com.solrelin.wywl.wygateway.bean.AddInfraredData;
import com.solrelin.wywl.wygateway.bean.AddIrSuccess;
import com.solrelin.wywl.wygateway.bean.AlarmLogDate;
import com.solrelin.wywl.wygateway.bean.AllDevicesStateBean;
import com.solrelin.wywl.wygateway.bean.AppVersion;
import com.solrelin.wywl.wygateway.bean.ApplicableGatewayBean;
import com.solrelin.wywl.wygateway.bean.BindWxData;
import com.solrelin.wywl.wygateway.bean.BrandsBean;
import com.solrelin.wywl.wygateway.bean.CanUpdate;
import com.solrelin.wywl.wygateway.bean.CircuitData;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.ControllerBean;
import com.solrelin.wywl.wygateway.bean.CountDownTime;
import com.solrelin.wywl.wygateway.bean.CreateMeshCommonBean;
import com.solrelin.wywl.wygateway.bean.DeviceCategory;
import com.solrelin.wywl.wygateway.bean.DeviceClassPower;
import com.solrelin.wywl.wygateway.bean.DeviceClassStep;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.Devicenotice;
import com.solrelin.wywl.wygateway.bean.DirDevBean;
import com.solrelin.wywl.wygateway.bean.FirmDate;
import com.solrelin.wywl.wygateway.bean.GateWayVersion;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.bean.GatewaySeek;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.GroupValue;
import com.solrelin.wywl.wygateway.bean.HttpMeshDataBean;
import com.solrelin.wywl.wygateway.bean.InvationData;
import com.solrelin.wywl.wygateway.bean.InvitationListData;
import com.solrelin.wywl.wygateway.bean.JoinCodeBean;
import com.solrelin.wywl.wygateway.bean.KeyUseStatus;
import com.solrelin.wywl.wygateway.bean.LinksBean;
import com.solrelin.wywl.wygateway.bean.LoginBean;
import com.solrelin.wywl.wygateway.bean.LoginLogBean;
import com.solrelin.wywl.wygateway.bean.MemberPermissionData;
import com.solrelin.wywl.wygateway.bean.MeshDeviceServiceBean;
import com.solrelin.wywl.wygateway.bean.MeshNetKeyBean;
import com.solrelin.wywl.wygateway.bean.MyHomeBean;
import com.solrelin.wywl.wygateway.bean.MyHomeDevices;
import com.solrelin.wywl.wygateway.bean.MyHomes;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.bean.NewHomeBean;
import com.solrelin.wywl.wygateway.bean.NotificationData;
import com.solrelin.wywl.wygateway.bean.OpenLive;
import com.solrelin.wywl.wygateway.bean.OperationBean;
import com.solrelin.wywl.wygateway.bean.OperationBeanNew;
import com.solrelin.wywl.wygateway.bean.OutconditionBean;
import com.solrelin.wywl.wygateway.bean.PadKeyDate;
import com.solrelin.wywl.wygateway.bean.PhoneCodeBean;
import com.solrelin.wywl.wygateway.bean.PowerDay;
import com.solrelin.wywl.wygateway.bean.RecommondSceneDetailBean;
import com.solrelin.wywl.wygateway.bean.RoomPower;
import com.solrelin.wywl.wygateway.bean.RoomTypeBean;
import com.solrelin.wywl.wygateway.bean.SceneBean;
import com.solrelin.wywl.wygateway.bean.SceneDataBean;
import com.solrelin.wywl.wygateway.bean.SceneDetailBean;
import com.solrelin.wywl.wygateway.bean.SceneIconsBean;
import com.solrelin.wywl.wygateway.bean.SceneRecommenData;
import com.solrelin.wywl.wygateway.bean.SeekDevices;
import com.solrelin.wywl.wygateway.bean.SelectDeviceClassBean;
import com.solrelin.wywl.wygateway.bean.SimCardInfo;
import com.solrelin.wywl.wygateway.bean.SmartCenterStaff;
import com.solrelin.wywl.wygateway.bean.SnapShots;
import com.solrelin.wywl.wygateway.bean.StatisticsData;
import com.solrelin.wywl.wygateway.bean.StepCategory;
import com.solrelin.wywl.wygateway.bean.SwitchCount;
import com.solrelin.wywl.wygateway.bean.TemHistoryBean;
import com.solrelin.wywl.wygateway.bean.TuyaAddSuccess;
import com.solrelin.wywl.wygateway.bean.TuyaDecives;
import com.solrelin.wywl.wygateway.bean.TuyaToken;
import com.solrelin.wywl.wygateway.bean.TuyaUpdateBean;
import com.solrelin.wywl.wygateway.bean.TuyaUser;
import com.solrelin.wywl.wygateway.bean.UseableKey;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.bean.VoiceGrammar;
import com.solrelin.wywl.wygateway.bean.VoiceListBean;
import com.solrelin.wywl.wygateway.bean.W1Status;
import com.solrelin.wywl.wygateway.bean.W3ZDirecturentLogBean;
import com.solrelin.wywl.wygateway.bean.WarnLogData;
import com.solrelin.wywl.wygateway.bean.Wdata;
import com.solrelin.wywl.wygateway.bean.WxCodeBack;
import com.solrelin.wywl.wygateway.bean.ZSPDevicestates;
import com.solrelin.wywl.wygateway.bean.ZelpCountdownTime;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.SelectDevicesBean;
import com.solrelin.wywl.wygateway.bean.electricbox.SetProceData;
import com.solrelin.wywl.wygateway.bean.mesh.DeviceFirmVersion;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityEvaluateBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityWarmLogBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecuritystatistisBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SensorBean;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelKeyBean;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean.PanelLinkBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.GroupLightBean;
import com.solrelin.wywl.wygateway.module.mesh.light.group.bean.HttpData;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Has no fields or default methods. The base URL, converters and client are not written here; they
 * are fixed when the Retrofit instance that implements this interface is built, so changing a
 * route means editing only its annotation.
 */
public interface RetrofitApi {

    /**
     * Uses the same /v3/Camera/{homeid} route that addCamera posts to, and Retrofit tells them
     * apart only by verb. deleteCamera's DELETE fills that same segment with a device id string
     * rather than the int home id.
     */
    @GET("/v3/Camera/{homeid}")
    Call<MyHomeDevices> cameraHomeid(
            @Path("homeid") int homeid);

    /**
     * Shares the MyRooms response type and the homeId query with myrooms, and only the extra
     * roomdevices segment differs. Both decode with one bean, so a change to that bean affects
     * both calls.
     */
    @GET("/v3/rooms/roomdevices")
    Call<MyRooms> myroomsDevices(
            @Query("homeId") int homeid);

    /**
     * Goes to the v4 devices route, while the other home-scoped listings here are v3. The int is
     * sent as the homeId query, so 7 gives /v4/devices?homeId=7.
     */
    @GET("/v4/devices")
    Call<MyHomeDevices> myhomedevices(
            @Query("homeId") int homeid);

    /**
     * Takes no arguments, so the request carries only what the client attaches to every call. The
     * other home listings each need a home id.
     */
    @GET("/v3/homes")
    Call<MyHomes> myhomes();

    @GET("/v3/rooms")
    Call<MyRooms> myrooms(
            @Query("homeId") int homeid);

    /**
     * 防区列表
     *
     * @param homeid
     * @param warningtype 0为防区，1为传感器
     * @return
     */
    @GET("/v4/security/warningdevice")
    Call<SecurityWarmLogBean> securitywarningdevice(@Query("homeid") int homeid, @Query("warningtype") String warningtype, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    /**
     * 平台登录
     *
     * @param body
     * @return
     */
    @POST("/v3/Authorizations/password/login")
    Call<LoginBean> loginByPwd(
            @Body RequestBody body);

    /**
     * 手机验证码登录
     *
     * @param body
     * @return
     */
    @POST("/v3/Authorizations/verifycode/login")
    Call<LoginBean> loginByPhonecode(
            @Body RequestBody body);

    /**
     * 手机号注册
     *
     * @param body
     * @return
     */
    @POST("/v3/users/signup")
    Call<Object> registerByPhone(
            @Body RequestBody body);

    /**
     * 发送手机验证码
     *
     * @param body
     * @return
     */
    @POST("/v3/Authorizations/verifycode/get")
    Call<PhoneCodeBean> getPhoneCode(@Body() RequestBody body);


    /**
     * 验证手机验证码
     *
     * @param body
     * @return
     */
    @POST("/v3/Authorizations/verifycode/check")
    Call<Object> verifycodeCheck(@Body RequestBody body);

    /**
     * 重置密码
     *
     * @param body
     * @return
     */
    @PUT("/v3/users/reset/password")
    Call<Object> usersResetpwd(@Body RequestBody body);


    /**
     * Has no parameters because the platform segment is fixed in the path, unlike versioncategory,
     * which picks the category at call time.
     */
    @GET("/v3/Ota/android/latest")
    Call<AppVersion> getAppVersion();

    /**
     * Creating and editing a home share one route and differ only by verb. POST decodes a
     * NewHomeBean, while the PUT below returns an untyped Object the caller must inspect itself.
     */
    @POST("/v3/homes")
    Call<NewHomeBean> makehomes(
            @Body RequestBody body);

    @PUT("/v3/homes")
    Call<Object> modifyhomes(
            @Body RequestBody body);

    /**
     * 修改家庭电话
     *
     * @param body
     * @return
     */
    @PUT("/v3/users/modify/phone")
    Call<CommonBean> modifyHomePhone(
            @Body RequestBody body);

    /**
     * Hits the same PUT route with the same response type as modifyHomePhone, so which of the two
     * a caller uses changes nothing on the wire.
     */
    @PUT("/v3/users/modify/phone")
    Call<CommonBean> modifyPhone(@Body RequestBody body);

    @DELETE("/v3/homes/{id}")
    Call<Object> deletehome(
            @Path("id") int deviceno);

    @GET("/v3/homes/{homeId}/joinCode")
    Call<JoinCodeBean> joinCode(@Path("homeId") int homeId, @Query("role") String role,
                                @Query("effectiveTime") String effectiveTime);

    /**
     * 获取房间类型
     *
     * @return
     */
    @GET("/v3/rooms/types")
    Call<RoomTypeBean> roomstypes();

    /**
     * 获取相匹配的房间图片
     *
     * @param category 当前房间类型
     * @return
     */
    @GET("/v3/Products/typeicons/{category}")
    Call<SelectDeviceClassBean> productsTypeicons(
            @Path("category") String category);

    /**
     * Returns DeviceData, the same type that linkGateway and devicedetail decode, so the answer to
     * a config change can be read like a device detail.
     */
    @PUT("/v3/devices/setConfig")
    Call<DeviceData> setConfigParams(@Body RequestBody body);

    /**
     * Room create, edit and delete form one resource. POST and PUT on /v3/rooms take a body, while
     * DELETE addresses a room by an id string in the path.
     */
    @PUT("/v3/rooms")
    Call<Object> resetrooms(
            @Body RequestBody body);

    @POST("/v3/rooms")
    Call<Object> addrooms(
            @Body RequestBody body);

    /**
     * The id is a String here, but the home delete takes an int. Retrofit URL-encodes a String
     * path value, so an id containing a slash becomes %2F and stays a single segment.
     */
    @DELETE("/v3/rooms/{roomId}")
    Call<Object> deleteRoom(
            @Path("roomId") String deviceno);

    /**
     * Unparameterized top level of the product step tree. stepCategory below narrows it by a
     * category path segment and a pid query.
     */
    @GET("/v3/Products/Steps")
    Call<DeviceClassStep> steps();

    /**
     * 第一级类型图标列表
     *
     * @return
     */
    @GET("/v3/products/step/{category}")
    Call<StepCategory> stepCategory(@Path("category") String category, @Query("pid") String pid);

    @GET("/v4/devices/specifications/{category}")
    @Headers({"cache:10"})
    Call<AbilitiesData> specifications(@Path("category") String category, @Query("devno") String devno);

    /**
     * 修改用户信息
     *
     * @param body
     * @return
     */
    @PUT("/v3/users/modify/userinfo")
    Call<Object> modifyuserinfo(
            @Body RequestBody body);

    /**
     * 修改用户头像
     *
     * @return
     */
    @PUT("/v3/users/modify/headimage")
    Call<Object> imgModify(
            @Body RequestBody body);

    /**
     * 获取平台通知
     *
     * @return
     */
    @GET("/v3/notifications")
    Call<NotificationData> notifications();

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("/v3/users/userInfo")
    Call<UserInfoBean> userInfo();

    /**
     * 添加设备
     *
     * @param body
     * @return
     */
    @POST("/v3/devices")
    Call<AddDeviceSuccess> addDevice(
            @Body RequestBody body);

    /**
     * 添加网关
     *
     * @param body
     * @return
     */
    @POST("/v3/gateways")
    Call<AddDeviceSuccess> addgateways(
            @Body RequestBody body);

    /**
     * Lists gateways by a homeId query. The next method filters by a device number instead, yet
     * both decode into GatewaysOfHome.
     */
    @GET("/v3/gateways")
    Call<GatewaysOfHome> gateways(@Query("homeId") int homeId);

    @GET("/v3/gateways/bindablegateway")
    Call<GatewaysOfHome> getBelongGateways(@Query("devno") String devno);

    /**
     * Gateway ids travel as strings in the path, whereas the PUT below edits gateways through a
     * body with no id in the URL.
     */
    @DELETE("/v3/gateways/{gatewayId}")
    Call<Object> deletegateway(
            @Path("gatewayId") String gatewayId);

    @PUT("/v3/gateways")
    Call<Object> resetgateways(
            @Body RequestBody body);

    /**
     * 注册设备
     *
     * @param body
     * @return
     */
    @POST("/v3/users/register-device")
    Call<Object> registerdevice(
            @Body RequestBody body);

    /**
     * 申请MQTT令牌
     *
     * @param body
     * @return
     */
    @POST("/v3/token/MQTT/applyToken")
    Call<Object> applyToken(
            @Body RequestBody body);

    /**
     * 品牌列表
     *
     * @param category
     * @return
     */
    @GET("/v3/devices/ir/{category}/brands")
    Call<BrandsBean> brands(
            @Path("category") String category);

    /**
     * Second level of the infrared brand lookup. It needs the same category as brands plus the
     * chosen brandEn, and decodes into the same BrandsBean type.
     */
    @GET("/v3/devices/ir/{category}/brands/{brandEn}/models")
    Call<BrandsBean> models(
            @Path("category") String category, @Path("brandEn") String brandEn);

    /**
     * Posts to the v3 ir create route and decodes AddIrSuccess, unlike addInfraredevice further
     * down, which posts to the v4 ir route and decodes AddInfraredData.
     */
    @POST("/v3/devices/ir/create")
    Call<AddIrSuccess> addDeviceIr(
            @Body RequestBody body);

    /**
     * 获取属性值
     *
     * @param category 类型
     * @return
     */
    @GET("/v3/Products/typeicons/{category}/proto/{protoInfo}")
    Call<SelectDeviceClassBean> productsTypeicons2(
            @Path("category") String category, @Path("protoInfo") String protoInfo);

    /**
     * Posts to the Quick gateway route and decodes the same AddDeviceSuccess type as addgateways
     * and addDevice, so callers can share result handling.
     */
    @POST("/v3/gateways/Quick")
    Call<AddDeviceSuccess> addwifigateways(
            @Body RequestBody body);

    /***
     * 搜索设备添加设备跟WiFi添加设备
     */
    @GET("/v3/gateways/seekdevices")
    Call<SeekDevices> seekdevices(
            @Query("homeId") int homeId, @Query("gatewayType") String gatewayType, @Query("gatewayNo") String gatewayNo);

    /**
     * Both pairing lookups send only a token query. This one decodes a single GatewaySeek, while
     * the zigbee route below decodes SeekDevices.
     */
    @GET("/v3/gateways/pairadd")
    Call<GatewaySeek> pairadddevice(@Query("token") String token);

    @GET("/v3/gateways/zigbee-pairadd")
    Call<SeekDevices> pairadddevices(@Query("token") String token);

    @GET("/v3/users/account-devices")
    Call<Object> accountDevices();

    @POST("/v3/homes/join")
    Call<Object> joinhome(
            @Query("qr") String qr);

    /**
     * 设备控制
     *
     * @param body
     * @return
     */
    @POST("/v4/devices/control/{devno}/{service}")
    Call<CommonBean> control(
            @Path("devno") String devno, @Path("service") String service, @Body RequestBody body);

    /**
     * 批量设备控制
     *
     * @param body
     * @return
     */
    @POST("/v4/devices/controlmultiple")
    Call<CommonBean> controlmultiple(
            @Body RequestBody body);

    /**
     * 设置索引值
     *
     * @param body
     * @return
     */
    @PUT("/v4/devices/set-index/{homeid}")
    Call<CommonBean> setindex(
            @Path("homeid") int homeid, @Query("type") String type, @Body RequestBody body);

    /**
     * Sends the device-to-gateway assignment in the body and returns the same DeviceData type as
     * devicedetail.
     */
    @POST("/v4/devices/setgateway")
    Call<DeviceData> linkGateway(@Body RequestBody body);

    /**
     * Has the identical route to getDeviceData near the end; the two differ only in the bean that
     * decodes the response. A schema change at this route therefore affects both.
     */
    @GET("/v4/devices/detail/{category}/{devno}")
    Call<DeviceData> devicedetail(@Path("category") String category, @Path("devno") String devno);

    /**
     * Reading and writing device settings share one route. GET returns the current values and the
     * POST below stores new ones from a body, both decoded as CommonBean.
     */
    @GET("/v4/devices/settings/{category}/{devno}")
    Call<CommonBean> settingsGet(@Path("category") String category, @Path("devno") String devno);

    @POST("/v4/devices/settings/{category}/{devno}")
    Call<CommonBean> settingsPost(@Path("category") String category, @Path("devno") String devno, @Body RequestBody body);

    @PUT("/v4/devices/set-selfcheck/{category}/{devno}")
    Call<CommonBean> setSelfChek(@Path("category") String category, @Path("devno") String devno, @Body RequestBody body);

    /**
     * breaker and breakerStatus share the category/devno prefix. The /index suffix selects the
     * status view, which is decoded as W1Status instead of Wdata.
     */
    @GET("/v4/devices/breaker/{category}/{devno}")
    Call<Wdata> breaker(@Path("category") String category, @Path("devno") String devno);

    @GET("/v4/devices/breaker/{category}/{devno}/index")
    Call<W1Status> breakerStatus(@Path("category") String category, @Path("devno") String devno);

    @GET("/v4/devices/simcardinfo")
    Call<SimCardInfo> simcardinfo(@Query("gatewayno") String gatewayno);

    /**
     * Sends the gateway category and number as String queries, so a null one is left out of the
     * URL.
     */
    @GET("/v4/devices/gatewayReprotCardInfo")
    Call<CommonBean> gatewayReprotCardInfo(@Query("gatewaycategory") String gatewaycategory,
                                           @Query("gatewayno") String gatewayno);


    /**
     * 设置网关类型展示详情
     *
     * @param gatewaycategory 网关类型
     * @param gatewayno       网关设备号
     * @param category        设备类型
     * @return
     */
    @GET("/v4/devices/circuits/{gcategory}/{gdevno}/{category}/{chipId}")
    Call<CircuitData> controCircuits(@Path("gcategory") String gatewaycategory,
                                     @Path("gdevno") String gatewayno,
                                     @Path("category") String category, @Path("chipId") String chipId);

    //修改设备信息
    @PUT("/v3/devices/setInfo")
    Call<Object> resetDevice(
            @Body RequestBody body);

    /**
     * 获取网关信息
     *
     * @param category 网关类型如：W3W
     * @param devno    设备编号
     * @return
     */
    @GET("/v3/gateways/seek/{category}/{devNo}")
    Call<GatewaySeek> gatewaySeek(@Path("category") String category, @Path("devNo") String devno);

    /**
     * 获取网关信息
     *
     * @param category 网关类型如：W3W
     * @param devno    设备编号
     * @return
     */
    @GET("/v3/gateways/{category}/{devNo}")
    Call<GatewayDetailBean> gatewayDetail(@Path("category") String category, @Path("devNo") String devno);


    /**
     * 获取配对令牌
     *
     * @param category        设备类型
     * @param gatewaycategory 网关类型
     * @param gdevno          网关设备编号
     * @return
     */
    @GET("/v3/gateways/pairtoken/{category}/{homeid}")
    Call<CommonBean> pairtokenwifi(@Path("category") String category, @Path("homeid") int homeid,
                                   @Query("gcategory") String gatewaycategory, @Query("gdevno") String gdevno);
    //延时操作

    @GET("/v3/devices/countdown/detail/{category}/{devno}")
    Call<CountDownTime> countdownDetail(@Path("category") String category, @Path("devno") String devno, @Query("todo") String todo);

    @GET("/v3/devices/countdown/detail/{category}/{devno}")
    Call<ZelpCountdownTime> countdownDetailZelp(@Path("category") String category, @Path("devno") String devno);


    @GET("/v3/devices/countdown/start/{category}/{devno}/{starttime}/{seconds}/{todo}")
    Call<Object> countdownStart(@Path("category") String category, @Path("devno") String devno, @Path("starttime") String starttime
            , @Path("seconds") String seconds, @Path("todo") String todo);

    /**
     * Addresses a countdown by event id as the last path segment. Like start, this state change is
     * sent as a GET.
     */
    @GET("/v3/devices/countdown/stop/{category}/{devno}/{eventid}")
    Call<Object> countdownStop(@Path("category") String category, @Path("devno") String devno, @Path("eventid") String eventid);

    /**
     * Timer routes use two key shapes. list and create need category and devno, while enable,
     * delete and edit address a timer by devno plus uid.
     */
    @GET("/v3/devices/timer/list/{category}/{devno}")
    Call<Object> timerlist(@Path("category") String category, @Path("devno") String devno);

    /**
     * The int enable is written into the path as decimal text, so 1 yields
     * .../enable/{devno}/{uid}/1 and 0 yields .../0.
     */
    @GET("/v3/devices/timer/enable/{devno}/{uid}/{enable}")
    Call<Object> timerEnable(@Path("devno") String devno, @Path("uid") String uid, @Path("enable") int enable);

    @POST("/v3/devices/timer/create-point/{category}/{devno}/{todo}")
    Call<Object> timerCreate(@Path("category") String category, @Path("devno") String devno, @Path("todo") String todo,
                             @Body RequestBody body);

    /**
     * Deletion is a GET here rather than a DELETE, so it carries no body and only the two path
     * segments.
     */
    @GET("/v3/devices/timer/delete/{devno}/{uid}")
    Call<Object> timerDelete(@Path("devno") String devno, @Path("uid") String uid);

    @PUT("/v3/devices/timer/edit-point/{devno}/{uid}/{todo}")
    Call<Object> timerEdit(@Path("devno") String devno, @Path("uid") String uid, @Path("todo") String todo,
                           @Body RequestBody body);

    /**
     * The int sceneid argument fills {linkageId}, and the next two arguments become the homeId and
     * type queries. Decodes the same SceneDetailBean as sceneDetail.
     */
    @GET("/v3/linkages/{linkageId}")
    Call<SceneDetailBean> linkageDetail(@Path("linkageId") int sceneid,
                                        @Query("homeId") int homeid,
                                        @Query("type") String linkageType);

    //查询联动
    @GET("/v3/linkages")
    Call<LinksBean> linkages(@Query("homeId") int homeId);

    //添加联动
    @POST("/v3/linkages")
    Call<Object> addlinkages(
            @Body RequestBody body);

    //修改联动
    @PUT("/v3/linkages")
    Call<Object> setlinkages(
            @Body SceneDataBean body);

    /**
     * 前往执行场景
     */
    @GET("/v3/linkages/online/{linkageId}/{act}")
    Call<CommonBean> onlinelinkage(@Path("linkageId") String linkageId, @Path("act") String act);

    /**
     * 获取推荐的场景列表
     */
    @GET("/v3/scenes/recommend-list")
    Call<SceneRecommenData> scenesrecommend(@Query("homeId") int recommendId);

    //获取推荐场景详情
    @GET("/v3/scenes/recommend")
    Call<RecommondSceneDetailBean> recommendDetail(@Query("homeId") int homeId, @Query("tplId") int deviceno);

    //场景图标
    @GET("/v3/scenes/SceneIcons")
    Call<SceneIconsBean> sceneIcons();

    //添加场景
    @POST("/v3/scenes")
    Call<Object> addscenes(
            @Body RequestBody body);

    /**
     * Edits a scene by body via PUT. The POST on the same route above creates one, and
     * deletesceneId later removes one by an id in the path.
     */
    @PUT("/v3/scenes")
    Call<Object> setscenes(
            @Body RequestBody body);

    //获取场景
    @GET("/v3/scenes")
    Call<SceneBean> scenes(@Query("homeId") int deviceno);

    /**
     * Has the same three-argument shape as linkageDetail: id in the path, homeId and type as
     * queries, decoded as SceneDetailBean.
     */
    @GET("/v3/scenes/{sceneId}")
    Call<SceneDetailBean> sceneDetail(@Path("sceneId") int sceneId,
                                      @Query("homeId") int homeid,
                                      @Query("type") String type);

    //删除设备
    @DELETE("/v3/devices/{deviceId}")
    Call<Object> deleteDevice(
            @Path("deviceId") String deviceId);

    /**
     * 获取智能家居中心列表
     *
     * @param homeid
     * @return
     */
    @GET("/v4/devices/{homeid}/applicable/gateways")
    Call<ApplicableGatewayBean> applicablegateways(@Path("homeid") int homeid);

    /**
     * 获取用户列表
     *
     * @param category 网关类型(非必填)
     * @param gdevno   网关设备号（非必填）
     */
    @GET("/v4/devices/{homeid}/applicable/{category}/{gatewayNo}/staff")
    Call<SmartCenterStaff> applicablestaff(
            @Path("homeid") int homeid, @Path("category") String category, @Path("gatewayNo") String gdevno);

    /**
     * 设置上报频率
     *
     * @param body
     */
    @POST("/v4/devices/setreportfrequency")
    Call<CommonBean> setreportfrequency(@Body RequestBody body);

    /**
     * 按设备类型统计日用电量
     *
     * @param condition 统计条件
     */
    @GET("/v3/statistics/{homeId}/category/power/day/{condition}")
    Call<DeviceClassPower> classDayPower(@Path("homeId") int page,@Path("condition") String condition);

    /**
     * 获取设备统计数据
     *
     * @param category 设备类型
     * @return
     */

    @GET("/v4/statistics/{homeId}/month/devices/{category}/{devNo}/{abilityName}")
    Call<ZSPDevicestates> deviceStatisticsMonth(
            @Path("homeId") int pageindex, @Path("category") String category, @Path("devNo") String pageSize, @Path("abilityName") String start);

    /**
     * The day, week and month variants differ only in the period segment after the home id. The
     * arguments fill home id, category, device number and ability name in that order, whatever the
     * Java parameter names say; for example, (3, "c", "d", "a") gives
     * /v4/statistics/3/day/devices/c/d/a.
     */
    @GET("/v4/statistics/{homeId}/day/devices/{category}/{devNo}/{abilityName}")
    Call<ZSPDevicestates> deviceStatistics(
            @Path("homeId") int pageindex, @Path("category") String category, @Path("devNo") String pageSize, @Path("abilityName") String start);

    @GET("/v4/statistics/{homeId}/week/devices/{category}/{devNo}/{abilityName}")
    Call<ZSPDevicestates> deviceStatisticsWeek(
            @Path("homeId") int pageindex, @Path("category") String category, @Path("devNo") String pageSize, @Path("abilityName") String start);

    /**
     * Monthly and weekly counterparts of classDayPower. The int fills {homeId} and condition is
     * the final path segment.
     */
    @GET("/v3/statistics/{homeId}/category/power/month/{condition}")
    Call<DeviceClassPower> classMonthPower(@Path("homeId") int page,@Path("condition") String condition);

    @GET("/v3/statistics/{homeId}/category/power/week/{condition}")
    Call<DeviceClassPower> classWeekPower(@Path("homeId") int page,@Path("condition") String condition);

    /**
     * 删除或新增子设备
     * {"otype":"add","parent":"7003C8251C980400","child":"7003C8251C980401"}
     * otype为操作符add(新增)，del（删除）
     *
     * @param body postreq
     */
    @POST("/v4/devices/createlnk")
    Call<CommonBean> createlnk(@Body RequestBody body);

    /**
     * 删除子设备
     *
     * @param parentCategory 父设备网关类型
     * @param parentDevNo    父设备Devno
     * @param category       子设备网关类型 W3S(没有前面的构型号)
     * @param devNo          子设备devno
     */
    @DELETE("/v3/devices/{pcategory}/{pdevno}/{category}/{devNo}")
    Call<Object> deletFindDevice(@Path("pcategory") String parentCategory, @Path("pdevno") String parentDevNo, @Path("category") String category, @Path("devNo") String devNo);

    /**
     * 批量添加设备
     *
     * @param body
     */
    @POST("/v4/devices/addmultiple")
    Call<CommonBean> addDeviceMultiple(@Body RequestBody body);

    /**
     * 获取设备操作日志
     *
     * @param devno 设备编号
     */
    @GET("/v3/devices/operation/{pageindex}/{pagesize}")
    Call<OperationBean> operationLog(@Path("pageindex") int pageindex, @Path("pagesize") int pageSize, @Query("devno") String devno);

    /**
     * 获取设备告警日志
     *
     * @param devno 设备编号
     */
    @GET("/v3/devices/warning/{pageindex}/{pagesize}")
    Call<WarnLogData> warninglog(@Path("pageindex") int pageindex, @Path("pagesize") int pageSize, @Query("devno") String devno);

    /**
     * 修改密码
     *
     * @param
     */
    @PUT("/v3/users/modify/password")
    Call<Object> modifypwd(@Query("id") String userId, @Body RequestBody body);

    /**
     * 退出登录
     */
    @POST("/v3/Authorizations/logout")
    Call<Object> logout();


    /**
     * Unlike the v3 power statistics, condition here is an int query, while dateType is a path
     * segment between the home id and power.
     */
    @GET("/v4/Statistics/{homeId}/{dateType}/power")
    Call<StatisticsData> statistics(
            @Path("homeId") int pageindex, @Path("dateType") String pageSize, @Query("condition") int start);

    /**
     * Lists infrared entries under a device by a devNo query, decoded as MyHomeDevices, the same
     * type as the home device listing.
     */
    @GET("/v4/ir/list")
    Call<MyHomeDevices> irList(@Query("devNo") String devno);

    /**
     * 添加红外设备
     *
     * @param body
     * @return
     */
    @POST("/v4/ir")
    Call<AddInfraredData> addInfraredevice(
            @Body RequestBody body);


    /**
     * The sns routes all take the platform name as the first path segment. Exchange, login,
     * binding and setpassword carry a body; unbind carries none.
     */
    @POST("/v3/sns/{platform}/snsuid_exchange")
    Call<WxCodeBack> weixinOpenid(@Path("platform") String platform
            , @Body RequestBody body);

    @POST("/v3/sns/{platform}/login")
    Call<LoginBean> weixinLogin(@Path("platform") String platform
            , @Body RequestBody body);

    @POST("/v3/sns/{platform}/binding")
    Call<BindWxData> weixinBinding(@Path("platform") String platform
            , @Body RequestBody body);


    @POST("/v3/sns/{platform}/unbind")
    Call<Object> platformUnbind(@Path("platform") String platform);

    @POST("/v3/sns/{platform}/setpassword")
    Call<Object> weixinSetpassword(@Path("platform") String platform
            , @Body RequestBody body);


    /**
     * Starts the infrared key group. usableKey and keyusedstatus read by a devNo query, deletekeys
     * removes keys, and irKey writes one via PUT.
     */
    @GET("/v4/ir/devicecategory")
    Call<DeviceCategory> devicecategory();

    @GET("/v4/ir/usableKey")
    Call<UseableKey> usableKey(@Query("devNo") String devNo);

    @GET("/v4/ir/keyusedstatus")
    Call<KeyUseStatus> keyusedstatus(@Query("devNo") String devNo);

    @HTTP(method = "DELETE", path = "/v4/ir/keys", hasBody = true)
    Call<CommonBean> deletekeys(
            @Query(value = "devNo") String devNo, @Body RequestBody body);

    @PUT("/v4/ir/key")
    Call<CommonBean> irKey(@Body RequestBody body);

    /**
     * cmdSeq is an int query, so it always appears in the URL, whereas modelCode is dropped when
     * null.
     */
    @GET("/v3/devices/ir/{category}/brands/{brandEn}/actions")
    Call<ActionsBean> actions(@Path("category") String category, @Path("brandEn") String brandEn
            , @Query(value = "modelCode") String modelCode, @Query(value = "cmdSeq") int cmdSeq);


    @GET("/v3/linkages/outcondition/specifications")
    Call<OutconditionBean> outcondition();

    /**
     * Device, room and class power statistics each come in day, week and month forms. The forms
     * differ only in the period segment, and condition is the last path segment.
     */
    @GET("/v3/statistics/{homeId}/devices/power/day/{condition}")
    Call<RoomPower> deviceDayPower(@Path("homeId") int homeId, @Path("condition") String condition);

    @GET("/v3/statistics/{homeId}/devices/power/week/{condition}")
    Call<RoomPower> deviceWeekPower(@Path("homeId") int homeId, @Path("condition") String condition);

    @GET("/v3/statistics/{homeId}/devices/power/month/{condition}")
    Call<RoomPower> deviceMonthPower(@Path("homeId") int homeId, @Path("condition") String condition);

    /**
     * Paging is passed as two int queries, pageindex then pagesize. For example, (9, 1, 20) sends
     * homeid=9&pageindex=1&pagesize=20.
     */
    @GET("/v3/linkages/invocation/list")
    Call<InvitationListData> linkagesinvitationList(@Query("homeid") int homeid
            , @Query("pageindex") int page, @Query("pagesize") int page2);

    @GET("/v3/statistics/{homeId}/rooms/power/day/{condition}")
    Call<RoomPower> roomDayPower(@Path("homeId") int homeId, @Path("condition") String condition);

    @GET("/v3/statistics/{homeId}/rooms/power/week/{condition}")
    Call<RoomPower> roomWeekPower(@Path("homeId") int homeId, @Path("condition") String condition);

    @GET("/v3/statistics/{homeId}/rooms/power/month/{condition}")
    Call<RoomPower> roomMonthPower(@Path("homeId") int homeId, @Path("condition") String condition);


    /**
     * Takes no arguments. The routes that follow pair, discover and add devices for a home or
     * gateway, with the home id either in the path or as a query.
     */
    @GET("/v3/tuya/user/getoradd")
    Call<CommonBean> tuyaRegister();

    /**
     * Retrofit treats the three String queries as optional: any passed as null is omitted, leaving
     * only the gateway id path segment.
     */
    @GET("/v3/tuya/devices/{gatewayNo}/discovery")
    Call<SeekDevices> tuyaDiscovery(@Path("gatewayNo") String gatewayId, @Query("productId") String productId,
                                    @Query("loadall") String loadall, @Query("category") String category);

    /**
     * Puts the home id in the path and sends the user code as a query.
     */
    @GET("/v4/tuya/pairtoken/get/{homeId}")
    Call<TuyaToken> tuyaPairtoken(@Path("homeId") int homeId
            , @Query(value = "tuyaUid") String usercode);

    @GET("/v3/tuya/pairuuid/add/{homeid}/{uuid}")
    Call<AddDeviceSuccess> pairUuid(@Path("homeid") int homeId, @Path("uuid") String uuid);


    @GET("/v4/tuya/user/get-account/{homeId}")
    Call<TuyaUser> tuyaAccount(@Path("homeId") int homeId);


    @GET("/v3/tuya/pairtoken/add/{homeid}/{token}")
    Call<TuyaAddSuccess> tuyaPairtokenAdd(@Path("homeid") int homeId, @Path("token") String token);

    /**
     * Mixes path and query parameters. The gateway and device ids are path segments, while homeid,
     * roomId and devname are queries, and a null String among those is omitted.
     */
    @GET("/v3/tuya/devices/{gatewayId}/add-discovery/{deviceid}")
    Call<AddDeviceSuccess> tuyaAddDiscovery(@Path("gatewayId") String gatewayId, @Path("deviceid") String deviceid, @Query("homeid") int homeid
            , @Query("roomId") String roomId, @Query("devname") String devname);

    @GET("/v3/tuya/devices/{homeid}")
    Call<TuyaDecives> tuyaDevices(@Path("homeid") int homeId);

    @POST("/v4/tuya/delete-all-pad-linkage/{category}/{devno}")
    Call<CommonBean> deleteAllPadkey(@Path("category") String category, @Path("devno") String devno);

    /**
     * keyType and eventType select the key and event as queries, while the body describes the
     * action to bind. deletepadkey below uses the same two queries without a body.
     */
    @POST("/v4/pad/create/{category}/{devno}")
    Call<CommonBean> padkeyEvent(@Path("category") String category, @Path("devno") String devno,
                                 @Query("keyType") String keyType, @Query("eventType") String eventType,
                                 @Body RequestBody body);

    @GET("/v4/pad/list/{category}/{devno}")
    Call<PadKeyDate> padkeyEventlist(@Path("category") String category, @Path("devno") String devno);

    @POST("/v4/pad/delete/{category}/{devno}")
    Call<CommonBean> deletepadkey(@Path("category") String category, @Path("devno") String devno,
                                  @Query("keyType") String keyType, @Query("eventType") String eventType);


    @GET
    Call<Object> wxlogin(@retrofit2.http.Url String param);


    @POST("/v3/Message/errmsg")
    Call<Object> messageErrmsg(
            @Body RequestBody body);

    /**
     * Creation sends serial and validateCode as queries on a POST with no body, and decodes
     * AddDeviceSuccess like the other add routes.
     */
    @POST("/v3/Camera/{homeid}")
    Call<AddDeviceSuccess> addCamera(
            @Path("homeid") int homeid, @Query("serial") String serial, @Query("validateCode") String validateCode);

    @DELETE("/v3/Camera/{deviceid}")
    Call<Object> deleteCamera(
            @Path("deviceid") String deviceid);

    /**
     * The camera control routes share /v3/Camera/{homeid} as a prefix and pass the device number
     * as a devno query. liveAddress is the exception and puts it in the path.
     */
    @POST("/v3/Camera/{homeid}/lives")
    Call<OpenLive> cameraLives(
            @Path("homeid") int page, @Query("devno") String start, @Query("mode") String mode, @Query("livePwd") String livePwd);

    @POST("/v3/Camera/{homeid}/live/{devno}/address")
    Call<Object> liveAddress(
            @Path("homeid") int page, @Path("devno") String start, @Query("livePwd") String livePwd, @Query("hdType") String hdType);

    @GET("/v3/tuya/devices/{gatewayId}/allow-discovery")
    Call<CommonBean> allowDiscovery(@Path("gatewayId") String gatewayId);

    /**
     * direction, mode and speed are all String queries, so any left null is not sent.
     */
    @POST("/v3/Camera/{homeid}/motion")
    Call<Object> cameraMotion(
            @Path("homeid") int page, @Query("devno") String start, @Query("direction") String direction
            , @Query("mode") String mode, @Query("speed") String speed);

    @POST("/v3/Camera/{homeid}/defense")
    Call<Object> cameradefense(
            @Path("homeid") int homeid, @Query("devno") String devno, @Query("mode") String mode);

    /**
     * Page index and size are path segments here. For example, (4, 1, 10, "d") builds
     * /v3/Camera/4/alarmlog/1/10?devno=d.
     */
    @GET("/v3/Camera/{homeid}/alarmlog/{pageindex}/{pagesize}")
    Call<AlarmLogDate> alarmlog(
            @Path("homeid") int homeid, @Path("pageindex") int pageindex, @Path("pagesize") int pagesize,
            @Query("devno") String devno);

    /**
     * grantmb and retrievemb both pair a client type with a code. The first is scoped by a home id
     * path segment and decodes AddDeviceSuccess; the second decodes GatewaySeek.
     */
    @GET("/v3/client/grant/code/{homeid}")
    Call<AddDeviceSuccess> grantmb(
            @Path("homeid") int homeid, @Query("code") String code, @Query("clientType") String clientType,
            @Query("clientId") String clientId);

    @GET("/v3/client/retrieve/{clienttype}/{code}")
    Call<GatewaySeek> retrievemb(@Path("clienttype") String clienttype, @Path("code") String code);

    /**
     * Both ids are int path segments, so home 2 and user 15 give DELETE /v3/homes/2/members/15.
     */
    @DELETE("/v3/homes/{homeId}/members/{userId}")
    Call<Object> deletemembers(
            @Path("homeId") int page, @Path("userId") int userId);

    @PUT("/v3/homes/{homeId}/members")
    Call<Object> homeIdmembers(
            @Path("homeId") int page, @Body RequestBody body);

    /**
     * Pages received invitations without a home id, while invitedlist below pages the invitations
     * of one home. Both use pageindex and pagesize queries.
     */
    @GET("/v3/homes/invitation/list")
    Call<InvitationListData> invitationMeList(@Query("pageindex") int page
            , @Query("pagesize") int page2);

    @GET("/v3/homes/{homeid}/invited/list")
    Call<InvationData> invitedlist(@Path("homeid") int homeid
            , @Query("pageindex") int page, @Query("pagesize") int page2);

    /**
     * Sends every detail of the invitation in the query string of a GET. Null Strings are omitted,
     * and Retrofit URL-encodes the phone and name.
     */
    @GET("/v3/homes/{homeid}/invitation/send")
    Call<CommonBean> invitationSend(
            @Path("homeid") int page, @Query("phone") String phone, @Query("name") String username
            , @Query("role") String role, @Query("effectiveTime") String effectiveTime);


    /**
     * The invitation id is a String query here, while the other invitation routes identify homes
     * by int.
     */
    @GET("/v3/homes/invitation/confirm")
    Call<CommonBean> invitationConfirm(
            @Query("invid") String page, @Query("result") String result);

    /**
     * Reading a permission takes userid and type queries. Setting it via the PUT below sends the
     * whole change in the body, with only the home id in the path.
     */
    @GET("/v3/homes/{homeid}/member/permission")
    Call<MemberPermissionData> memberPermission(
            @Path("homeid") int page, @Query("userid") int userid, @Query("type") String type);

    @PUT("/v3/homes/{homeid}/member/permission")
    Call<CommonBean> setmemberPermission(@Path("homeid") int homeid, @Body RequestBody body);

    @GET("/v4/log/devicenotice")
    Call<Devicenotice> devicenotice(@Query("type") String type
            , @Query("homeid") int homeid, @Query("pageindex") int page, @Query("pagesize") int page2);

    /**
     * Takes paging first, then homeid, the time range and devno, all as queries. devicestate uses
     * the same six in the same order.
     */
    @GET("/v4/log/operation")
    Call<OperationBeanNew> operation(@Query("pageindex") int page, @Query("pagesize") int page2
            , @Query("homeid") int homeid, @Query("starttime") String starttime
            , @Query("endtime") String endtime, @Query("devno") String devno);

    /**
     * The home id is a String here, unlike most routes, and a null value drops the query entirely.
     */
    @GET("/v4/switchgroup/usableaddress")
    Call<HttpData<GroupLightBean>> switchGroupAdress(@Query("homeid") String homeid);

    @POST("/v4/switchgroup/setgroup")
    Call<CommonBean> addAndPanelGroups(
            @Body RequestBody body);

    /**
     * type and keyindex are boxed Integers, so a caller can pass null and have Retrofit omit them.
     * The devno query, filled from the argument named category, is likewise optional.
     */
    @GET("/v4/switchgroup/list")
    Call<HttpData<List<PanelKeyBean>>> getPanelOrLightList(@Query("homeid") String homeid, @Query("type") Integer type, @Query("devno") String category,
                                                           @Query("keyindex") Integer keyindex);

    @GET("/v4/switchgroup/useableLights")
    Call<HttpData<List<PanelLinkBean>>> getUseLightList(@Query("homeid") String homeid);

    @GET("/v4/lightgroup/usableaddress")
    Call<HttpData<GroupLightBean>> usableaddress(@Query("homeid") String homeid);

    /**
     * Returns HttpData wrapping DeviceDateBean. Retrofit passes the method's full generic return
     * type to the converter, so the nested type parameter survives for decoding.
     */
    @POST("/v4/lightgroup")
    Call<HttpData<DeviceDateBean>> addLightGroups(
            @Body RequestBody body);

    @POST("/v4/lightgroup/items")
    Call<HttpData<DeviceDateBean>> updateLightGroups(
            @Body RequestBody body);

    /**
     * Both lookups use the devno query and decode the same HttpData of a GroupLightBean list; only
     * the list versus items segment differs.
     */
    @GET("/v4/lightgroup/list")
    Call<HttpData<List<GroupLightBean>>> getGroupsWithLight(@Query("devno") String category);

    @GET("/v4/lightgroup/items")
    Call<HttpData<List<GroupLightBean>>> getGroupLights(@Query("devno") String category);


    /*------ 强电箱 ------*/
    @GET("/v4/distributionbox/selectdevice")
    Call<SelectDevicesBean> selectdevice(@Query("circuitype") int circuitype, @Query("homeid") int homeid);

    /**
     * Each distribution-box write POSTs a prebuilt body to a setter route and decodes CommonBean.
     * Deletion uses DELETE with an int id query instead.
     */
    @POST("/v4/distributionbox/setstatistics")
    Call<CommonBean> setstatistics(
            @Body RequestBody body);

    @POST("/v4/distributionbox/setbox")
    Call<CommonBean> setbox(
            @Body RequestBody body);

    @POST("/v4/distributionbox/setcircuit")
    Call<CommonBean> setcircuit(
            @Body RequestBody body);

    @POST("/v4/distributionbox/setpowerprices")
    Call<CommonBean> setpowerprices(
            @Body RequestBody body);

    //获取强电箱列表
    @GET("/v4/distributionbox/list")
    Call<BoxListBean> boxlist(@Query("homeid") int homeid);

    //删除强电箱
    @DELETE("/v4/distributionbox/deletebox")
    Call<CommonBean> deletebox(@Query("id") int id);

    //删除回路
    @DELETE("/v4/distributionbox/deletecircuit")
    Call<CommonBean> deletecircuit(@Query("id") int id);

    //获取电价
    @GET("/v4/distributionbox/getpowerprices")
    Call<SetProceData> getpowerprices(@Query("homeid") int homeid);

    //放大镜
    @GET("/v4/Statistics/top100/{category}/{devno}")
    Call<SnapShots> snapshot(@Path("category") String category, @Path("devno") String devno);

    /**
     * pagesize is an int query and is always present, while pagestate, date and eventtype are
     * String queries dropped when null.
     */
    @GET("/v4/Statistics/states/{category}/{devno}")
    Call<TemHistoryBean> states(@Path("category") String category, @Path("devno") String devno, @Query("pagesize") int pagesize
            , @Query("pagestate") String pagestate, @Query("date") String date, @Query("eventtype") String eventtype);

    /**
     * The direct-current writes follow the distribution-box pattern: a body POSTed to a named
     * setter route, answered with CommonBean.
     */
    @POST("/v4/directcurrent/setfee")
    Call<CommonBean> setfee(
            @Body RequestBody body);

    @POST("/v4/directcurrent/setoperator")
    Call<CommonBean> setoperator(
            @Body RequestBody body);

    @POST("/v4/directcurrent/setswitchon")
    Call<CommonBean> setswitchon(
            @Body RequestBody body);

    @POST("/v4/directcurrent/setbackup")
    Call<CommonBean> setbackup(
            @Body RequestBody body);

    //获取直流设备日志
    @GET("/v4/directcurrent/log")
    Call<W3ZDirecturentLogBean> directcurrentlog(@Query("devno") String devno, @Query("day") String day
            , @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    /**
     * Takes the gateway category and number as path segments, the same pair as directdevs further
     * down.
     */
    @GET("/v4/devices/controllers/{gcategory}/{gdevno}")
    Call<ControllerBean> controllers(@Path("gcategory") String gcategory, @Path("gdevno") String gdevno);

    //获取家庭详情
    @GET("/v3/homes/{homeid}")
    Call<MyHomeBean> gethome(@Path("homeid") int homeid);

    @GET("/v4/log/login")
    Call<LoginLogBean> loginlog(@Query("pageindex") int page, @Query("pagesize") int page2);

    /**
     * pid is the only query, and a null value leaves the route bare.
     */
    @GET("/v4/tuya/matedata")
    Call<SwitchCount> matedata(@Query("pid") String pid);


    //拟合曲线
    @GET("/v4/Statistics/states/groupvalue/{category}/{devNo}")
    Call<GroupValue> groupvaluestates(@Path("category") String gcategory, @Path("devNo") String pageSize
            , @Query("abilityName") String abilityName, @Query("date") String date);


    /**
     * Linkage and scene deletion take String ids here, although their detail lookups take int ids.
     */
    @DELETE("/v3/linkages/{linkageId}")
    Call<Object> deletelinkageId(@Path("linkageId") String linkageId);

    @DELETE("/v3/scenes/{sceneId}")
    Call<Object> deletesceneId(@Path("sceneId") String sceneId);

    /**
     * The day, week and month whole-home power readings differ only in the period segment.
     * condition goes as a query here, unlike the per-category routes, where it is a path segment.
     */
    @GET("/v3/statistics/{homeId}/day/power")
    Call<PowerDay> statisticsPower(@Path("homeId") int page, @Query("condition") String condition);


    @GET("/v3/statistics/{homeId}/week/power")
    Call<PowerDay> statisticsWeekPower(@Path("homeId") int page, @Query("condition") String condition);

    @GET("/v3/statistics/{homeId}/month/power")
    Call<PowerDay> statisticsMonthPower(@Path("homeId") int page, @Query("condition") String condition);

    /*---- 新版安防 ----*/

    /***
     * 安防评估
     */
    @GET("/v4/security/evaluation")
    Call<SecurityEvaluateBean> evaluation(@Query("homeid") int homeid);

    //新版防区界面
    @GET("/v4/security/securitystatistics")
    Call<SecuritystatistisBean> securitystatistics(@Query("homeid") int homeid);

    //传感器设备列表
    @GET("/v4/security/sensordevice")
    Call<SensorBean> sensordevice(@Query("homeid") int homeid);

    //标记已读
    @GET("/v4/security/setmarkread")
    Call<CommonBean> setmarkread(@Query("recordid") int homeid, @Query("maxid") int recordid);


    /**
     * Takes the same parameters and response type as securitywarningdevice, differing only in the
     * warningLog segment.
     */
    @GET("/v4/security/warningLog")
    Call<SecurityWarmLogBean> securitywarningLog(@Query("homeid") int homeid, @Query("warningtype") String warningtype, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    @GET("/v4/devices/directdevs/{gcategory}/{gdevno}")
    Call<DirDevBean> directdevs(@Path("gcategory") String gcategory, @Path("gdevno") String gdevno);

    /**
     * Selects the firmware by a category path segment, unlike getAppVersion, whose target is fixed
     * in its path.
     */
    @GET("/v3/Ota/latest/{category}")
    Call<GateWayVersion> versioncategory(@Path("category") String category);

    /**
     * The home id is the only path parameter; the command itself travels in the body.
     */
    @POST("/v3/devices/voicecommand/{homeid}/ol")
    Call<CommonBean> voicecommand(@Path("homeid") int homeid, @Body RequestBody body);

    @GET("/v3/devices/voicecommand/sample")
    Call<VoiceListBean> voicecommandSample();

    @GET("/v3/devices/voicegrammer/{homeid}")
    Call<VoiceGrammar> voicegrammer(@Path("homeid") int homeid);

    /**
     * The annotation holds an absolute URL, so the base URL is ignored for this call. homeId is
     * substituted into the file name and size travels as a query. The String result needs a
     * converter that can produce a String.
     */
    @GET("http://config.vendor.example/config/ble/{homeid}.json")
    Call<String> loadMeshConfig(@Path("homeid") String homeId, @Query("size") long size);

    /**
     * The body is a raw String rather than a RequestBody, so the configured converter must accept
     * String. devno is an int path segment here, while other device routes use String.
     */
    @POST("/v4/devices/uploadconfig/{devno}")
    Call<CommonBean> saveMeshConfig(@Path("devno") int devno, @Body() String body);

    /**
     * Reads the same category/devno pair that setMeshParam writes; the write uses PUT with a body.
     */
    @GET("/v4/devices/parameters/{category}/{devno}")
    Call<HttpMeshDataBean> getMeshDeviceData(@Path("category") String category, @Path("devno") String devno);

    /**
     * Uses the same route as devicedetail but decodes into MeshDeviceServiceBean instead of
     * DeviceData.
     */
    @GET("/v4/devices/detail/{category}/{devno}")
    Call<MeshDeviceServiceBean> getDeviceData(@Path("category") String category, @Path("devno") String devno);

    /**
     * Uses POST so the request data travels in the body rather than the URL, and decodes
     * AllDevicesStateBean.
     */
    @POST("/v3/gateways/array_state")
    Call<AllDevicesStateBean> getManyGatewaySubstates(@Body() RequestBody body);

    @PUT("/v4/devices/set-parameters/{category}/{devno}")
    Call<CommonBean> setMeshParam(@Path("category") String category, @Path("devno") String devno, @Body RequestBody body);

    /**
     * Mirrors operation in parameters, order and response type, differing only in the devicestate
     * path segment.
     */
    @GET("/v4/log/devicestate")
    Call<OperationBeanNew> devicestate(@Query("pageindex") int pageindex, @Query("pagesize") int pagesize
            , @Query("homeid") int homeid, @Query("starttime") String starttime, @Query("endtime") String endtime,
                                       @Query("devno") String devno);

    /**
     * The three OTA routes share the device id path prefix. confirm and status add the int
     * moduleType segment, so 0 gives .../0/status.
     */
    @GET("/v4/tuya/ota/{deviceId}/check")
    Call<FirmDate> otaCheck(@Path("deviceId") String deviceId);

    @GET("/v4/tuya/ota/{deviceId}/{moduleType}/confirm")
    Call<CommonBean> otaUpdateConfirm(@Path("deviceId") String deviceId, @Path("moduleType") int moduleType);

    @GET("/v4/tuya/ota/{deviceId}/{moduleType}/status")
    Call<TuyaUpdateBean> otaUpdateStatus(@Path("deviceId") String deviceId, @Path("moduleType") int moduleType);

    /**************** MESH ****************/

    /**
     * 获取设备固件版本
     *
     * @param category 设备类型
     * @param devNo    设备MAC
     * @param newhwver 硬件版本
     */
    @GET("/v3/gateways/OTACheckUpdate")
    Call<DeviceFirmVersion> otaCheckUpdate(@Query("category") String category, @Query("devno") String devNo, @Query("version") String newhwver);

    /**
     * 开始固件升级
     *
     * @param category 设备类型
     * @param devno    设备编号
     */
    @GET("/v3/gateways/OTABeginUpdate")
    Call<CanUpdate> OTABeginUpdate(@Query("category") String category, @Query("devno") String devno, @Query("version") String newhwver);

    @GET
    Call<ResponseBody> loadMeshFirm(@retrofit2.http.Url String url);

    /**
     * 操作Mesh节点
     *
     * @param homeid 家庭号
     * @param act    操作类型
     */
    @POST("/v4/ble/mesh/{homeid}/node/{act}")
    Call<CommonBean> handlerMeshGateway(@Path("homeid") int homeid, @Path("act") String act, @Body RequestBody body);

    /**
     * Reads the network key for a home. The create and delete routes below use the same
     * /v4/ble/mesh/{homeid}/node prefix as handlerMeshGateway.
     */
    @GET("/v4/ble/mesh/{homeid}/netkey")
    Call<MeshNetKeyBean> getMeshNetKey(@Path("homeid") int homeid);


    /**
     * Hits the same route as handlerMeshGateway with act "create", but decodes into
     * CreateMeshCommonBean.
     */
    @POST("/v4/ble/mesh/{homeid}/node/create")
    Call<CreateMeshCommonBean> createMesh(@Path("homeid") int homeid, @Body RequestBody body);

    @POST("/v4/ble/mesh/{homeid}/node/delete")
    Call<CommonBean> deleteMesh(@Path("homeid") int homeid,
                                @Query("category") String category,
                                @Query("devno") String devno
    );

}
