/*
 * The result codes are read by HttpStatus.isCodeInvalid and ApiException.isTokenExpried. The
 * CODE_* numbers tag individual requests. Every field is a static final int with a literal value,
 * so javac inlines the number into each class that uses it, and changing a value only reaches
 * those classes once they are recompiled.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

/**
 * Holds two unrelated number spaces: server result codes (200, 10001, 401) and CODE_* request
 * identifiers. CODE_* values are compared by number, so a new one needs a number not already
 * taken. Numbers 1–148 and 200–225 are in use, plus 255. 149–199 and 226–254 are free.
 */
public class HttpConstants {



    //服务器返回成功码
    public static final int WEB_RESP_CODE_SUCCESS = 200;
    //web服务器返回的另一种成功码
    public static final int WEB_JOINCODE_CODE_SUCCESS = 10001;

    //401异常自动登陆 类似token失效
    public static final int TOKEN_EXPRIED = 401;


    /**
     * No CODE_* constant is 0 or negative and no two share a value, so each number names exactly
     * one request.
     */
    public static final int CODE_PHONECODE = 1;
    public static final int CODE_LOGINBYCODE = 2;
    public static final int CODE_REGISTERBYCODE = 3;
    public static final int CODE_REGISTERBYPWD = 4;
    public static final int CODE_RESETPWD = 5;
    public static final int CODE_LOGINBYPWD = 6;
    public static final int CODE_WEATHER = 7;
    public static final int CODE_MYHOMES = 8;
    /**
     * CODE_MYHOMESDEVES (9), CODE_MYHOMESDEVESCAMERA (48) and CODE_MYHOMESDEVESUPDATE (214) share
     * a name stem but are three separate values.
     */
    public static final int CODE_MYHOMESDEVES = 9;
    public static final int CODE_MYROOMS = 10;
    public static final int CODE_GATEWAYDETAIL = 11;
    public static final int CODE_GATEWAYSEEK = 12;
    public static final int CODE_ADDGATEWAYS = 13;
    public static final int CODE_DELETEROOM = 14;
    public static final int CODE_DELETEDEVICE = 15;
    public static final int CODE_RESETROOM = 16;
    public static final int CODE_ROOMTYPE = 17;
    public static final int CODE_GATEWAYS = 18;
    public static final int CODE_DELETEGATEWAY = 19;
    public static final int CODE_SEEKDEVICES = 20;//搜索
    public static final int CODE_DELETFINDDEVICE = 21;
    public static final int CODE_RESETDEVICE = 22;
    public static final int CODE_ADDDEVICE = 23;
    public static final int CODE_PRODUCTSTYPEICONS = 24;//产品类型图标
    public static final int CODE_SCENSE = 25;//场景类型
    /**
     * Declared among 1–29 but valued 148 and 255, outside the running sequence. Declaration order
     * does not follow numeric order, so search by value before adding a code.
     */
    public static final int CODE_ALLDEVICESTATE = 148;
    public static final int CODE_ALLDEVICESTATE2 = 255;
    /**
     * The running sequence resumes here at 26, after the two out-of-order codes above.
     */
    public static final int CODE_ADDWIFIGATEWAY = 26;//wifi网关
    public static final int CODE_LINKES = 27;//联动
    public static final int CODE_GATEWAYVERSION = 28;//当前升级版本号
    public static final int CODE_SCENSEIOCONS = 29;
    public static final int CODE_DELETESCENEDID = 30; //删除场景的id
    public static final int CODE_DELETELINKAGEID = 31;//删除联动的id
    public static final int CODE_USERINFO = 32;//用户信息
    public static final int CODE_MODIFYIMAGE = 33;
    public static final int CODE_MYHOMEDATA = 34;//获取家庭的头像和名称
    public static final int CODE_MODIFYHOME = 35;//修改家名
    /**
     * Unrelated to WEB_JOINCODE_CODE_SUCCESS (10001): 36 identifies a request, while 10001 is a
     * server result code.
     */
    public static final int CODE_JOINCODE = 36;//邀请码
    public static final int CODE_ERRORMESSAGE = 37;
    public static final int CODE_HOMEIDMEMBERS = 38;
    public static final int CODE_DELETEMEMBERS = 39; //删除成员
    public static final int CODE_MAKEHOME = 40;//创建家庭
    public static final int CODE_DELETEHOME = 41;//删除家庭
    public static final int CODE_JOINHOME = 42;//加入家
    public static final int CODE_MQTTTOKEN = 43;
    public static final int CODE_PUTLINKES = 44;//添加联动
    /**
     * 45 and 46 carry the same description but are distinct identifiers; only the HUM suffix tells
     * them apart in code.
     */
    public static final int CODE_DEVICESTATESDAY = 45;//当天状态
    public static final int CODE_DEVICESTATESDAYHUM = 46;//当天状态
    public static final int CODE_ADDCAMERA = 47;//添加摄像头成功


