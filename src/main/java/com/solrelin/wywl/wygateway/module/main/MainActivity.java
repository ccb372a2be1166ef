/*
 * Hosts the app's main screen. A bottom RadioGroup switches between four lazily created fragments
 * in one container, and a fifth tab and an image button open the voice screen. On startup initData
 * sets up third-party SDKs, binds the MQTT service, asks for location permission, turns Bluetooth
 * on, registers for BLE mesh events and binds the push account; onDestroy unbinds the service and
 * removes the EventBus and mesh listener registrations. EventBus messages and push payloads set
 * flags (CHANGEHOME, mainjPushData, homeInvitation) that onResume consumes, and isFront decides
 * whether an invitation dialog appears at once. Mesh events arrive in performed, which after an
 * auto-connect login queries on/off state and sends the time through two main-thread handlers.
 */
package com.solrelin.wywl.wygateway.module.main;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huhushengdai.tool.crash.CrashLogHandler;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.util.MeshLogger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.camera.TuyaCameraPanelSDK;
import com.tuya.smart.wrapper.api.TuyaWrapper;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.MQTT.MyServiceConnection;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.base.BaseApplication;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.bean.RLogin;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.utils.LeBluetooth;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.fragment.MineFragment;
import com.solrelin.wywl.wygateway.module.fragment.SecurityCenterFragment;
import com.solrelin.wywl.wygateway.module.fragment.SmartFragment;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MessaAlarmActivity;
import com.solrelin.wywl.wygateway.module.voicepage.VoiceActivity;
import com.solrelin.wywl.wygateway.networkreceiver.NetStatusWatch;
import com.solrelin.wywl.wygateway.service.PushData;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.AppUtils;
import com.solrelin.wywl.wygateway.utils.FileUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.MultiLanguageUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.UpdateAppManager;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing EventListener<String> lets initMesh register this activity with
 * TelinkMeshApplication, so mesh events are delivered to performed.
 */
