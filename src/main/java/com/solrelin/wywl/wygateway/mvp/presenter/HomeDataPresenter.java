/*
 * Serves the device, room, gateway, infrared remote, timer, camera and statistics screens by
 * wrapping each RetrofitApi call in one method. Every method except control passes its Call to
 * send, which shows the loading indicator and then calls enqueue. enqueue attaches a MyCallback
 * that forwards the reply to the one view given at construction. That view is the only shared
 * state: no request is tracked or cancelled, and replies arrive in the order the server answers.
 * Request bodies are JSON strings wrapped with PostBody.toBody.
 */
package com.solrelin.wywl.wygateway.mvp.presenter;

import android.content.Context;
import android.os.Vibrator;

import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitApi;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPPresenter;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import retrofit2.Call;

/**
 * Each method sends one request straight through RetrofitApi. The reply reaches the view as
 * hideLoading, then onSuccess(request code, bean) or onfailed(request code, message): the screens
 * tell failures apart by request code (112 specifications, 20 device search).
 */
public class HomeDataPresenter extends BaseMVPPresenter<HomeDataContract.View> {

    /**
     * The only field; every reply of every request goes to it.
     */
    private HomeDataContract.View view;

    /**
     * The view must show and hide the indicator and accept results for every request code its
     * screen triggers.
     */
    public HomeDataPresenter(HomeDataContract.View view) {
        this.view = view;
    }

    /**
     * Fetched on every call rather than cached, so each request uses whatever
     * RetrofitManager.getInstance returns at that moment.
     */
    private static RetrofitApi api() {
        return RetrofitManager.getInstance();
    }

    /**
     * Shows the loading indicator and enqueues the call, reporting its reply under requestCode.
     */
    private <T> void send(Call<T> call, int requestCode) {
        // Shown before the call is queued; the matching hideLoading comes from onComplete in
        // enqueue.
        view.showLoading();
        enqueue(call, requestCode);
    }