    public static final int CODE_MYHOMESDEVESCAMERA = 48;//获取摄像头设备列表
    public static final int CODE_DELETECAMERA = 49;//删除摄像头
    public static final int CODE_CAMERALIVES = 50;//摄像头列表
    public static final int CODE_CAMERAMOTION = 51;//侦测动作列表
    public static final int CODE_APPVERSION = 52;//APP 版本更新
    public static final int CODE_GETMANYGATEWAYSUBSTATES = 53;//查询子设备详情
    public static final int CODE_LIVEADDRESS = 54;
    public static final int CODE_SETPARAMS = 55;//获取视频存储天数
    public static final int CODE_PHONECODECHECK = 56;
    public static final int CODE_WEIXINOPENID = 57;
    public static final int CODE_DEFENSE = 58;//记录安全统计表
    public static final int CODE_ALARMLOG = 59;//报警记录
    public static final int CODE_POWERDAY = 60;//按天统计
    public static final int CODE_POWERWEEK = 61;//按照周统计
    public static final int CODE_POWERMONTH = 62;//按月统计
    public static final int CODE_POWERCLASSDAY = 63;//班级的天
    public static final int CODE_POWERDEVICE = 64;//班级的设备
    public static final int CODE_POWERROOM = 65;//班级的房间
    public static final int CODE_COUNTDOWNSTART = 66;//开启倒计时
    public static final int CODE_COUNTDOWNSTOP = 67;//取消倒计时
    public static final int CODE_TIMERLIST = 68;//定时列表
    public static final int CODE_TIMERENABLE = 69;//定时开启关闭
    public static final int CODE_TIMERDELETE = 70;//定时删除
    public static final int CODE_TIMERCREADT = 71;//定时创建
    public static final int CODE_COUNTDOWNDETAIL = 72;//查询当前倒计时
    /**
     * 109 is declared beside 72 because both carry the current-countdown description, yet its
     * value fills the gap between 108 and 110, keeping 108–110 contiguous.
     */
    public static final int CODE_COUNTDOWNDETAILZELP = 109;//查询当前倒计时
    /**
     * Same description as CODE_OPERATIONLOG (224) but a different value, so one cannot stand in
     * for the other.
     */
    public static final int CODE_CAOZUOLOG = 73;//操作日志
    public static final int CODE_VOICECOMMENT = 74;//语音命令
    public static final int CODE_ADDLINKS = 75;//修改联动
    public static final int CODE_LINKDETAIL = 76;//联动详情
    public static final int CODE_SETLINK = 77;//开启、关闭联动
    public static final int CODE_ADDSCENE = 78;//修改添加场景
    public static final int CODE_SCENEETAIL = 79;//场景详情
    public static final int CODE_SETSCENE = 80;//执行场景
    public static final int CODE_VOICE = 81;//语音帮助
    public static final int CODE_RECEIVEMB = 82;//接受 MB
    public static final int CODE_GRANTMB = 83;//派发 MB
    public static final int CODE_SCENE_RECOMMEND = 84;//场景推荐
    public static final int CODE_DEVICESTEP = 85;
    public static final int CODE_BRANDS = 86;//各个品牌的代码
    public static final int CODE_BRANDMODES = 87;
    public static final int CODE_ACTIONS = 88;
    public static final int CODE_TUYADEVICES = 89;
    public static final int CODE_TUYATOKEN = 90;
    public static final int CODE_TUYATOKENADD = 91;
    public static final int CODE_TUYAREGISTER = 92;
    public static final int CODE_PAIRTOENWIFI = 93;//更新绑定的ENWIFI
    public static final int CODE_TOKENADD = 94;
    public static final int CODE_OTABEGINUPDATE = 95;
    public static final int CODE_PAIRUUID = 96;
    public static final int CODE_SNAPSHOTS = 97;
    public static final int CODE_MODIFYPHONE = 98;
    public static final int CODE_ALLOWDISCOVERY = 99;
    public static final int CODE_TUYADISCOVERY = 100;//TUYA 发现设备
    public static final int CODE_TUYAADDDISCOVERY = 101;//TUYA 发现设备
    public static final int CODE_MYINVITAEDLIST = 102;//我接受的邀请
    public static final int CODE_NOTIFICATION = 103;//获取系统消息
    public static final int CODE_MEMBERPERMISSION = 104;//获取成员权限
    public static final int CODE_SETPERMISSION = 105;//设置权限
    public static final int CODE_MODIFYHOMEPHONE = 106;
    public static final int CODE_ONLINELINKAGE = 107;
    public static final int CODE_OUTCONDITIONBEAN = 108;
    /**
     * 110 follows 108 here because 109 is declared further up, next to CODE_COUNTDOWNDETAIL.
     */
    public static final int CODE_STATISTICS = 110;//统计表
    public static final int CODE_TUYAUSER = 111;
    public static final int CODE_ABILITIES = 112;
    public static final int CODE_CONTROL = 113;//控制
    public static final int CODE_STEPCATEGORY = 114;//设置页面类别
    public static final int CODE_SETTINGPOST = 115;//设置项能力TUYA-POST
    public static final int CODE_SETTINGET = 116;//设置项能力TUYA-Get
    public static final int CODE_APPLICABLEGATEWAYS = 117;//添加设备 可绑定的网关
    public static final int CODE_APPLICABLESTAFF = 118;//给设备分配员工 运维员
    public static final int CODE_BREAKER = 119;//Dialog下拉框
    public static final int CODE_BREAKERSTATUS = 120;//卡状态查询
    public static final int CODE_OTACHECKUPDATE = 121;//查询可升级的设备
    public static final int CODE_OTACHECKUPDATECONFIRM = 122;//点击确认升级的操作
    public static final int CODE_OTACUPDATESTATUS = 123;//查询升级设备的升级状态
    public static final int CODE_CONTROLLERS = 124;//控制器
    public static final int CODE_CONTROCIRCUITS = 125;//查询回路绑定状态
    public static final int CODE_DIRECDEV = 126;//54控制器-设备列表
    public static final int CODE_DEVICEDETAIL = 127;//设备获取详细
    public static final int CODE_PADKEYEVENT = 128;//查询平台-模控器按键码
    public static final int CODE_PADKEYEVENTLIST = 129;//查询模控器模板-按键码列表
    public static final int CODE_DELETEPADKEYEVENT = 130;//模控器-删除按键
    public static final int CODE_ADDBLOOTH = 131;//模控器-添加按键
    public static final int CODE_GET_MESH_KEY = 132;
    public static final int CODE_SETINDEX = 133;//设置可控设备index
    public static final int CODE_RECOMMENDDETAIL = 134;//推荐模板详情
    public static final int CODE_PARAMETERS = 135;
    public static final int CODE_SETSELFCHECK = 136;
    public static final int CODE_PAGESTATE = 137;
    public static final int CODE_DEVICECATEGORY = 138;
    public static final int CODE_ADDINFIRARED = 139;//TUYA新 新增红外探测器
    public static final int CODE_IRKEY = 140;//红外探测器键值对
    public static final int CODE_IRLIST = 141;//查询红外遥控器列表
    public static final int CODE_IRUSESTATUS = 142;//查询红外遥控器使用状态
    public static final int CODE_IRUSEABLEKEY = 143;//红外遥控器可用建值查询
    public static final int CODE_DELETEIRKEY = 144;//红外遥控器删除某个建
    public static final int CODE_LINKWAY = 145;
    public static final int CODE_CREATELINK = 146;//新增联动
    /**
     * 147 ends the lower block. With 148 held by CODE_ALLDEVICESTATE, the next free low number is
     * 149.
     */
    public static final int CODE_SNSBINDING = 147;//第三方账号绑定手机
    /**
     * The 200 block is declared out of order: 202–205 here, 200–201 under the controller heading
     * below, then 206 onward.
     */
    public static final int CODE_BOXLIST = 204;//回路列表
    public static final int CODE_SETBOX = 202;//绑定回路
    public static final int CODE_SETCIRCUIT = 203;//设定回路所属器件