public class MainActivity extends BaseActivity implements EventListener<String> {
    /**
     * Set to this activity in onCreate and handed out by the static getContext(); the update-check
     * handler builds its UpdateAppManager from it.
     */
    private static Context mContext;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup main_radio;
    public static RadioButton rb_main_HomePage;
    public static ImageView rbMainOpenvoice;
    private RadioButton rbMainDingdan;
    /**
     * Only 0 to 3 are ever assigned, in the same order as the tab id array in the voice case:
     * home, security, smart, mine.
     */
    private int currentIndex = 0;      //当前在 Fragment 中的位置
    private HomePageFragment homePageFragment;
    private SecurityCenterFragment securityCenterFragment;
    private SmartFragment smartFragment;
    private MineFragment mineFragment;
    /**
     * Set true at the end of onResume and false in onPause. An incoming invitation push is shown
     * at once only while this is true; otherwise it waits for onResume.
     */
    private boolean isFront = false;
    private boolean isServiceCreated = false;
    /**
     * Holds at most one pending StateTask, because performed clears its queue before each post.
     */
    private Handler stateHandler = new Handler(Looper.getMainLooper());
    private SignDialog signDialog;
    // 切换到新家回到首页
    private boolean CHANGEHOME;
    // push数据
    private PushData mainjPushData;
    // 检查应用更新
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is only sent from initView, 10 s after start.
            if (msg.what == 1) {
                UpdateAppManager update = new UpdateAppManager(mContext);
                update.getUpdateMsg();
            }
            return false;
        }
    });
    /**
     * Kept so that onDestroy can unbind the same connection that initData bound.
     */
    private MyServiceConnection serviceConnection;
    /**
     * Set in onCreate when the launch intent carries an invitation category; onResume opens the
     * message page once and resets it.
     */
    private boolean homeInvitation;

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.rb_main_openvoice:
                UIUtils.startActivity(VoiceActivity.class);
                break;
        }

    }

    /**
     * Two back presses within 2000 ms close every activity. Example: a press at t=5000 shows the
     * toast and stores 5000; a press at 6500 gives 1500 ≤ 2000 and calls finishAll; a press at
     * 7200 would give 2200 and only show the toast again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UIUtils.showToast(UIUtils.getString(MainActivity.this, R.string.pressoncemore));
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManageUtils.finishAll();
        }
    }

    /**
     * Order here: SDKs first (this also initialises the push service in one build), then the
     * service bind, permission request, Bluetooth, mesh listeners, and finally the push account
     * binding that uses that service.
     */
    @Override
    protected void initData() {
        // 第三方
        initThirdSDK();
        // 绑定MQTT服务
        serviceConnection = new MyServiceConnection();
        Intent broker = new Intent(this, MQTTService.class);
        // Bound through UIUtils.getContext(), the same context onDestroy unbinds from. Binding and
        // unbinding must use a matching context.
        UIUtils.getContext().bindService(broker, serviceConnection, BIND_AUTO_CREATE);
        // 申请位置权限
        getPermissions();
        //检查设备蓝牙支持情况并打开蓝牙
        LeBluetooth.getInstance().isSupport(this);
        // enable is only asked for when Bluetooth is off, after isSupport has checked the device.
        if (!LeBluetooth.getInstance().isEnabled()) {
            LeBluetooth.getInstance().enable(this);
        }
        //网络事情初始化
        initMesh();
        // 初始化推送数据
        initPush();
    }

    /**
     * Registers for six event types only when BaseApplication.hasmesh is set; onDestroy removes
     * the listener under the same flag. Only four of these types are acted on in performed.
     */
    public void initMesh() {
        if (BaseApplication.hasmesh) {
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.MESH_EMPTY", this);
            TelinkMeshApplication.getInstance().addEventListener(NodeResetStatusMessage.class.getName(), this);
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN", this);
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NETWORKD_INFO_UPDATE", this);
        }
    }

    private void autoConnect() {
        MeshLogger.e("main auto connect");
        // 有mesh且存在节点时才自动连接
        if (BaseApplication.hasmesh && TelinkMeshApplication.getInstance().getMesh().nodes.size() > 0) {
            MeshService.getInstance().autoConnect(new AutoConnectParameters());
        }
    }


    private void getPermissions() {
        XXPermissions.with(this)
                // 申请位置权限
                .permission(Permission.Group.LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }


    @Override
    public void initView() {
        // The update path runs only for this app name. A package path left in preferences from a
        // previous download is deleted before a new check is scheduled.
        if (AppUtils.getAppName(UIUtils.getContext()).equals("示例智家")) {
            if (!TextUtils.isEmpty(SPutils.get("dowonloadpath"))) {
                LogUtils.e("删除之前的安装包" + SPutils.get("dowonloadpath"));
                FileUtils.rmoveFile(SPutils.get("dowonloadpath"));
            }
            // 自动更新APK
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is treated as the return from the permission settings page, and its result is
        // reported by re-checking the location group. Other results go to currentFragment only
        // when they are RESULT_OK and the field is set.
        if (requestCode == 1025) {
            //获得设置权限页返回这个值，判断是否开启了
            if (XXPermissions.isGranted(this, Permission.Group.LOCATION)) {
                UIUtils.showToast("用户已经在权限设置页授予了定位权限");
            } else {
                UIUtils.showToast("用户没有在权限设置页授予权限");
            }
        } else if (resultCode == RESULT_OK && currentFragment != null) {
            LogUtils.d("==========================");
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. Until then the three onMessageEventAsync
        // overloads receive NewHome, RLogin and PushData on the main thread.
        EventBus.getDefault().register(this);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        main_radio = (RadioGroup) findViewById(R.id.rg_main_radio);
        rb_main_HomePage = (RadioButton) findViewById(R.id.rb_main_HomePage);
        rbMainDingdan = (RadioButton) findViewById(R.id.rb_main_dingdan);
        rbMainOpenvoice = (ImageView) findViewById(R.id.rb_main_openvoice);
        //初始化radio
        rb_main_HomePage.setChecked(true);
        //初始化voice
        rbMainOpenvoice.setOnClickListener(this);
        //初始化radio点击事件
        radioCheckedChange();
        // Because this field is now non-null, the first tap back on the home tab shows this
        // instance instead of adding another.
        homePageFragment = new HomePageFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_main_container, homePageFragment);
        transaction.commit();
        // 部分语言下隐藏语音入口
        int languageCode = SPutils.getInt("language ");
        // For stored language codes 0, 1 and 2, both voice entries are hidden: the tab and the
        // floating button.
        if (languageCode == 0 || languageCode == 1 || languageCode == 2) {
            rbMainDingdan.setVisibility(View.GONE);
            rbMainOpenvoice.setVisibility(View.GONE);
        }
        String extras = getIntent().getStringExtra("extras");
        // The extras are read as JSON, and only a category of homeInvitation sets the flag.
        // Anything else leaves it false.
        if (extras!= null && JsonUtils.getFieldValue(extras, "category").equals("homeInvitation")) {
            homeInvitation = true;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: EventBus registration, the MQTT binding, and the mesh listener
        // when hasmesh is set.
        fragments.clear();
        EventBus.getDefault().unregister(this);
        if (serviceConnection != null) {
            UIUtils.getContext().unbindService(serviceConnection);
            LogUtils.d("解绑SerVice");
        }
        if (BaseApplication.hasmesh) {
            TelinkMeshApplication.getInstance().removeEventListener(this);
        }
        MeshService.getInstance().clear();
        // After this, handler is null, so nothing else may post to it.
        if (handler != null) {
            // 将Handler的消息和回调置为空
            handler.removeCallbacksAndMessages(null);
            // 将Handler置为空
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press reaches exit. Repeats from a held key fall
        // through to super, and returning false after exit keeps the activity from being closed by
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only records the request. The switch back to the home tab happens in the next onResume, so
     * it also covers a new home created from another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(NewHome newHome) {
        LogUtils.d("新建家操作-切换到新家回到首页");
        CHANGEHOME = true;
    }

    /**
     * Clears the stored user, opens login, then closes every activity. The new LoginActivity is
     * started before finishAll runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(RLogin login) {
        LogUtils.d("重新登录");
        UIUtils.showToast("认证信息失效,请重新登录");
        SPutils.clearUser();
        UIUtils.startActivity(LoginActivity.class);
        ActivityManageUtils.finishAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 推送数据
    public void onMessageEventAsync(PushData pushData) {
        LogUtils.d("====================接收了一次");
        LogUtils.d("JPushData==" + JsonUtils.parseBeantojson(pushData));
        mainjPushData = pushData;
        // 仅在前台时直接弹出邀请
        if (pushData.getType() == 0&&isFront) {
            showInvitation(mainjPushData.getContent(), mainjPushData.getExtra().getEventId());
        }
    }

    /**
     * Sends the user's answer to an invitation, where action is "ok" or "refuse". On success a
     * NewHome event is posted, and this activity's own subscriber then marks CHANGEHOME.
     */
    private void accessive(String eventId, String action) {
        RetrofitManager.getInstance().invitationConfirm(eventId, action).enqueue(new MyCallback<CommonBean>() {
            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onSuccess(CommonBean models) {
                // 刷新首页列表
                EventBus.getDefault().post(new NewHome());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面不在前台
        isFront = false;
    }

    /**
     * Pending work is handled in order: the stored invitation push, the launch-intent invitation,
     * then the home change. isFront is set only after these, followed by a mesh reconnect attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 有推送而且是邀请
        if (mainjPushData != null && "homeInvitation".equals(mainjPushData.getExtra().getCategory())) {
            // Type 0 opens the dialog, which clears mainjPushData itself. Any other type opens the
            // message page on tab 1 and clears the push here, so it runs only once.
            if (mainjPushData.getType() == 0) {
                showInvitation(mainjPushData.getContent(), mainjPushData.getExtra().getEventId());
            } else {
                Intent intent = new Intent(this, MessaAlarmActivity.class);
                intent.putExtra("type", 1);
                UIUtils.startActivity(intent);
                mainjPushData = null;
            }
        }
        // 有推送点通知跳转到邀请页面
        if (homeInvitation) {
            LogUtils.d("====================进消息页面吧");
            Intent intent = new Intent(this, MessaAlarmActivity.class);
            intent.putExtra("type", 1);
            UIUtils.startActivity(intent);
            homeInvitation=false;
        }
        // 如果是切换家的
        if (CHANGEHOME) {
            rb_main_HomePage.setChecked(true);
            CHANGEHOME = false;
        }
        isFront = true;
        // Auto-connect is attempted only when MeshService has a controller.
        if (MeshService.getInstance().getController() != null) {
            autoConnect();
        }
    }

    /**
     * Any visible invitation dialog is dismissed first, so only one is ever on screen. The push is
     * cleared after showing, so a later onResume won't open it again.
     */
    private void showInvitation(String content, String eventId) {
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
        // Both buttons dismiss the dialog before sending the answer. The eventId comes from the
        // push that triggered this call.
        signDialog = new SignDialog.Builder(this)
                .setTitleText("提示")
                .setContentText(content)
                .setLeftText("不接受")
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                        accessive(eventId, "refuse");
                    }
                })
                .setRightText("接受")
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                        accessive(eventId, "ok");
                    }
                }).create();
        signDialog.show();
        mainjPushData = null;
    }

    /**
     * The listener is set from onCreate after the home tab is checked, so it only fires for later
     * changes.
     */
    private void radioCheckedChange() {
        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fragments are created on first selection and then kept, later selections only
                // show them. The voice tab starts an activity and checks the previous tab again.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Every fragment already created is hidden first, so exactly the selected one is
                // visible after the commit.
                hideAllFragment(transaction);
                switch (checkedId) {
                    case R.id.rb_main_HomePage:
                        currentIndex = 0;
                        if (homePageFragment == null) {
                            homePageFragment = new HomePageFragment();
                            transaction.add(R.id.fl_main_container, homePageFragment);
                        } else {
                            transaction.show(homePageFragment);
                        }
                        break;
                    case R.id.rb_main_gwc:
                        currentIndex = 1;
                        if (securityCenterFragment == null) {
                            securityCenterFragment = new SecurityCenterFragment();
                            transaction.add(R.id.fl_main_container, securityCenterFragment);
                        } else {
                            transaction.show(securityCenterFragment);
                        }
                        break;
                    case R.id.rb_main_dingdan:
                        UIUtils.startActivity(VoiceActivity.class);
                        // The tab shown before is checked again (and stays shown): nothing hidden.
                        group.check(new int[]{R.id.rb_main_HomePage, R.id.rb_main_gwc, R.id.rb_main_fenlei, R.id.rb_main_mine}[currentIndex]);
                        return;
                    case R.id.rb_main_fenlei:
                        currentIndex = 2;
                        if (smartFragment == null) {
                            smartFragment = new SmartFragment();
                            transaction.add(R.id.fl_main_container, smartFragment);
                        } else {
                            transaction.show(smartFragment);
                        }
                        break;

                    case R.id.rb_main_mine:
                        currentIndex = 3;
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            transaction.add(R.id.fl_main_container, mineFragment);
                        } else {
                            transaction.show(mineFragment);
                        }
                        break;
                }
                transaction.commit();
            }
        });
    }

    /**
     * Fragments not yet created are null and skipped, because a tab's fragment is only built the
     * first time it is selected.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (homePageFragment != null) {
            transaction.hide(homePageFragment);
        }
        if (securityCenterFragment != null) {
            transaction.hide(securityCenterFragment);
        }
        if (smartFragment != null) {
            transaction.hide(smartFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 第三方SDK
     */
    private void initThirdSDK() {
        // mob
        MobSDK.submitPolicyGrantResult(true, null);
        //开启 权限申请拦截模式
        XXPermissions.setScopedStorage(true);
        //网络监听
        NetStatusWatch.getInstance().init(getApplication());
        // crash
        Boolean isCrash = false;
        // Exactly one crash handler is set up: either the local CrashLogHandler writing to the
        // Download folder or the Bugly report.
        if (Objects.equals(isCrash, Boolean.TRUE)) {
            String path = Environment.getExternalStorageDirectory() + "/Download";
            CrashLogHandler crashLogHandler = new CrashLogHandler(path, afterCrashLog);
            Thread.setDefaultUncaughtExceptionHandler(crashLogHandler);
        } else {
            // 捕获异常
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        }
        // 初始化阿里推送
        if (AppUtils.getAppName(UIUtils.getContext()).equals("示例智家")) {
            // Only this app name initialises the push service here. The notification channel is
            // created before the service is registered.
            initCloudChannel(this);
        }

        //讯飞初始化
        initSpeed();
        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks);
        if (TextUtils.isEmpty("YOUR_TUYA_APP_KEY") || TextUtils.isEmpty("YOUR_TUYA_APP_SECRET")) {
            Toast.makeText(this, "appkey or appsecret is empty. \n" + "Please check your configuration", Toast.LENGTH_LONG).show();
        }
        L.setSendLogOn(false);
        TuyaSmartNetWork.mNTY = false;
        // The Tuya wrapper, camera panel and panel SDK are all initialised with the application
        // object. The panel takes the same key and secret checked above.
        TuyaWrapper.init(getApplication());
        TuyaCameraPanelSDK.init(getApplication());
        TuyaPanelSDK.init(getApplication(), "YOUR_TUYA_APP_KEY", "YOUR_TUYA_APP_SECRET");
    }

    /**
     * Binds the stored user id as the push account. Success and failure are only logged, so a
     * failed bind does not stop startup.
     */
    private void initPush() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // 当前用户ID
        String account = SPutils.get("userid");
        // 绑定account
        pushService.bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("bind account==onSuccess=" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.d("bind account " + account + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMessage);
            }
        });
    }

    /**
     * Used only by the local CrashLogHandler. A main-thread crash relaunches the app's launcher
     * activity with CLEAR_TOP, and returns quietly if the package has no launch intent. A
     * background-thread crash is only logged.
     */
    private CrashLogHandler.AfterCrashLog afterCrashLog = new CrashLogHandler.AfterCrashLog() {
        @Override
        public void crashMainThread() {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent == null) {
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        public void crashChildThread() {
            Log.e("BaseApp", "子线程崩溃");
        }
    };

    /**
     * Creates the channel, then initialises and registers the push service. The outcome of the
     * register is only logged.
     */
    private void initCloudChannel(Context applicationContext) {
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void createNotificationChannel() {
        // 8.0及以上才创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, "createNotificationChannel");
            // Create the NotificationChannel.
            String id = "example_channel";
            CharSequence name = "notification channel";
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Android reads this pattern as alternating off and on durations in milliseconds,
            // starting with a 100 ms delay.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * Builds the init string "appid=…,engine_mode=msc", with parameters separated by commas, and
     * passes it to SpeechUtility.
     */
    private void initSpeed() {
        // 初始化讯飞语音
        StringBuffer param = new StringBuffer();
        param.append("appid=" + "YOUR_IFLYTEK_APP_ID");
        param.append(",");
        param.append("engine_mode" + "=" + "msc");
        SpeechUtility.createUtility(this, param.toString());

    }

    // 延迟查询设备开关状态
    private static class StateTask implements Runnable {

        @Override
        public void run() {
            MeshLogger.i(TAG + " getOnOff");
            MeshCommand.getInstance().getOnOff(65535);
        }
    }

    /**
     * The full event type is first mapped to a short name, then handled by a second switch. Node
     * status changes and NodeResetStatusMessage map to "", so they are only logged.
     */
    @Override
    public void performed(Event<String> event) {
        // 连接
        Log.i(TAG, "event = " + event.getType());
        String eventType;
        switch (event.getType()) {
            case "com.telink.ble.mesh.MESH_EMPTY":
                eventType = "EVENT_TYPE_MESH_EMPTY";
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                eventType = "EVENT_TYPE_DISCONNECTED";
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN":
                eventType = "EVENT_TYPE_AUTO_CONNECT_LOGIN";
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_NETWORKD_INFO_UPDATE":
                eventType = "EVENT_TYPE_NETWORKD_INFO_UPDATE";
                break;
            default:
                eventType = "";
                break;
        }
        switch (eventType) {
            case "EVENT_TYPE_MESH_EMPTY":
                MeshLogger.d(TAG + "#" + "EVENT_TYPE_MESH_EMPTY");
                break;
            case "EVENT_TYPE_DISCONNECTED":
                // Drops everything queued on handler: a pending setTime from sendTimeStatus, and
                // the update-check message 1 if it is still waiting. A StateTask on stateHandler
                // stays queued.
                handler.removeCallbacksAndMessages(null);
                break;
            case "EVENT_TYPE_AUTO_CONNECT_LOGIN":
                // 发送消息 需要时间，目前在下面校准
                MeshCommand.getInstance().getOnOff(65535);
                //  延迟查询灯状态
                stateHandler.removeCallbacksAndMessages(null);
                stateHandler.postDelayed(new StateTask(), 2000);
                //    发送mesh时间
                sendTimeStatus();
                break;
            case "EVENT_TYPE_NETWORKD_INFO_UPDATE":
                // Only sets the flag here.
                isServiceCreated = true;

                break;
        }
    }

    /**
     * Schedules setTime for address 65535 1500 ms later. It runs on handler, so a disconnect
     * before then cancels it.
     */
    public void sendTimeStatus() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MeshCommand.getInstance().setTime(65535);
            }
        }, 1500);
    }

}