    /**
     * Wraps one Call in a MyCallback that forwards each outcome to the view; control calls it
     * directly to skip the indicator.
     */
    private <T> void enqueue(Call<T> call, final int requestCode) {
        call.enqueue(new MyCallback<T>() {
            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Reports requestCode rather than the failure code, so screens branch on which
                // request failed. The code from MyCallback is dropped here, while
                // AuthorizationPresenter passes it on.
                view.onfailed(requestCode, msg);
            }

            @Override
            public void onSuccess(T t) {
                // t is the parsed body of the Call's type, handed on as Object for the screen to
                // cast by request code.
                view.onSuccess(requestCode, t);
            }
        });
    }

    /**
     * 系统消息
     */
    public void notifications() {
        send(api().notifications(), HttpConstants.CODE_NOTIFICATION);
    }

    /**
     * 我的家庭
     */
    public void myhomes() {
        send(api().myhomes(), HttpConstants.CODE_MYHOMES);
    }

    /**
     * 家庭的设备
     */
    public void myhomedevices(int homeId) {
        send(api().myhomedevices(homeId), HttpConstants.CODE_MYHOMESDEVES);
    }

    /**
     * 设备排序
     */
    public void setindex(int homeId, String json) {
        // The middle argument is left null; only the home id and the JSON ordering body are
        // supplied.
        send(api().setindex(homeId, null, PostBody.toBody(json)), HttpConstants.CODE_SETINDEX);
    }

    /**
     * 房间列表
     */
    public void myrooms(int homeId) {
        send(api().myrooms(homeId), HttpConstants.CODE_MYROOMS);
    }

    /**
     * 我的房间设备, reported under the same code as myrooms.
     */
    public void myroomsDevices(int homeId) {
        // A screen making both calls gets both replies under one code and cannot tell them apart
        // by code.
        send(api().myroomsDevices(homeId), HttpConstants.CODE_MYROOMS);
    }

    /**
     * 家庭的网关
     */
    public void gateways(int homeId) {
        send(api().gateways(homeId), HttpConstants.CODE_GATEWAYS);
    }

    /**
     * 网关详情
     */
    public void gatewayDetail(String category, String devno) {
        send(api().gatewayDetail(category, devno), HttpConstants.CODE_GATEWAYDETAIL);
    }

    /**
     * 网关下的设备
     */
    public void seekdevices(int homeId, String gatewayType, String gatewayNo) {
        send(api().seekdevices(homeId, gatewayType, gatewayNo), HttpConstants.CODE_SEEKDEVICES);
    }

    /**
     * 联动
     */
    public void linkages(int homeId) {
        send(api().linkages(homeId), HttpConstants.CODE_LINKES);
    }

    /**
     * 红外转发器下的遥控器
     */
    public void irList(String devno) {
        send(api().irList(devno), HttpConstants.CODE_IRLIST);
    }

    /**
     * 可添加的红外遥控器类型
     */
    public void devicecategory() {
        send(api().devicecategory(), HttpConstants.CODE_DEVICECATEGORY);
    }

    /**
     * 红外遥控器品牌
     */
    public void brands(String category) {
        send(api().brands(category), HttpConstants.CODE_BRANDS);
    }

    /**
     * 品牌的型号
     */
    public void models(String category, String brandEn) {
        send(api().models(category, brandEn), HttpConstants.CODE_BRANDMODES);
    }

    /**
     * 添加红外遥控器
     */
    public void addInfraredevice(String json) {
        send(api().addInfraredevice(PostBody.toBody(json)), HttpConstants.CODE_ADDINFIRARED);
    }

    /**
     * 型号的红外码
     */
    public void actions(String category, String brandEn, String modelCode, int cmdSeq) {
        send(api().actions(category, brandEn, modelCode, cmdSeq), HttpConstants.CODE_ACTIONS);
    }

    /**
     * 自学遥控器还可学习的键
     */
    public void usableKey(String devNo) {
        send(api().usableKey(devNo), HttpConstants.CODE_IRUSEABLEKEY);
    }

    /**
     * 自学遥控器各键的学习状态
     */
    public void keyusedstatus(String devNo) {
        send(api().keyusedstatus(devNo), HttpConstants.CODE_IRUSESTATUS);
    }

    /**
     * 学习一个键
     */
    public void irKey(String json) {
        send(api().irKey(PostBody.toBody(json)), HttpConstants.CODE_IRKEY);
    }

    /**
     * 删除学到的键（body 是这些键的 key）
     */
    public void deletekeys(String devNo, String json) {
        // devNo is a separate argument; the keys go in the JSON body.
        send(api().deletekeys(devNo, PostBody.toBody(json)), HttpConstants.CODE_DELETEIRKEY);
    }

    /**
     * 场景
     */
    public void scenes(int homeId) {
        send(api().scenes(homeId), HttpConstants.CODE_SCENSE);
    }

    /**
     * 开启、关闭联动; act is "online" or "offline".
     */
    public void onlinelinkage(String linkageId, String act) {
        send(api().onlinelinkage(linkageId, act), HttpConstants.CODE_ONLINELINKAGE);
    }

    /**
     * 设备能力
     */
    public void specifications(String category, String devno) {
        // Replies, including failed ones, come back under CODE_ABILITIES.
        send(api().specifications(category, devno), HttpConstants.CODE_ABILITIES);
    }

    /**
     * 设备获取详细
     */
    public void devicedetail(String category, String devno) {
        send(api().devicedetail(category, devno), HttpConstants.CODE_DEVICEDETAIL);
    }

    /**
     * 添加设备
     */
    public void addDevice(String json) {
        send(api().addDevice(PostBody.toBody(json)), HttpConstants.CODE_ADDDEVICE);
    }

    /**
     * 批量添加设备, reported under the same code as addDevice.
     */
    public void addDeviceMultiple(String json) {
        // A single add and a batch add cannot be told apart by reply code.
        send(api().addDeviceMultiple(PostBody.toBody(json)), HttpConstants.CODE_ADDDEVICE);
    }

    /**
     * 修改设备
     */
    public void resetDevice(String json) {
        send(api().resetDevice(PostBody.toBody(json)), HttpConstants.CODE_RESETDEVICE);
    }

    /**
     * 设备参数设置保存
     */
    public void setConfigParams(String json) {
        send(api().setConfigParams(PostBody.toBody(json)), HttpConstants.CODE_SETPARAMS);
    }

    /**
     * 删除设备
     */
    public void deleteDevice(String deviceId) {
        send(api().deleteDevice(deviceId), HttpConstants.CODE_DELETEDEVICE);
    }

    /**
     * 删除网关下发现的设备
     */
    public void deletFindDevice(String parentCategory, String parentDevNo, String category, String devNo) {
        send(api().deletFindDevice(parentCategory, parentDevNo, category, devNo), HttpConstants.CODE_DELETFINDDEVICE);
    }

    /**
     * 删除摄像头
     */
    public void deleteCamera(String deviceId) {
        send(api().deleteCamera(deviceId), HttpConstants.CODE_DELETECAMERA);
    }

    /**
     * 摄像头直播开关
     */
    public void cameraLives(int homeId, String devno, String mode, String livePwd) {
        // cameraLives takes livePwd as well as the mode; cameradefense takes only home, device and
        // mode.
        send(api().cameraLives(homeId, devno, mode, livePwd), HttpConstants.CODE_CAMERALIVES);
    }

    /**
     * 摄像头布防开关
     */
    public void cameradefense(int homeId, String devno, String mode) {
        send(api().cameradefense(homeId, devno, mode), HttpConstants.CODE_DEFENSE);
    }

    /**
     * Sends a command to a device after haptic feedback, without the loading indicator, as
     * ElectricBoxPresenter.control does. Both success and failure reach the view under 113.
     */
    public void control(String devno, String service, String json) {
        // The 50 ms vibration happens before the request is queued, so the feedback does not wait
        // on the network.
        Vibrator vibrator = (Vibrator) UIUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        // Uses enqueue instead of send, so no loading indicator is raised, but hideLoading still
        // runs when the call completes.
        enqueue(api().control(devno, service, PostBody.toBody(json)), HttpConstants.CODE_CONTROL);
    }

    /**
     * 多回路控制器状态控制
     */
    public void controlmultiple(String json) {
        // Unlike control, this goes through send and shows the indicator.
        send(api().controlmultiple(PostBody.toBody(json)), HttpConstants.CODE_CONTROLMULTIPLE);
    }

    /**
     * 查询回路绑定状态
     */
    public void controCircuits(String gcategory, String gdevno, String category, String chipId) {
        send(api().controCircuits(gcategory, gdevno, category, chipId), HttpConstants.CODE_CONTROCIRCUITS);
    }

    /**
     * 54控制器-设备列表
     */
    public void directdevs(String gcategory, String gdevno) {
        send(api().directdevs(gcategory, gdevno), HttpConstants.CODE_DIRECDEV);
    }

    /**
     * 网关下的多回路控制器
     */
    public void controllers(String gcategory, String gdevno) {
        send(api().controllers(gcategory, gdevno), HttpConstants.CODE_CONTROLLERS);
    }

    /**
     * 断路器下拉框
     */
    public void breaker(String category, String devno) {
        send(api().breaker(category, devno), HttpConstants.CODE_BREAKER);
    }

    /**
     * 开启倒计时: starttime in epoch seconds, todo "TurnOn" or "TurnOff"
     */
    public void countdownStart(String category, String devno, long starttime, int seconds, String todo) {
        // Both numbers become decimal strings by concatenation; for example, seconds 90 is sent as
        // "90".
        send(api().countdownStart(category, devno, starttime + "", seconds + "", todo), HttpConstants.CODE_COUNTDOWNSTART);
    }

    /**
     * 取消倒计时
     */
    public void countdownStop(String category, String devno, String eventid) {
        // eventid selects which countdown to cancel.
        send(api().countdownStop(category, devno, eventid), HttpConstants.CODE_COUNTDOWNSTOP);
    }

    /**
     * 定时列表
     */
    public void timerlist(String category, String devno) {
        send(api().timerlist(category, devno), HttpConstants.CODE_TIMERLIST);
    }

    /**
     * 定时开启关闭
     */
    public void timerEnable(String devno, String uid, int enable) {
        send(api().timerEnable(devno, uid, enable), HttpConstants.CODE_TIMERENABLE);
    }

    /**
     * 定时创建; editing an existing timer reports under the same code
     */
    public void timerCreate(String category, String devno, String todo, String json) {
        send(api().timerCreate(category, devno, todo, PostBody.toBody(json)), HttpConstants.CODE_TIMERCREADT);
    }

    public void timerEdit(String devno, String uid, String todo, String json) {
        // Same code as timerCreate, so a screen handles creating and editing a timer alike.
        send(api().timerEdit(devno, uid, todo, PostBody.toBody(json)), HttpConstants.CODE_TIMERCREADT);
    }

    /**
     * 定时删除
     */
    public void timerDelete(String devno, String uid) {
        // Only devno and uid identify the timer, as in timerEnable and timerEdit.
        send(api().timerDelete(devno, uid), HttpConstants.CODE_TIMERDELETE);
    }

    /**
     * 设备某能力某天的记录 (eventtype = ability), up to pagesize of them
     */
    public void states(String category, String devno, int pagesize, String date, String eventtype) {
        // The fourth argument is left null; the page size, date and event type narrow the query.
        send(api().states(category, devno, pagesize, null, date, eventtype), HttpConstants.CODE_DEVICESTATESDAYHUM);
    }

    /**
     * 模控器-绑定按键 (keyType "key1".."key6", eventType "click")
     */
    public void padkeyEvent(String category, String devno, String keyType, String eventType, String json) {
        // keyType and eventType select the key; the binding itself goes in the JSON body.
        send(api().padkeyEvent(category, devno, keyType, eventType, PostBody.toBody(json)), HttpConstants.CODE_PADKEYEVENT);
    }

    /**
     * 模控器-删除按键
     */
    public void deletepadkey(String category, String devno, String keyType, String eventType) {
        // Takes the same key selectors as padkeyEvent, without a body.
        send(api().deletepadkey(category, devno, keyType, eventType), HttpConstants.CODE_DELETEPADKEYEVENT);
    }

    /**
     * 断路器状态
     */
    public void breakerStatus(String category, String devno) {
        send(api().breakerStatus(category, devno), HttpConstants.CODE_BREAKERSTATUS);
    }

    /**
     * 查询当前倒计时
     */
    public void countdownDetail(String category, String devno, String todo) {
        send(api().countdownDetail(category, devno, todo), HttpConstants.CODE_COUNTDOWNDETAIL);
    }

    /**
     * 设备当天状态; the week and month queries share the code.
     */
    public void deviceStatistics(int homeId, String category, String devno, String abilityName) {
        // The day, week and month versions take identical arguments; only the API call differs.
        send(api().deviceStatistics(homeId, category, devno, abilityName), HttpConstants.CODE_DEVICESTATESDAY);
    }

    public void deviceStatisticsWeek(int homeId, String category, String devno, String abilityName) {
        send(api().deviceStatisticsWeek(homeId, category, devno, abilityName), HttpConstants.CODE_DEVICESTATESDAY);
    }

    public void deviceStatisticsMonth(int homeId, String category, String devno, String abilityName) {
        send(api().deviceStatisticsMonth(homeId, category, devno, abilityName), HttpConstants.CODE_DEVICESTATESDAY);
    }

    /**
     * 家庭用电量: the day's hours, the week's days or the month's days of the condition date.
     */
    public void statisticsPower(int homeId, String condition) {
        // Unlike deviceStatistics, each period has its own code, so day, week and month power
        // replies arrive as CODE_POWERDAY, CODE_POWERWEEK and CODE_POWERMONTH.
        send(api().statisticsPower(homeId, condition), HttpConstants.CODE_POWERDAY);
    }

    public void statisticsWeekPower(int homeId, String condition) {
        send(api().statisticsWeekPower(homeId, condition), HttpConstants.CODE_POWERWEEK);
    }

    public void statisticsMonthPower(int homeId, String condition) {
        send(api().statisticsMonthPower(homeId, condition), HttpConstants.CODE_POWERMONTH);
    }

    /**
     * 分组状态统计
     */
    public void groupvaluestates(String category, String devno, String abilityName, String date) {
        send(api().groupvaluestates(category, devno, abilityName, date), HttpConstants.CODE_PAGESTATE);
    }

    /**
     * 设备参数
     */
    public void getMeshDeviceData(String category, String devno) {
        // Reports under CODE_PARAMETERS; setConfigParams saves the settings this reads.
        send(api().getMeshDeviceData(category, devno), HttpConstants.CODE_PARAMETERS);
    }

    /**
     * 用电日志
     */
    public void directcurrentlog(String devno, String day, int pageIndex, int pageSize) {
        // pageIndex and pageSize page through one day's log entries for devno.
        send(api().directcurrentlog(devno, day, pageIndex, pageSize), HttpConstants.CODE_W3ZDIRECTURENTLOGBEAN);
    }

    /**
     * 设定运营商
     */
    public void setoperator(String json) {
        // Each of the four settings methods below posts a JSON body and reports under its own
        // code.
        send(api().setoperator(PostBody.toBody(json)), HttpConstants.CODE_SETOPERATOR);
    }

    /**
     * 设定自动合闸
     */
    public void setswitchon(String json) {
        send(api().setswitchon(PostBody.toBody(json)), HttpConstants.CODE_SETSWITCHON);
    }

    /**
     * 设置备用电源
     */
    public void setbackup(String json) {
        send(api().setbackup(PostBody.toBody(json)), HttpConstants.CODE_SETBACKUP);
    }

    /**
     * 设定电费预警值
     */
    public void setfee(String json) {
        send(api().setfee(PostBody.toBody(json)), HttpConstants.CODE_SETFEE);
    }

    /**
     * 开关路数
     */
    public void matedata(String pid) {
        // Only pid is sent; the reply arrives under CODE_SWITCHCOUNT.
        send(api().matedata(pid), HttpConstants.CODE_SWITCHCOUNT);
    }

    /**
     * 模控器按键码列表
     */
    public void padkeyEventlist(String category, String devno) {
        // Works alongside padkeyEvent and deletepadkey, and reports the list under
        // CODE_PADKEYEVENTLIST.
        send(api().padkeyEventlist(category, devno), HttpConstants.CODE_PADKEYEVENTLIST);
    }
}