    public static final int CODE_DELETEBOX = 205;//删除回路


    //控制器
    public static final int CODE_CONTROLMULTIPLE = 200;//多回路控制器状态控制查询
    /**
     * Its neighbour CODE_CONTROLMULTIPLE has the value 200, the same number as
     * WEB_RESP_CODE_SUCCESS. The two belong to different spaces and are not to be compared with
     * each other.
     */
    public static final int CODE_SWITCHCOUNT = 201;//多回路控制设备支持的路数


    /**
     * 206 continues straight after 205 (CODE_DELETEBOX), keeping 200–225 free of gaps.
     */
    public static final int CODE_SELECTDEVICES = 206;//查询平台-服务器下拉搜索
    public static final int CODE_SETSTATISTICS = 207;
    public static final int CODE_SETPOWERPRICES = 208;//设置电价
    public static final int CODE_GETPOWERPRICES = 209;//获取电价
    public static final int CODE_SETOPERATOR = 210;//设定运营
    public static final int CODE_SETSWITCHON = 211;//设定自动开灯时间
    public static final int CODE_SETBACKUP = 212;//设置备用电源
    public static final int CODE_SETFEE = 213;//设定电费预警值预缴费预警值


    //统计
    public static final int CODE_MYHOMESDEVESUPDATE = 214;
    /**
     * CODE_MYHOMESDEVESUPDATE just above is 214, so this statistics block runs from 214 to 225
     * without gaps.
     */
    public static final int CODE_W3ZDIRECTURENTLOGBEAN = 215;//获取用电日志
    public static final int CODE_SETREPORTFREQUENCY = 216;//设定频率
    public static final int CODE_SENSORDEVICE = 217;//查询传感器类设备
    public static final int CODE_SECURITYWARNINGLOG = 218;//查询安防统计网关下设备的报警数目
    public static final int CODE_SETMARKREAD = 219;
    public static final int CODE_SECURITYSTATISTICS = 220;//报警统计-安防统计报警数-按日查询
    public static final int CODE_EVALUATE = 221;
    public static final int CODE_DEVICENOTICE = 222;//设备报警通知

    public static final int CODE_LOGINLOG = 223;//登录日志
    public static final int CODE_OPERATIONLOG = 224;//操作日志
    /**
     * 225 is the highest value in the 200 block. 226 is the next free number there, and 255 is
     * already held by CODE_ALLDEVICESTATE2.
     */
    public static final int CODE_REPROTCARDINFO = 225;//上报卡管理信息





}
