/*
 * Shows and edits the settings of one device, which arrives as JSON in the "data" extra and is
 * parsed into databean in initData. initData decides which rows are visible from the category,
 * brand, homeId and canWrite values. It also prepares a parameter object for each category
 * (in4Devparams, padDevparamsBean, zicDevparams, fhtDevparamsConfig). onViewClick either opens
 * sub-screens, whose results onActivityResult writes back into databean, or calls
 * HomeDataPresenter, whose replies come back to onSuccess under integer tags. Three mesh
 * categories are deleted through a mesh reset, using a NodeResetStatusMessage listener registered
 * in initView and removed in onDestroy. Leaving through the back key or the title back button
 * returns the current databean as JSON.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.util.MeshLogger;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.CameraParemsBean;
import com.solrelin.wywl.wygateway.bean.CurtainState;
import com.solrelin.wywl.wygateway.bean.DeleteDeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DevParamsMeshBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.FHTDevparamsConfig;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailEvent;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.HttpMeshDataBean;
import com.solrelin.wywl.wygateway.bean.In4Devparams;
import com.solrelin.wywl.wygateway.bean.OpenLive;
import com.solrelin.wywl.wygateway.bean.PadDevparamsBean;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.DeviceDayLogActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.AlgorithmUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.MeshPasswordDialog;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备设置页面
 */
public class DeviceSettingActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View, EventListener<String> {
    @BindView(R.id.lt_name)
    LinearLayout ltName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.lt_image)
    LinearLayout ltImage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.lt_roomname)
    LinearLayout ltRoomname;
    @BindView(R.id.tv_roomname)
    TextView tvRoomname;
    @BindView(R.id.lt_shiduanset)
    LinearLayout ltShiduanset;
    @BindView(R.id.lt_fanzhuan)
    LinearLayout ltFanzhuan;
    @BindView(R.id.cb_fanzhuan)
    CheckBox cbFanzhuan;
    @BindView(R.id.lt_update)
    LinearLayout ltUpdate;
    @BindView(R.id.lt_password)
    LinearLayout ltPassword;
    @BindView(R.id.lt_addcaozuo)
    LinearLayout ltAddcaozuo;
    @BindView(R.id.lt_paramsparent)
    LinearLayout ltParamsparent;
    @BindView(R.id.lt_addphone)
    LinearLayout ltAddphone;
    @BindView(R.id.lt_geaalarmlog)
    LinearLayout ltGeaalarmlog;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ivnext_devname)
    ImageView ivnextDevname;
    @BindView(R.id.ivnext_devaddress)
    ImageView ivnextDevaddress;
    @BindView(R.id.ivnext_devcaozuo)
    ImageView ivnextDevcaozuo;
    @BindView(R.id.ivnext_devupdate)
    ImageView ivnextDevupdate;
    @BindView(R.id.ivnext_devpassword)
    ImageView ivnextDevpassword;
    @BindView(R.id.ivnext_devpassword2)
    ImageView ivnextDevpassword2;
    @BindView(R.id.ivnext_devtimesset)
    ImageView ivnextDevtimesset;
    @BindView(R.id.ivnext_devcheckupdate)
    ImageView ivnextDevcheckupdate;
    @BindView(R.id.ivnext_chufaleixing)
    ImageView ivnextChufaleixing;
    @BindView(R.id.lt_setpassword)
    LinearLayout ltSetpassword;
    @BindView(R.id.tv_deviceno)
    TextView tvDeviceno;
    @BindView(R.id.tv_deviceaddress)
    TextView tvDeviceaddress;
    @BindView(R.id.tv_todaynum)
    TextView tvTodaynum;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_ycksmm)
    TextView tvYcksmm;
    @BindView(R.id.lt_alarmlog)
    LinearLayout ltAlarmlog;
    @BindView(R.id.lt_caozuo)
    LinearLayout ltCaozuo;
    @BindView(R.id.lt_kongzhi)
    LinearLayout ltKongzhi;
    @BindView(R.id.lt_checkupdate)
    LinearLayout ltCheckupdate;
    @BindView(R.id.lt_linkgateway)
    LinearLayout ltLinkgateway;
    @BindView(R.id.tv_linkgateway)
    TextView tvLinkgateway;
    @BindView(R.id.ivnext_devtype)
    ImageView ivnextDevtype;
    @BindView(R.id.cb_camera)
    CheckBox cbCamera;
    @BindView(R.id.lt_camera)
    LinearLayout ltCamera;
    @BindView(R.id.lt_video)
    LinearLayout ltVideo;
    @BindView(R.id.cb_bufang)
    CheckBox cbBufang;
    @BindView(R.id.lt_bufang)
    LinearLayout ltBufang;
    @BindView(R.id.lt_yuanchengkz)
    LinearLayout ltYuanchengkz;
    @BindView(R.id.cb_yuanchengkz)
    CheckBox cbYuanchengkz;
    @BindView(R.id.lt_fht)
    LinearLayout ltFht;
    /**
     * These three views are not bound by ButterKnife; showPopupWindTime looks them up from the
     * trigger-type popup the first time it builds that popup, so they stay null until then.
     */
    private TextView tvCommompeople;
    private TextView tvAdminpeople;
    private TextView tvCancle;
    @BindView(R.id.iv_newversion)
    ImageView ivNewversion;
    @BindView(R.id.ivnext_linkgateway)
    ImageView ivnextLinkgateway;
    @BindView(R.id.lt_nenghao)
    LinearLayout ltNenghao;
    @BindView(R.id.iv_copy)
    ImageView tvCopy;
    @BindView(R.id.tv_chufa)
    TextView tvChufa;
    @BindView(R.id.lt_chufaleixing)
    LinearLayout ltChufaleixing;

    @BindView(R.id.lt_mccb_shijian)
    LinearLayout ltMccbShijian;

    @BindView(R.id.lt_mccb_baohu)
    LinearLayout ltMccbBaohu;
    @BindView(R.id.ivnext_mccb_baohu)
    ImageView ivnextMccbBaohu;

    @BindView(R.id.lt_mccb)
    LinearLayout ltMccb;
    @BindView(R.id.tv_chufatitle)
    TextView tvChufatitle;
    @BindView(R.id.lt_mccb_canshu)
    LinearLayout ltMccbCanshu;
    @BindView(R.id.ivnext_mccb_shijian)
    ImageView ivnextMccbShijian;
    @BindView(R.id.ivnext_mccb_canshu)
    ImageView ivnextMccbCanshu;

    @BindView(R.id.lt_parameterset_w3z)
    LinearLayout ltParametersetW3z;
    @BindView(R.id.tv_params_w3z)
    TextView tvParamsW3z;
    @BindView(R.id.ivnext_params_w3z)
    ImageView ivnextParamsW3z;
    @BindView(R.id.lt_shijian_w3z)
    LinearLayout ltShijianW3z;
    @BindView(R.id.ivnext_shijian_w3z)
    ImageView ivnextShijianW3z;
    @BindView(R.id.lt_paramsparent_w3z)
    LinearLayout ltParamsparentW3z;
    @BindView(R.id.lt_systemparams_w3z)
    LinearLayout ltSystemparamsW3z;
    @BindView(R.id.ivnext_systemparams_w3z)
    ImageView ivnextSystemparamsW3z;
    /**
     * Raw device JSON read from the launching intent's "data" extra; databean is parsed from it
     * once in initData.
     */
    private String dataStr;
    private Context context;
    private ITuyaDevice mDevice;

    private SignDialog signDialog;
    private SignDialog signDialogChufa;
    private View view;
    private CommonPopupWindow selectTimePopupWindow;
    /**
     * Holds the two labels shown by picker_year for ZIC and W8 devices. The picker index is stored
     * as the method key, so index 0 is the touch label and index 1 is the auto label.
     */
    private String[] typename = new String[2];
    /**
     * 0 means the device already belongs to a home (homeId non-zero), so saving sends edits; 1
     * means homeId is 0, so saving calls addDevice instead.
     */
    private int typeClass = 0;
    /**
     * Set when the user tries to switch the camera live view on; the REQUEST_CODE_PASSW result is
     * applied only while this is true.
     */
    private boolean isClickCamera;
    private String category;
    private String datajson;
    private Intent intentclass;
    /**
     * Compared against "Tuya" to decide whether the Tuya SDK is used for renaming, removal and the
     * firmware row.
     */
    private String brand;//区别厂商
    /**
     * Central state of the screen: every edit, popup choice and sub-screen result is written here,
     * and it is serialized back to the caller on exit.
     */
    DeviceDateBean databean;
    /**
     * Last devParams string returned by a sub-screen before it is copied into databean.
     */
    private String devParams;
    private FHTDevparamsConfig fhtDevparamsConfig;
    private PadDevparamsBean padDevparamsBean;
    private In4Devparams in4Devparams;
    private CurtainState zicDevparams;
    /**
     * Holds 0 or 1 as chosen in the trigger-type popup; it is copied into in4Devparams just before
     * an IN4 or W3GI3 save is serialized.
     */
    private int ioTriggerType;//触发类型
    /**
     * List of selectable labels for PAD (five entries) or MPAD (two entries); the position picked
     * in the popup is translated into a type or putType value.
     */
    private List<String> padKeyMap;
    /**
     * Found inside setwifiPopupWindow, so it is only usable after initData has finished.
     */
    private NumberPickerView picker_year;
    private CommonPopupWindow smartSelectPopupWindow;
    private TextView tvSmartCancle;
    private ListView smartlvListview;

    /**
     * Popup holding picker_year for the ZIC and W8 control method; it is rebuilt each time
     * initData runs.
     */
    private CommonPopupWindow wifiPopupWindow;
    /**
     * Request codes are matched in onActivityResult; several launches below pass 136 as a literal,
     * which equals REQUEST_CODE_ZIDL, so their results take that branch.
     */
    private static final int REQUEST_CODE_NAME = 130;
    private static final int REQUEST_CODE_ICON = 131;
    private static final int REQUEST_CODE_ROOM = 132;
    private static final int REQUEST_CODE_PAD = 133;//面板设置
    private static final int REQUEST_CODE_DEV = 134;
    private static final int REQUEST_CODE_PASSW = 135;//视频设置密码
    private static final int REQUEST_CODE_ZIDL = 136;//智能锁设置
    private static final int REQUEST_CODE_EIBOX = 137;
    private static final int REQUEST_CODE_ZIJIAN = 138;
    /**
     * Gateway record found by the device's gatewayNo; when it is null the linked-gateway row shows
     * no name and clicking it does nothing.
     */
    private GatewaysOfHome.DataBean gatewayData;
    private DeviceDateBean editorDateBean;
    /**
     * Runs the delayed kick-out completion on the main thread; onKickOutFinish clears it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_devicesetting;
    }

    /**
     * For IN4 and W3GI3 it asks for confirmation and then shows the trigger popup; for PAD it asks
     * and then shows the panel-type list; for MPAD it shows the list at once. The category string
     * is first mapped to an index 0–3.
     */
    private void dotype() {
        String str = category;
        int i = -1;
        // A switch on a null String throws NullPointerException. This row is only made visible for
        // IN4, W3GI3, PAD and MPAD in initData, so category is set by the time this runs.
        switch (str) {
            case "IN4":
                i = 0;
                break;
            case "W3GI3":
                i = 1;
                break;
            case "PAD":
                i = 2;
                break;
            case "MPAD":
                i = 3;
                break;
        }
        switch (i) {
            case 0:
            case 1:
                // The dialog is built once and reused. Category does not change during the
                // activity, so the cached dialog always carries the right text and follow-up
                // action.
                if (signDialogChufa == null) {
                    signDialogChufa = new SignDialog.Builder(this).setTitleText(UIUtils.getString(DeviceSettingActivity.this, R.string.string_alarm))//
                            .setContentText("触发次数将重新统计,确认修改吗?")//
                            .setLeftOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signDialogChufa.dismiss();
                                }
                            })
                            .setRightOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signDialogChufa.dismiss();
                                    showPopupWindTime();
                                }
                            }).create();
                }
                signDialogChufa.show();
                return;
            case 2:
                // Same lazy dialog field as above, but with the panel-reset warning; its confirm
                // button opens the panel-type list instead of the trigger popup.
                if (signDialogChufa == null) {
                    signDialogChufa = new SignDialog.Builder(this).setTitleText(UIUtils.getString(DeviceSettingActivity.this, R.string.string_alarm))//
                            .setContentText("该面板的配置参数将重置，确认修改吗？")//
                            .setLeftOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signDialogChufa.dismiss();
                                }
                            })
                            .setRightOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signDialogChufa.dismiss();
                                    showPopupSmartSelect();
                                }
                            }).create();
                }
                signDialogChufa.show();
                return;
            case 3:
                showPopupSmartSelect();
                return;
            default:
                return;
        }
    }

    /**
     * Wires the camera live-view and defense checkboxes. It is called at the end of initData,
     * after their saved states have been restored.
     */
    private void initCamera() {
        //开启视频
        cbCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the checkbox has toggled, so isChecked true means
                // the user just tried to turn live view on. The box is reset to unchecked until
                // the password screen returns success.
                if (cbCamera.isChecked()) {
                    cbCamera.setChecked(false);
                    // This runs after setChecked(false), whose change listener has just made the
                    // password row visible, so the row ends up hidden.
                    ltSetpassword.setVisibility(View.GONE);
                    isClickCamera = true;
                    // Nulling first forces a new dialog on every tap; the delete confirmation also
                    // assigns signDialog, so a cached instance could carry the wrong buttons.
                    signDialog = null;
                    if (signDialog == null) {
                        signDialog = new SignDialog.Builder(DeviceSettingActivity.this).setTitleText(UIUtils.getString(context, R.string.string_alarm))//
                                .setContentText(UIUtils.getString(context, R.string.setpasssword_forsafe))//
                                .setLeftOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        signDialog.dismiss();
                                    }
                                }).setLeftText(UIUtils.getString(context, R.string.not_open_yet))//
                                .setRightText(UIUtils.getString(context, R.string.toset))//
                                .setRightOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        signDialog.dismiss();
                                        Intent intent = new Intent(DeviceSettingActivity.this, SetVideoPasswordActivity.class);
                                        intent.putExtra("devNo", databean.getDevNo());
                                        UIUtils.startActivityForResult(intent, REQUEST_CODE_PASSW);
                                    }
                                }).create();
                    }
                    signDialog.show();
                    // Both buttons dismiss the dialog, so live view stays unchecked either way;
                    // only a successful REQUEST_CODE_PASSW result checks it again.
                    signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cbCamera.setChecked(false);
                        }
                    });
                } else {
                    // Unchecking asks the server to close live view; the reply arrives in
                    // onSuccess under tag 50, which shows the closed toast.
                    myPresenter.cameraLives(HomePageFragment.HOOMID, databean.getDevNo(), "close", "");
                }
            }
        });
        // Any checked change, whether programmatic or from the user, shows the password-setting
        // row; callers that want it hidden must hide it afterwards.
        cbCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ltSetpassword.setVisibility(View.VISIBLE);
            }
        });

        //布防  isChecked为布防状态 true==布防
        cbBufang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    myPresenter.cameradefense(HomePageFragment.HOOMID, databean.getDevNo(), "open");
                } else {
                    myPresenter.cameradefense(HomePageFragment.HOOMID, databean.getDevNo(), "close");
                }
            }
        });
    }

    /**
     * Sends a mesh reset for the node. If MeshCommand accepts it, completion is scheduled 3000 ms
     * later as a fallback; a NodeResetStatusMessage delivered to performed can finish it sooner.
     * If the reset is refused, the loading dialog is hidden and a failure toast is shown.
     */
    private void kickOut(int meshAddress) {
        showLoading();
        LogUtils.i("resetNode meshAddress = " + meshAddress);
        if (MeshCommand.getInstance().reset(meshAddress)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onKickOutFinish(meshAddress);
                }
            }, 3 * 1000);
        } else {
            LogUtils.i("resetNode false");
            UIUtils.showToast("解绑失败");
            hideLoading();
        }
    }

    /**
     * Reached either from the 3 s timer or from the reset status event. Clearing all callbacks
     * first cancels the pending timer when the event arrives earlier. The node is then removed
     * from the stored mesh, the mesh is saved, the node is removed from MeshService, and
     * MainActivity is opened.
     */
    private void onKickOutFinish(int meshAddress) {
        hideLoading();
        MeshLogger.e("resetNode true");
        mainHandler.removeCallbacksAndMessages(null);
        TelinkMeshApplication.getInstance().getMesh().removeDeviceByMeshAddress(meshAddress);
        TelinkMeshApplication.getInstance().getMesh().saveOrUpdate(this);
        MeshService.getInstance().removeDevice(meshAddress);

        startActivity(new Intent(DeviceSettingActivity.this, MainActivity.class));
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    /**
     * Sets the title labels, routes clicks from all listed rows to onViewClick, overrides the
     * title back button, and registers for mesh node-reset events.
     */
    @Override
    protected void initView() {
        context = this;
        typename[0] = UIUtils.getString(this, R.string.action_touch);
        typename[1] = UIUtils.getString(context, R.string.action_auto);
        titleBar.titleRight.setText(UIUtils.getString(context, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
        titleBar.titleMiddle.setText(UIUtils.getString(context, R.string.set));
        ViewUtils.setOnClickListeners(this, ltLinkgateway, ltShiduanset, ltFanzhuan, ltName, ltImage, ltRoomname,
                tvDelete, ltSetpassword, ltAlarmlog, ltNenghao, ltAddphone, ltUpdate, ltPassword, ltGeaalarmlog, ltCaozuo,
                ltKongzhi, ltCheckupdate, tvCopy, ltChufaleixing, ltMccbShijian, ltMccbBaohu, ltMccbCanshu, ltParametersetW3z,
                ltSystemparamsW3z, ltShijianW3z);
        // Returns databean as JSON even when the user did not save, so the caller sees local
        // changes such as new devParams.
        titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (databean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // Paired with removeEventListener in onDestroy; while registered, performed receives reset
        // status messages for kickOut.
        TelinkMeshApplication.getInstance().addEventListener(NodeResetStatusMessage.class.getName(), this);
    }

    /**
     * Single dispatcher for every row registered in initView. Most branches that change the device
     * first return silently unless canWrite is "yes". Read-only views such as logs and event
     * records skip that check.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", tvDeviceno.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                UIUtils.showToast("已复制到粘贴板");

                break;
            // Saving needs canWrite "yes", a non-empty name and an icon; a missing name or icon
            // only shows a toast. typeClass then chooses between editing an existing device and
            // adding a new one.
            case R.id.title_right:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                if (!TextUtils.isEmpty(tvName.getText().toString())) {
                    if (!TextUtils.isEmpty(databean.getIcon())) {
                        if (typeClass == 0) {
                            // The Tuya rename runs in addition to the server save below, not
                            // instead of it. Its callback updates databean later, in parallel with
                            // the presenter request.
                            if ("Tuya".equals(brand)) {
                                // 修改设备名称
                                mDevice.renameDevice(tvName.getText().toString(), new IResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(databean.getDevNo());
                                        databean.setDevName(tvName.getText().toString());
                                        databean.setDevNo(deviceBean.getDevId());
                                        LogUtils.d("Tuya重命名成功=" + databean.getDevNo());
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                        LogUtils.d("Tuya重命名失败=" + code + error);
                                        UIUtils.showToast(error);
                                    }
                                });
                            }

                            // For the parameter categories, setConfigParams is sent first. Its
                            // reply (tag 55) then sends resetDevice with name, room and icon, so a
                            // save for these categories is two requests in sequence.
                            Map mapDev = new HashMap<>();
                            // For ZIC and W8, zicDevparams is sent as last set by the picker
                            // popup. It defaults to method key 1 when nothing was chosen.
                            if ("ZIC".equals(category) || "W8".equals(category)) {//ZIC

                                mapDev.put("devNo", databean.getDevNo());
                                mapDev.put("id", databean.getId() + "");
                                mapDev.put("homeId", databean.getHomeId() + "");
                                mapDev.put("devParams", JsonUtils.parseBeantojson(zicDevparams));
                                myPresenter.setConfigParams(JsonUtils.parseBeantojson(mapDev));
                            } else if ("IN4".equals(category) || "W3GI3".equals(category)) {

                                mapDev = new HashMap<>();
                                // The trigger value chosen in the popup lives only in
                                // ioTriggerType until here; it must be copied before serialization
                                // or the old value would be sent.
                                in4Devparams.setIoTriggerType(ioTriggerType);

                                mapDev.put("devNo", databean.getDevNo());
                                mapDev.put("id", databean.getId() + "");
                                mapDev.put("homeId", databean.getHomeId() + "");
                                mapDev.put("devParams", JsonUtils.parseBeantojson(in4Devparams));
                                myPresenter.setConfigParams(JsonUtils.parseBeantojson(mapDev));

                            } else if ("PAD".equals(category) || "MPAD".equals(category)) {

                                mapDev.put("devNo", databean.getDevNo());
                                mapDev.put("id", databean.getId() + "");
                                mapDev.put("homeId", databean.getHomeId() + "");
                                mapDev.put("devParams", JsonUtils.parseBeantojson(padDevparamsBean));
                                myPresenter.setConfigParams(JsonUtils.parseBeantojson(mapDev));

                            } else {

                                mapDev.put("devTag", databean.getDevTag());
                                mapDev.put("devNo", databean.getDevNo());
                                mapDev.put("id", databean.getId() + "");
                                mapDev.put("devName", tvName.getText().toString());
                                mapDev.put("roomId", databean.getRoomId() + "");
                                mapDev.put("roomName", databean.getRoomName() + "");
                                mapDev.put("icon", databean.getIcon() + "");
                                mapDev.put("homeId", databean.getHomeId() + "");
                                if (ltYuanchengkz.getVisibility() == View.VISIBLE) {
                                    boolean b = cbYuanchengkz.isChecked();
                                    databean.setEnableRemoteControl(b);
                                    mapDev.put("enableRemoteControl", cbYuanchengkz.isChecked());
                                }
                                myPresenter.resetDevice(JsonUtils.parseBeantojson(mapDev));
                            }
                        } else {

                            // Add path: the device takes the current home id and, when a "userid"
                            // is stored, that id parsed as an int as owner. The reply is tag 23,
                            // which finishes with type 2.
                            databean.setHomeId(HomePageFragment.HOOMID);
                            databean.setDevName(tvName.getText().toString());
                            String type = SPutils.get("userid");
                            if (!TextUtils.isEmpty(type)) {
                                databean.setOwnerId(Integer.parseInt(type));
                            }
                            myPresenter.addDevice(JsonUtils.parseBeantojson(databean));

                        }
                    } else {
                        UIUtils.showToast(UIUtils.getString(context, R.string.please_selectdeviceclass));
                    }
                } else {
                    UIUtils.showToast(UIUtils.getString(context, R.string.please_inputname));
                }
                break;

            // The result only updates tvName. databean's name is set from tvName on a later save
            // or on the tag 22 reply.
            case R.id.lt_name:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                intentclass.setClass(DeviceSettingActivity.this, EditorRoomNameActivity.class);
                intentclass.putExtra("name", tvName.getText().toString());
                intentclass.putExtra("key", 2);
                UIUtils.startActivityForResult(intentclass, REQUEST_CODE_NAME);
                break;
            case R.id.lt_image:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // Passes category and protoInfo so the picker can offer matching icons. The result
                // sets both icon and devTag.
                intentclass.setClass(DeviceSettingActivity.this, SelectDeviceClassActivity.class);
                intentclass.putExtra("icon", databean.getIcon());
                intentclass.putExtra("category", category);
                intentclass.putExtra("protoInfo", databean.getProtoInfo());
                UIUtils.startActivityForResult(intentclass, REQUEST_CODE_ICON);

                break;
            case R.id.lt_roomname:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // The current roomId is passed so the picker can mark it. The result writes both
                // room name and id into databean.
                intentclass.setClass(DeviceSettingActivity.this, SelectRoomsActivity.class);
                intentclass.putExtra("roomId", databean.getRoomId());
                UIUtils.startActivityForResult(intentclass, REQUEST_CODE_ROOM);
                break;
            case R.id.lt_shiduanset:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // Uses a fresh Intent rather than intentclass. The returned devParams go through
                // the shared REQUEST_CODE_ZIJIAN branch.
                Intent timesIntent = new Intent(DeviceSettingActivity.this, FloorTimesModeActivity.class);
                timesIntent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(timesIntent, REQUEST_CODE_ZIJIAN);
                break;
            case R.id.lt_update:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // intentclass is one Intent reused by many rows, so extras put for an earlier
                // target remain on it when it is retargeted here.
                intentclass.setClass(DeviceSettingActivity.this, GatewaySettingActivity.class);
                intentclass.putExtra("data", JsonUtils.parseBeantojson(databean));

                intentclass.putExtra("category", category);
                intentclass.putExtra("devno", databean.getDevNo());
                UIUtils.startActivity(intentclass);
                break;
            // Log screens are read-only, so they open without the canWrite check. Type 1 and type
            // 2 select which log DeviceDayLogActivity shows.
            case R.id.lt_caozuo:
                intentclass.setClass(DeviceSettingActivity.this, DeviceDayLogActivity.class);
                intentclass.putExtra("type", 1);
                intentclass.putExtra("title", "操作日志");
                intentclass.putExtra("devno", databean.getDevNo());
                UIUtils.startActivity(intentclass);
                break;

            case R.id.lt_kongzhi:
                intentclass.setClass(DeviceSettingActivity.this, DeviceDayLogActivity.class);
                intentclass.putExtra("type", 2);
                intentclass.putExtra("title", "设备状态日志");
                intentclass.putExtra("devno", databean.getDevNo());
                UIUtils.startActivity(intentclass);
                break;

            case R.id.lt_chufaleixing:
                dotype();
                break;
            case R.id.lt_password:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                intentclass.setClass(DeviceSettingActivity.this, SecurityPasswordActivity.class);
                intentclass.putExtra("data", JsonUtils.parseBeantojson(databean));
                // EIBOX security password; its result is handled with the devParams branch shared
                // by REQUEST_CODE_ZIJIAN and REQUEST_CODE_DEV.
                UIUtils.startActivityForResult(intentclass, REQUEST_CODE_EIBOX);
                break;
            case R.id.lt_parameterset_w3z:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                LogUtils.d("参数设置databean=" + JsonUtils.parseBeantojson(databean));
                // Chooses a parameter editor by category. W3 breaker types go through the
                // account-password gate in toParamsSet. E1/MCB and FAD open editors whose
                // devParams come back under REQUEST_CODE_DEV. ZIC/W8 use the local picker popup.
                switch (category) {
                    case "W3QF1":
                    case "W3QF3":
                    case "W3RCB1":
                    case "W3RCB3":
                    case "W3S":
                    case "W3ZQF1":
                    case "W3ZRCB1":
                    case "W3ZQF2":
                    case "W3ZRCB2":
                        toParamsSet();
                        break;
                    case "E1":
                    case "MCB":
                        intentclass.setClass(DeviceSettingActivity.this, ParameteSettingActivity.class);
                        intentclass.putExtra("data", JsonUtils.parseBeantojson(databean));
                        UIUtils.startActivityForResult(intentclass, REQUEST_CODE_DEV);
                        break;
                    case "FAD":
                        intentclass.setClass(DeviceSettingActivity.this, FaultArcParametActivity.class);
                        intentclass.putExtra("data", JsonUtils.parseBeantojson(databean));
                        UIUtils.startActivityForResult(intentclass, REQUEST_CODE_DEV);
                        break;
                    case "ZIC":
                    case "W8":
                        // The picker is refilled with the two typename labels each time. The saved
                        // method key selects the row, so a stored key 1 shows the auto label; with
                        // no saved method it starts at 0.
                        picker_year.refreshByNewDisplayedValues(typename);
                        if (zicDevparams != null && zicDevparams.getMethod() != null) {
                            picker_year.setValue(zicDevparams.getMethod().getKey());
                        } else {
                            picker_year.setValue(0);
                        }
                        wifiPopupWindow.showAtLocation(tvDelete, Gravity.BOTTOM, 0, 0);
                        backgroundAlpha(0.5f);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.lt_checkupdate:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // Firmware screen identified by devNo; for Tuya devices initData has already
                // replaced devNo with the Tuya devId.
                Intent firmIntent = new Intent(DeviceSettingActivity.this, FirmDateActivity.class);
                firmIntent.putExtra("deviceId", databean.getDevNo());
                UIUtils.startActivity(firmIntent);
                break;
            case R.id.lt_mccb_shijian:
                intentclass.setClass(DeviceSettingActivity.this, MccbEventLogActivity.class);
                intentclass.putExtra("category", category);
                intentclass.putExtra("devno", databean.getDevNo());
                UIUtils.startActivity(intentclass);
                break;
            case R.id.tv_delete:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // A new dialog is built each time and stored in signDialog, the same field the
                // camera dialog uses.
                signDialog = new SignDialog.Builder(DeviceSettingActivity.this).setTitleText(UIUtils.getString(context, R.string.string_alarm))//
                        .setContentText(UIUtils.getString(context, R.string.confirm_deletedevice))//
                        .setLeftOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signDialog.dismiss();
                            }
                        })
                        .setRightOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signDialog.dismiss();
                                //摄像头的删除不一样
                                if (category.equals("CAM")) {//摄像头的删除
                                    myPresenter.deleteCamera(databean.getId() + "");
                                } else {
                                    if (Objects.equals(databean.getCategory(), "BRCB1") || Objects.equals(databean.getCategory(), "GBGS3") || Objects.equals(databean.getCategory(), "BS5")) {
                                        String paramsMesh = databean.getDevParams();
                                        DevParamsMeshBean paramsMeshBean = JsonUtils.parseJsonToBean(paramsMesh, DevParamsMeshBean.class);
                                        String meshd = paramsMeshBean.getMeshid();
                                        // Integer.valueOf throws NumberFormatException if meshid
                                        // is not a decimal integer, and the parsed bean must
                                        // contain a meshid.
                                        int meshAddress = Integer.valueOf(meshd);
                                        kickOut(meshAddress);
                                    } else {
                                        myPresenter.deleteDevice(databean.getId() + "");

                                    }
                                }
                            }
                        }).create();
                signDialog.show();
                break;
            case R.id.lt_setpassword:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // For CAM the video-password screen reuses REQUEST_CODE_PASSW. Its result is only
                // applied when isClickCamera was set by the live-view checkbox.
                if ("CAM".equals(category)) {
                    intentclass.setClass(DeviceSettingActivity.this, SetVideoPasswordActivity.class);
                    intentclass.putExtra("devNo", databean.getDevNo());
                    UIUtils.startActivityForResult(intentclass, REQUEST_CODE_PASSW);
                } else if ("ZIDL".equals(category)) {
                    intentclass.setClass(DeviceSettingActivity.this, SetLockPasswordActivity.class);
                    intentclass.putExtra("devNo", databean.getDevNo());
                    intentclass.putExtra("id", databean.getId());
                    intentclass.putExtra("homeId", databean.getHomeId());
                    // 136 equals REQUEST_CODE_ZIDL, so the returned devParams are stored and tvSet
                    // switches to the already-set text.
                    UIUtils.startActivityForResult(intentclass, 136);

                }

                break;
            case R.id.lt_alarmlog:
                intentclass.setClass(DeviceSettingActivity.this, LockWarnRecordActivity.class);
                intentclass.putExtra("devNo", databean.getDevNo());
                intentclass.putExtra("id", databean.getId());
                intentclass.putExtra("homeId", databean.getHomeId());
                UIUtils.startActivityForResult(intentclass, 136);

                break;
            case R.id.lt_geaalarmlog:
                intentclass.setClass(DeviceSettingActivity.this, OperationLogActivity.class);
                intentclass.putExtra("title", UIUtils.getString(R.string.geaalarmlog));
                intentclass.putExtra("category", category);
                intentclass.putExtra("devno", databean.getDevNo());
                UIUtils.startActivity(intentclass);

                break;
            case R.id.lt_linkgateway:
                if (!"yes".equals(databean.getCanWrite())) {
                    return;
                }
                // Nothing happens when initData found no gateway for gatewayNo; otherwise the
                // gateway's own screen is chosen by its category.
                if (gatewayData != null) {
                    StartActivityUtils.startGatewayActivity(context, gatewayData.getCategory(), gatewayData.getDevNo());
                }

                break;
            case R.id.lt_nenghao:
                intentclass.setClass(DeviceSettingActivity.this, EnergyStatisticsActivity.class);
                intentclass.putExtra("category", category);
                intentclass.putExtra("devno", databean.getDevNo());
                // Launched with REQUEST_CODE_ZIDL, so a RESULT_OK from this screen goes through
                // the same devParams-and-tvSet branch as the lock password screen.
                UIUtils.startActivityForResult(intentclass, REQUEST_CODE_ZIDL);
                break;
            case R.id.lt_shijian_w3z:
                Intent eventIntent = new Intent();
                eventIntent.putExtra("category", category);
                eventIntent.putExtra("devno", databean.getDevNo());
                eventIntent.setClass(this, W3ZEventrecordActivity.class);
                UIUtils.startActivity(eventIntent);
                break;
            case R.id.lt_systemparams_w3z:
                Intent systemIntent = new Intent();
                systemIntent.putExtra("category", category);
                systemIntent.putExtra("devno", databean.getDevNo());
                systemIntent.setClass(this, W3ZSystemparamsActivity.class);
                UIUtils.startActivity(systemIntent);
                break;

        }
    }

    /*切换参数设置*/
    private void toParamsSet() {
        // Gates the W3 parameter settings behind the account password. The input is hashed as
        // toHex(SHA-1(MD5(bytes of "D"+input+"R"))), upper-cased, and its last 15 characters are
        // compared with the last 15 of the pwd stored in the "userinfo" preference.
        MeshPasswordDialog dialog = new MeshPasswordDialog(this);
        dialog.setLeftOnClickListener(view -> dialog.dismiss());
        dialog.setRightOnClickListener(view -> {
            HideKeyboard(dialog.getEditText());
            String inputPwd = dialog.getInputPassword();
            // An empty input only shows a toast; the dialog stays open so the user can retype.
            if (TextUtils.isEmpty(inputPwd)) {
                UIUtils.showToast("输入密码不能为空");
                return;
            }
            String password = AlgorithmUtils.toHex(AlgorithmUtils.toSha1(AlgorithmUtils.toMd5(("D" + inputPwd + "R").getBytes())));
            String strUserinfo = SPutils.get("userinfo");
            if (!TextUtils.isEmpty(strUserinfo)) {
                UserInfoBean userInfoBean = JsonUtils.parseJsonToBean(strUserinfo, UserInfoBean.class);
                // substring(length - 15) throws StringIndexOutOfBoundsException when the string is
                // shorter than 15 characters. The stored pwd is used as is, while the computed
                // hash is upper-cased, so the stored value must be upper-case hex for a match.
                String pwd = userInfoBean.getData().getPwd().substring(userInfoBean.getData().getPwd().length() - 15, userInfoBean.getData().getPwd().length());
                String pwd1 = password.toUpperCase().substring(password.toUpperCase().length() - 15, password.toUpperCase().length());
                if (userInfoBean != null && userInfoBean.getData() != null && pwd.equals(pwd1)) {
                    dialog.dismiss();
                    showLoading();
                    //去修改
                    RetrofitManager.getInstance()
                            .getMeshDeviceData(databean.getCategory(), databean.getDevNo())
                            .enqueue(new Callback<HttpMeshDataBean>() {
                                @Override
                                public void onResponse(Call<HttpMeshDataBean> call, Response<HttpMeshDataBean> response) {
                                    hideLoading();
                                    LogUtils.d("更多参数设置返回信息=" + response.body());
                                }

                                @Override
                                public void onFailure(Call<HttpMeshDataBean> call, Throwable throwable) {
                                    hideLoading();
                                }
                            });

                    return;
                }
            }
            // Reached both when the hashes differ and when no "userinfo" is stored.
            UIUtils.showToast("密码输入不正确");
        });
        dialog.show();
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    /**
     * Initialises all state from the intent. The order matters because later visibility blocks
     * overwrite earlier ones: for example ltNenghao may be shown, hidden for FAD, and shown again
     * for the QF/RCB lists.
     */
    @Override
    protected void initData() {
        intentclass = new Intent();
        dataStr = getIntent().getStringExtra("data");
        // Every later line dereferences databean, so the "data" extra must hold JSON that parses
        // into a DeviceDateBean.
        databean = JsonUtils.parseJsonToBean(dataStr, DeviceDateBean.class);
        LogUtils.d("设备数据=====" + dataStr);
        brand = databean.getBrand();
        if (databean != null) {//初始化数据状态
            category = databean.getCategory();
            // For Tuya devices, the SDK device handle is created for rename and remove, and the
            // name and devNo are refreshed from Tuya's cache when it knows the device.
            if (!TextUtils.isEmpty(brand) && brand.equals("Tuya")) {
                mDevice = TuyaHomeSdk.newDeviceInstance(databean.getDevNo());
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(databean.getDevNo());
                if (deviceBean != null) {
                    databean.setDevName(deviceBean.getName());
                    databean.setDevNo(deviceBean.getDevId());
                }
            }
            // A non-zero homeId marks an already-added device: edit mode with a delete button.
            // Zero means an add flow with no delete.
            if (databean.getHomeId() != 0) {
                typeClass = 0;
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                typeClass = 1;
                tvDelete.setVisibility(View.GONE);
            }
            // An id of 0 means the device has no server record yet, so the category name is used
            // as the default device name.
            if (databean.getId() == 0) {
                databean.setDevName(databean.getCategoryName());
            }
            tvName.setText(databean.getDevName());
            tvDeviceno.setText(databean.getDevNo());
            tvDeviceaddress.setText(databean.getProtoInfo());
            cbYuanchengkz.setChecked(databean.isEnableRemoteControl());
            // With no room name, the device is placed in the default room name and
            // HomePageFragment.DefaultRoomid, so a save always carries a room.
            if (TextUtils.isEmpty(databean.getRoomName())) {
                databean.setRoomName(UIUtils.getString(context, R.string.default_name));
                databean.setRoomId(HomePageFragment.DefaultRoomid);
            }
            tvRoomname.setText(databean.getRoomName());
            GlideImgManager.loadImage(this, databean.getIcon(), ivImage);

            if ("Tuya".equals(brand)) {
                ltCheckupdate.setVisibility(View.VISIBLE);
                LogUtils.d("涂鸦固件升级显示====================");
            } else {
                ltCheckupdate.setVisibility(View.GONE);
            }

            if (databean.getGatewayNo() != null) {//绑定网关地址
                ltLinkgateway.setVisibility(View.VISIBLE);
                gatewayData = DeviceUtils.getGatewayDev(databean.getGatewayNo());
                if (gatewayData != null)
                    tvLinkgateway.setText(gatewayData.getDevName());
            } else {
                ltLinkgateway.setVisibility(View.GONE);
            }

            // String.contains matches substrings, so any category that appears inside the
            // space-separated list passes. For example "RCB3" is found and shows the energy row.
            if ("E1 MCB QF1 QF3 RCB1 RCB3 W3RCB1 W3RCB3 W3QF1 W3QF3 W3S".contains(category)) {
                ltNenghao.setVisibility(View.VISIBLE);
            } else {
                ltNenghao.setVisibility(View.GONE);
            }

            if ("QF1 RCB1 QF3 RCB3 W3QF1 W3RCB1 W3RCB3 W3QF3 W3S".contains(category)) {
                ltYuanchengkz.setVisibility(View.VISIBLE);
            } else {
                ltYuanchengkz.setVisibility(View.GONE);
            }


            // Categories GWM, GWMS and SWT also fetch gateway details in onResume to drive the
            // new-version marker.
            if ("GWM GWMS SWT".contains(category)) {
                ltUpdate.setVisibility(View.VISIBLE);
            } else {
                ltUpdate.setVisibility(View.GONE);
            }

            if ("EIBOX".equals(category)) {
                ltPassword.setVisibility(View.VISIBLE);
            } else {
                ltPassword.setVisibility(View.GONE);
            }

            // Shows the parameter section and both log rows for the long category list; the else
            // branch hides only the logs and leaves ltParamsparent as the layout set it.
            if ("W3GO2 GWM GWMS SWT E1 E4 MCB ACC D8 E8 GM8 MP OUT4 PM8 RM8 W8 WM8 ZIC ZID ZIDL ZIL ZIC ZID ZIDL ZIL ZIP ZIW ZSLP QF1 QF3 RCB1 RCB3 W3RCB1 W3RCB3 W3QF1 W3QF3 W3S".contains(category)) {
                ltParamsparent.setVisibility(View.VISIBLE);
                ltCaozuo.setVisibility(View.VISIBLE);
                ltKongzhi.setVisibility(View.VISIBLE);
            } else {
                ltCaozuo.setVisibility(View.GONE);
                ltKongzhi.setVisibility(View.GONE);
            }
            /*添加参数信息E1 MCB PAD ZIC W8 QF1 QF3 RCB1 RCB3 W3RCB1 W3RCB3 W3QF1 W3QF3 W3S*/
            if ("E1 MCB PAD ZIC W8 QF1 QF3 RCB1 RCB3 W3RCB1 W3RCB3 W3QF1 W3QF3 W3S".contains(category)) {
                ltParamsparent.setVisibility(View.VISIBLE);
            }
            ltGeaalarmlog.setVisibility(View.GONE);
            // FAD shows its alarm log and parameters only once added to a home (homeId non-zero),
            // and hides the energy row that the earlier checks may have shown.
            if ("FAD".equals(category) && databean.getHomeId() != 0) {
                ltParamsparent.setVisibility(View.VISIBLE);
                ltGeaalarmlog.setVisibility(View.VISIBLE);
                ltNenghao.setVisibility(View.GONE);
            } else {
                ltGeaalarmlog.setVisibility(View.GONE);
            }

            if ("QF1 QF3 RCB1 RCB3".contains(category)) {
                ltNenghao.setVisibility(View.VISIBLE);
            }
            // The startsWith guard narrows the substring test. For example "QF1" occurs inside
            // "W3QF1" but does not start with "W3", so only real W3 categories pass here.
            if ("W3RCB1 W3RCB3 W3QF1 W3QF3 W3S".contains(category) && category.startsWith("W3")) {
                ltNenghao.setVisibility(View.VISIBLE);
            }
            // Same guard: "QF1" is a substring of "W3ZQF1" yet fails startsWith("W3"), so plain QF
            // devices do not get the W3 parameter row.
            if ("W3ZQF1 W3ZRCB1 W3ZQF2 W3ZRCB2  W3RCB1 W3RCB3 W3QF1 W3QF3 W3S".contains(category) && category.startsWith("W3")) {
                ltParametersetW3z.setVisibility(View.VISIBLE);
            } else {
                ltParametersetW3z.setVisibility(View.GONE);
            }
            // W3Z categories use their own parameter section and hide the generic one that earlier
            // checks may have made visible.
            if ("W3ZQF1 W3ZRCB1 W3ZQF2 W3ZRCB2".contains(category) && category.startsWith("W3Z")) {
                ltParamsparentW3z.setVisibility(View.VISIBLE);
                ltParamsparent.setVisibility(View.GONE);
            } else {
                ltParamsparentW3z.setVisibility(View.GONE);
            }
            if ("WP8".equals(category)) {
                ltFanzhuan.setVisibility(View.GONE);
            } else {
                ltFanzhuan.setVisibility(View.GONE);
            }

            if ("IN4".equals(category) || "W3GI3".equals(category)) {
                tvChufatitle.setText("触发类型");
                ltParamsparent.setVisibility(View.VISIBLE);
                ltCaozuo.setVisibility(View.VISIBLE);
                ltChufaleixing.setVisibility(View.VISIBLE);
                //第一次添加获取基本参数信息
                String in4Params = databean.getDevParams();
                // Without stored params a blank In4Devparams is used. Otherwise the stored trigger
                // type is shown and copied into ioTriggerType, so a save without touching the
                // popup resends it.
                if (in4Params == null) {
                    in4Devparams = new In4Devparams();
                    tvChufa.setText("1为触发");
                } else {
                    in4Devparams = JsonUtils.parseJsonToBean(in4Params, In4Devparams.class);
                    tvChufa.setText(in4Devparams.getIoTriggerType() + "为触发");
                    ioTriggerType = in4Devparams.getIoTriggerType();
                }

            } else if ("PAD".equals(category)) {
                padKeyMap = new ArrayList<>();
                padKeyMap.add("一键面板");
                padKeyMap.add("二键面板");
                padKeyMap.add("三键面板");
                padKeyMap.add("四键面板");
                padKeyMap.add("六键面板");
                if (databean.getHomeId() != 0) {
                    ltChufaleixing.setVisibility(View.VISIBLE);
                } else {
                    ltChufaleixing.setVisibility(View.GONE);
                }
                padDevparamsBean = JsonUtils.parseJsonToBean(databean.getDevParams(), PadDevparamsBean.class);
                tvChufatitle.setText("面板类型");
                if (padDevparamsBean == null) {
                    padDevparamsBean = new PadDevparamsBean();
                } else {
                    // The stored key count maps onto padKeyMap: type 1→index 0, 2→1, 3→2, 4→3,
                    // 6→4, so type 6 shows the fifth label. Any other type shows an empty label.
                    switch (padDevparamsBean.getType()) {
                        case 6:
                            tvChufa.setText(padKeyMap.get(4));
                            break;
                        case 4:
                            tvChufa.setText(padKeyMap.get(3));
                            break;
                        case 3:
                            tvChufa.setText(padKeyMap.get(2));
                            break;
                        case 2:
                            tvChufa.setText(padKeyMap.get(1));
                            break;
                        case 1:
                            tvChufa.setText(padKeyMap.get(0));
                            break;
                        default:
                            tvChufa.setText("");
                            break;
                    }
                }
            } else if ("MPAD".equals(category)) {
                padKeyMap = new ArrayList<>();
                padKeyMap.add("竖装");
                padKeyMap.add("横装");
                if (databean.getHomeId() != 0) {
                    ltChufaleixing.setVisibility(View.VISIBLE);
                } else {
                    ltChufaleixing.setVisibility(View.GONE);
                }
                padDevparamsBean = JsonUtils.parseJsonToBean(databean.getDevParams(), PadDevparamsBean.class);
                tvChufatitle.setText("安装方式");
                if (padDevparamsBean == null) {
                    padDevparamsBean = new PadDevparamsBean();
                } else {
                    // putType 0 and 1 map straight to list index 0 and 1; other values leave the
                    // label unchanged.
                    switch (padDevparamsBean.getPutType()) {
                        case 0:
                            tvChufa.setText(padKeyMap.get(0));
                            break;
                        case 1:
                            tvChufa.setText(padKeyMap.get(1));
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ltChufaleixing.setVisibility(View.GONE);
            }
            if ("FHT".equals(category) && databean.getHomeId() != 0) {
                ltFht.setVisibility(View.VISIBLE);
                //第一次添加获取基本参数信息
                String fhtParams = databean.getDevParams();
                // An FHT device without params starts with an empty period list so the config
                // always has a non-null list.
                if (fhtParams == null) {
                    fhtDevparamsConfig = new FHTDevparamsConfig();
                    fhtDevparamsConfig.setPeriodtemp(new ArrayList<>());
                } else {
                    fhtDevparamsConfig = JsonUtils.parseJsonToBean(fhtParams, FHTDevparamsConfig.class);
                }

            } else {
                ltFht.setVisibility(View.GONE);
            }

            // Camera controls appear only when the stored "userid" equals the device ownerId
            // rendered as a string; for other users the video section is hidden.
            if ("CAM".equals(category) && !TextUtils.isEmpty(SPutils.get("userid")) && SPutils.get("userid").equals(databean.getOwnerId() + "")) {//摄像头
                ltVideo.setVisibility(View.VISIBLE);
                ltCamera.setVisibility(View.VISIBLE);
                ltBufang.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(databean.getDevParams())) {
                    CameraParemsBean paremsBean = JsonUtils.parseJsonToBean(databean.getDevParams(), CameraParemsBean.class);
                    // Live view counts as on only when openlive is "yes"; defense is then read
                    // from the defense field. If live is off, both boxes are cleared and the
                    // password row hidden.
                    if (paremsBean != null && paremsBean.getOpenlive().equals("yes")) {
                        cbCamera.setChecked(true);
                        ltSetpassword.setVisibility(View.VISIBLE);
                        if (paremsBean.getDefense().equals("yes")) {
                            cbBufang.setChecked(true);
                        } else {
                            cbBufang.setChecked(false);
                        }
                    } else {
                        cbCamera.setChecked(false);
                        cbBufang.setChecked(false);
                        ltSetpassword.setVisibility(View.GONE);
                    }
                }
            } else {
                ltVideo.setVisibility(View.GONE);
            }

            if ("ZIC".equals(category) || "W8".equals(category)) {//窗帘
                if (databean.getDevParams() != null) {
                    zicDevparams = JsonUtils.parseJsonToBean(databean.getDevParams(), CurtainState.class);
                    // When params are missing or have no method, the method falls back to key 1
                    // with the auto label, matching typename index 1 in the picker.
                    if (zicDevparams == null || zicDevparams.getMethod() == null) {
                        zicDevparams = new CurtainState();
                        CurtainState.MethodBean methodBean = new CurtainState.MethodBean();
                        methodBean.setKey(1);
                        methodBean.setName(UIUtils.getString(context, R.string.action_auto));
                        zicDevparams.setMethod(methodBean);
                    } else {
                        zicDevparams = JsonUtils.parseJsonToBean(databean.getDevParams(), CurtainState.class);
                        LogUtils.d("控制方式=" + JsonUtils.parseBeantojson(zicDevparams));
                    }
                    LogUtils.d("控制方式=" + JsonUtils.parseBeantojson(zicDevparams));
                } else {
                    zicDevparams = new CurtainState();
                    CurtainState.MethodBean methodBean = new CurtainState.MethodBean();
                    methodBean.setKey(1);
                    methodBean.setName(UIUtils.getString(context, R.string.action_auto));
                    zicDevparams.setMethod(methodBean);
                }
            } else if ("ZIDL".equals(category)) {//门锁

                // Only added locks (typeClass 0) show the remote-unlock password row. Its status
                // text depends on whether devParams is empty, and today's count is formatted from
                // the "warnnum" extra.
                if (typeClass == 0) {
                    ltAlarmlog.setVisibility(View.GONE);
                    ltSetpassword.setVisibility(View.VISIBLE);
                    tvYcksmm.setText(UIUtils.getString(context, R.string.remoteunlock_password));
                    tvSet.setText(TextUtils.isEmpty(databean.getDevParams()) ? UIUtils.getString(context, R.string.notset) : UIUtils.getString(context, R.string.allreadyset));
                    String todayStr = String.format(UIUtils.getString(context, R.string.todayzero), getIntent().getStringExtra("warnnum"));
                    tvTodaynum.setText(todayStr);
                } else {
                    ltAlarmlog.setVisibility(View.GONE);
                    ltSetpassword.setVisibility(View.GONE);
                }
            }
            // Device types 30 and 50 cannot change their icon: the arrow is hidden and the row
            // disabled, though the canWrite block below may show the arrow again.
            if (databean.getDevType() == 30 || databean.getDevType() == 50) {
                ivnextDevtype.setVisibility(View.GONE);
                ltImage.setEnabled(false);
            } else {
                ivnextDevtype.setVisibility(View.VISIBLE);
                ltImage.setEnabled(true);
            }
        }
        if ("MB1M3".equals(category)) {
            ltMccb.setVisibility(View.VISIBLE);
        } else {
            ltMccb.setVisibility(View.GONE);
        }

        // Without canWrite "yes", every navigation arrow, the delete button and the save button
        // are hidden. This runs after the category checks, so it overrides them.
        if ("yes".equals(databean.getCanWrite())) {

            ivnextDevtype.setVisibility(View.VISIBLE);
            ivnextDevname.setVisibility(View.VISIBLE);
            ivnextDevaddress.setVisibility(View.VISIBLE);
            ivnextDevcaozuo.setVisibility(View.VISIBLE);
            ivnextDevupdate.setVisibility(View.VISIBLE);
            ivnextDevpassword.setVisibility(View.VISIBLE);
            ivnextDevpassword2.setVisibility(View.VISIBLE);
            ivnextDevtimesset.setVisibility(View.VISIBLE);
            ivnextDevcheckupdate.setVisibility(View.VISIBLE);
            ivnextChufaleixing.setVisibility(View.VISIBLE);
            ivnextParamsW3z.setVisibility(View.VISIBLE);
            ivnextShijianW3z.setVisibility(View.VISIBLE);
            ivnextLinkgateway.setVisibility(View.VISIBLE);
            ivnextSystemparamsW3z.setVisibility(View.VISIBLE);
            titleBar.titleRight.setVisibility(View.VISIBLE);
        } else {
            ivnextDevtype.setVisibility(View.GONE);
            ivnextDevname.setVisibility(View.GONE);
            ivnextDevaddress.setVisibility(View.GONE);
            ivnextDevupdate.setVisibility(View.GONE);
            ivnextDevpassword.setVisibility(View.GONE);
            ivnextDevpassword2.setVisibility(View.GONE);
            ivnextDevtimesset.setVisibility(View.GONE);
            ivnextDevcheckupdate.setVisibility(View.GONE);
            ivnextChufaleixing.setVisibility(View.GONE);
            ivnextParamsW3z.setVisibility(View.GONE);
            ivnextShijianW3z.setVisibility(View.GONE);
            ivnextSystemparamsW3z.setVisibility(View.GONE);
            ivnextDevcaozuo.setVisibility(View.GONE);
            ivnextLinkgateway.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            titleBar.titleRight.setVisibility(View.GONE);
        }
        // W3GI3 and W3GO2 never show delete, regardless of permission.
        if ("W3GI3".equals(category) || "W3GO2".equals(category)) {
            tvDelete.setVisibility(View.GONE);
        }
        // The camera listeners are attached only after the checkbox states above are set.
        // setwifiPopupWindow must run before the ZIC/W8 parameter click, which uses picker_year
        // and wifiPopupWindow.
        initCamera();
        setwifiPopupWindow();
    }

    /**
     * Shows the PAD or MPAD option list. The popup is built once, but the adapter and item
     * listener are rebuilt from padKeyMap on every show.
     */
    private void showPopupSmartSelect() {
        if (smartSelectPopupWindow == null) {
            smartSelectPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_smartcenter);
            smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            view = smartSelectPopupWindow.getMenuView();
            tvSmartCancle = view.findViewById(R.id.tv_cancle);
            smartlvListview = view.findViewById(R.id.lv_listview);

        }
        smartlvListview.setAdapter(new CommonAdapter<String>(context, padKeyMap, R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_name, s);

            }

        });
        smartlvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only local state changes here; the new params reach the server through
                // setConfigParams when the user saves.
                tvChufa.setText(padKeyMap.get(position));
                List<PadDevparamsBean.MapBean> mapBeans = new ArrayList<>();
                // For MPAD the list position is stored directly as putType: 0 or 1.
                if ("MPAD".equals(category)) {
                    switch (position) {
                        case 0:
                            padDevparamsBean.setPutType(0);
                            break;
                        case 1:
                            padDevparamsBean.setPutType(1);
                            break;
                        default:
                            break;
                    }
                    LogUtils.d("padDevparamsBean==" + JsonUtils.parseBeantojson(padDevparamsBean));
                } else if ("PAD".equals(category)) {
                    // For PAD each position sets a key count and a map of that many empty
                    // MapBeans: positions 0–4 give 1, 2, 3, 4 and 6. For example position 4 gives
                    // type 6 with six entries, replacing any earlier per-key configuration.
                    switch (position) {
                        case 0:
                            padDevparamsBean.setType(1);
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            break;
                        case 1:
                            padDevparamsBean.setType(2);

                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            break;
                        case 2:
                            padDevparamsBean.setType(3);

                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            break;
                        case 3:
                            padDevparamsBean.setType(4);

                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            break;
                        case 4:
                            padDevparamsBean.setType(6);
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            mapBeans.add(new PadDevparamsBean.MapBean());
                            break;
                    }

                    padDevparamsBean.setMap(mapBeans);
                    LogUtils.d("padDevparamsBean==" + JsonUtils.parseBeantojson(padDevparamsBean));
                } else {
                    // Any other category returns without dismissing, leaving the popup open.
                    return;
                }
                smartSelectPopupWindow.dismiss();
            }
        });
        smartSelectPopupWindow.showAtLocation(tvDelete, Gravity.BOTTOM, 0, 0);
        // The background dims while the popup is up; the dismiss listener restores full opacity.
        backgroundAlpha(0.6f);

        tvSmartCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancle:
                        smartSelectPopupWindow.dismiss();
                        break;
                }
            }
        });

        smartSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Popup for choosing whether 0 or 1 counts as a trigger. It is built once; its click listener
     * is reattached on every show.
     */
    private void showPopupWindTime() {
        if (selectTimePopupWindow == null) {
            selectTimePopupWindow = new CommonPopupWindow(this, R.layout.popup_select_peoplepermission);
            selectTimePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            View view = selectTimePopupWindow.getMenuView();
            tvCancle = view.findViewById(R.id.tv_cancle);
            TextView tvSure = view.findViewById(R.id.tv_tile);
            TextView tvPeople0 = view.findViewById(R.id.tv_adminpeople);
            TextView tvPeople1 = view.findViewById(R.id.tv_commompeople);
            tvSure.setText("选择触发类型");
            tvPeople0.setText("0计为触发");
            tvPeople1.setText("1计为触发");
            tvAdminpeople = view.findViewById(R.id.tv_adminpeople);
            tvCommompeople = view.findViewById(R.id.tv_commompeople);
        }
        selectTimePopupWindow.showAtLocation(tvDelete, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancle:
                        selectTimePopupWindow.dismiss();
                        break;
                    // The admin text view is relabelled as the "0" option, so this sets
                    // ioTriggerType to 0, and the common view below sets 1.
                    case R.id.tv_adminpeople://0
                        selectTimePopupWindow.dismiss();
                        ioTriggerType = 0;
                        tvChufa.setText("0计为触发");
                        break;
                    case R.id.tv_commompeople://1
                        selectTimePopupWindow.dismiss();
                        ioTriggerType = 1;
                        tvChufa.setText("1计为触发");
                        break;
                }
            }
        };
        tvCancle.setOnClickListener(onClickListener);
        tvAdminpeople.setOnClickListener(onClickListener);
        tvCommompeople.setOnClickListener(onClickListener);

        selectTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 设置popup
     */
    private void setwifiPopupWindow() {
        wifiPopupWindow = new CommonPopupWindow(this, R.layout.repair_select_time);
        wifiPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View view = wifiPopupWindow.getMenuView();
        TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView tvSure = view.findViewById(R.id.tv_complete);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiPopupWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiPopupWindow.dismiss();
                String timstr = picker_year.getContentByCurrValue();
                zicDevparams.getMethod().setKey(picker_year.getValue());
                zicDevparams.getMethod().setName(timstr);
                databean.setDevParams(JsonUtils.parseBeantojson(zicDevparams));

            }
        });
        // The picker is looked up after the listeners are set; this is safe because the complete
        // handler only reads it when clicked.
        picker_year = view.findViewById(R.id.picker_year);
        wifiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Handles presenter replies by tag. The tags used here correspond to gateway detail, live-view
     * change, defense change, config saved, device added, device edited and two delete paths.
     */
    @Override
    public void onSuccess(int Tag, Object object) {
        switch (Tag) {
            case 11://网关详情
                GatewayDetailBean gatewayDetailBean = (GatewayDetailBean) object;
                GatewayDetailBean.DataBean dataBeans = gatewayDetailBean.getData();
                String newVersion = dataBeans != null ? dataBeans.getNewVersion() : null;
                // The new-version marker shows only when detail and version exist, newVersion
                // differs from the current version, and the gateway reports connected == 1. For
                // example current "1.0", new "1.1" and connected 1 show it; connected 0 hides it.
                if (dataBeans != null && dataBeans.getVersion() != null && newVersion != null && !newVersion.equals(dataBeans.getVersion().getVersion()) && dataBeans.getVersion().getConnected() == 1) {
                    ivNewversion.setVisibility(View.VISIBLE);
                } else {
                    ivNewversion.setVisibility(View.INVISIBLE);
                }
                break;
            case 50:
                // Stores the server's new devParams; the toast and hidden password row apply only
                // on the close path, where the checkbox is already unchecked.
                OpenLive openLive = (OpenLive) object;
                if (openLive != null) {
                    databean.setDevParams(openLive.getData().getDevParams());
                }
                JsonUtils.parseBeantojson(databean);
                EventBus.getDefault().postSticky(true);
                if (!cbCamera.isChecked()) {
                    UIUtils.showToast(UIUtils.getString(context, R.string.live_close));
                    ltSetpassword.setVisibility(View.GONE);
                }
                break;

            case 58:


                // The checkbox already holds the requested state, so the reply copies it into the
                // defense field of devParams, creating the params bean when devParams is empty or
                // unparsable.
                if (cbBufang.isChecked()) {//选中的时候为开启
                    UIUtils.showToast(UIUtils.getString(context, R.string.defence_open));
                    CameraParemsBean bufang1 = JsonUtils.parseJsonToBean(databean.getDevParams(), CameraParemsBean.class);
                    if (bufang1 == null) {
                        bufang1 = new CameraParemsBean();
                    }
                    bufang1.setDefense("yes");
                    databean.setDevParams(JsonUtils.parseBeantojson(bufang1));
                } else {
                    UIUtils.showToast(UIUtils.getString(context, R.string.defence_close));
                    CameraParemsBean bufang2 = JsonUtils.parseJsonToBean(databean.getDevParams(), CameraParemsBean.class);
                    if (bufang2 == null) {
                        bufang2 = new CameraParemsBean();
                    }
                    bufang2.setDefense("no");
                    databean.setDevParams(JsonUtils.parseBeantojson(bufang2));
                }


                break;

            case 55://设备参数设置保存

                // After setConfigParams succeeds, the category's params are copied into databean.
                // Then name, room, icon and tag are saved with resetDevice, whose reply is tag 22.
                if ("FHT".equals(category)) {
                    databean.setDevParams(JsonUtils.parseBeantojson(fhtDevparamsConfig));
                }
                if ("IN4".equals(category) || "W3GI3".equals(category)) {
                    databean.setDevParams(JsonUtils.parseBeantojson(in4Devparams));
                }
                if ("PAD".equals(category) || "MPAD".equals(category)) {
                    databean.setDevParams(JsonUtils.parseBeantojson(padDevparamsBean));
                }
                Map mapDev = new HashMap<>();
                mapDev.put("devTag", databean.getDevTag());
                mapDev.put("devNo", databean.getDevNo());
                mapDev.put("id", databean.getId() + "");
                mapDev.put("devName", tvName.getText().toString());
                mapDev.put("roomId", databean.getRoomId() + "");
                mapDev.put("roomName", databean.getRoomName() + "");
                mapDev.put("icon", databean.getIcon() + "");
                mapDev.put("homeId", databean.getHomeId() + "");
                myPresenter.resetDevice(JsonUtils.parseBeantojson(mapDev));

                break;
            // After an add, listeners are told to refresh through sticky events and the "refresh"
            // preference. The result carries the device with type 2, and the screen finishes.
            case 23://添加设备
                UIUtils.showToast(UIUtils.getString(context, R.string.addsuccess));
                EventBus.getDefault().postSticky(new GatewayDetailEvent(true));

                SPutils.put("refresh", "refresh");
                Intent intentdate = new Intent();
                intentdate.putExtra("data", JsonUtils.parseBeantojson(databean));
                intentdate.putExtra("type", 2);
                setResult(RESULT_OK, intentdate);
                finish();
                break;
            case 49://删除设备

                // After a delete, a sticky DeleteDeviceDateBean tells other screens which device
                // went away, and MainActivity is opened.
                UIUtils.showToast(UIUtils.getString(context, R.string.string_deletecomplete));
                DeleteDeviceDateBean deleteData = new DeleteDeviceDateBean();
                deleteData.setCategory(category);
                deleteData.setDevNo(databean.getDevNo());
                deleteData.setId(databean.getId());
                EventBus.getDefault().postSticky(deleteData);
                setResult(RESULT_OK, new Intent().putExtra("delete", true));
                UIUtils.startActivity(MainActivity.class);
                break;
            case 22://修改设备
                // After an edit, the device name is taken from the field. APAD devices are
                // refreshed through the mesh application's event dispatch, others through a
                // GatewayDetailEvent. The screen then returns the edited JSON.
                UIUtils.showToast(UIUtils.getString(context, R.string.editorsuccess));
                databean.setDevName(tvName.getText().toString());
                String editJson = JsonUtils.parseBeantojson(databean);
                EventBus.getDefault().postSticky(true);
                if ("APAD".equals(databean.getCategory())) {
                    TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, "com.wywl.REFRESH_DEVICE"));
                } else {
                    EventBus.getDefault().postSticky(new GatewayDetailEvent(true));
                }
                Intent intentEdit = new Intent();
                intentEdit.putExtra("data", editJson);
                setResult(RESULT_OK, intentEdit);
                finish();
                break;

            case 15://删除设备
                UIUtils.showToast(UIUtils.getString(context, R.string.string_deletecomplete));
                // For Tuya devices the SDK removal runs after the server delete succeeds; a
                // removal error is only shown as a toast and does not stop navigation.
                if (!TextUtils.isEmpty(brand) && brand.equals("Tuya")) {
                    SPutils.put("refresh", "refresh");
                    mDevice.removeDevice(new IResultCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(String code, String error) {
                            UIUtils.showToast(error);
                        }
                    });
                }
                DeleteDeviceDateBean deleteData1 = new DeleteDeviceDateBean();
                deleteData1.setCategory(category);
                deleteData1.setDevNo(databean.getDevNo());
                deleteData1.setId(databean.getId());
                EventBus.getDefault().postSticky(deleteData1);
                EventBus.getDefault().postSticky(new GatewayDetailEvent(true));
                setResult(RESULT_OK, new Intent().putExtra("delete", true));
                UIUtils.startActivity(MainActivity.class);
                break;
        }
    }


    /**
     * Every presenter failure, whatever its tag, is only shown as a toast; no state is rolled
     * back.
     */
    @Override
    public void onfailed(int Tag, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, and data is then assumed to be non-null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NAME:
                    // Only the field is updated; databean's name is taken from it on save.
                    tvName.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_CODE_ICON:
                    databean.setIcon(data.getStringExtra("icon"));
                    databean.setDevTag(data.getStringExtra("devTag"));
                    GlideImgManager.loadImage(this, databean.getIcon(), ivImage);
                    break;
                case REQUEST_CODE_ROOM:
                    databean.setRoomName(data.getStringExtra("roomName"));
                    // A missing roomId extra becomes 0.
                    databean.setRoomId(data.getIntExtra("roomId", 0));
                    tvRoomname.setText(data.getStringExtra("roomName"));
                    break;

                case REQUEST_CODE_ZIJIAN:
                case REQUEST_CODE_EIBOX:
                case REQUEST_CODE_DEV:
                    // These request codes all return a new devParams string, which replaces
                    // databean's params; the sticky true event asks listeners to refresh.
                    devParams = data.getStringExtra("devParams");
                    databean.setDevParams(devParams);
                    datajson = JsonUtils.parseBeantojson(databean);
                    EventBus.getDefault().postSticky(true);
                    break;
                case REQUEST_CODE_ZIDL:
                    devParams = data.getStringExtra("devParams");
                    databean.setDevParams(devParams);
                    datajson = JsonUtils.parseBeantojson(databean);
                    EventBus.getDefault().postSticky(true);
                    tvSet.setText(UIUtils.getString(context, R.string.allreadyset));
                    break;
                case REQUEST_CODE_PASSW:
                    // Applied only when the live-view checkbox started this flow. setChecked(true)
                    // also fires the change listener, which shows the password row.
                    if (isClickCamera) {
                        OpenLive openLive = JsonUtils.parseJsonToBean(data.getStringExtra("openLive"), OpenLive.class);
                        if (openLive != null) {
                            databean.setDevParams(openLive.getData().getDevParams());
                            datajson = JsonUtils.parseBeantojson(databean);
                            EventBus.getDefault().postSticky(true);
                            cbCamera.setChecked(true);
                            UIUtils.showToast(UIUtils.getString(context, R.string.live_open));
                            ltSetpassword.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case REQUEST_CODE_PAD:
                    // The local String shadows the databean field, hence this.databean below. A
                    // full device JSON, when present, supplies the params; otherwise the plain
                    // devParams extra is used.
                    String databean = data.getStringExtra("databean");
                    if (TextUtils.isEmpty(databean)) {
                        this.databean.setDevParams(data.getStringExtra("devParams"));
                    } else {
                        DeviceDateBean deviceDateBean = JsonUtils.parseJsonToBean(databean, DeviceDateBean.class);
                        this.databean.setDevParams(deviceDateBean.getDevParams());
                    }

                    datajson = JsonUtils.parseBeantojson(this.databean);

                    LogUtils.d("面板设置参数返回=" + datajson);
                    EventBus.getDefault().postSticky(true);
                    break;
            }

        }

    }

    /**
     * Gateway categories refetch their detail every time the screen returns, so the tag 11 reply
     * keeps the new-version marker current.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if ("GWM".equals(category) || "GWMS".equals(category) || "SWT".equals(category)) {
            myPresenter.gatewayDetail(category, databean.getDevNo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    /**
     * Only node-reset status messages are handled. The message's source address is taken as the
     * mesh address of the reset node.
     */
    @Override
    public void performed(Event<String> event) {
        if (event.getType().equals(NodeResetStatusMessage.class.getName())) {
            StatusNotificationEvent statusNotificationEvent = (StatusNotificationEvent) event;
            int src = statusNotificationEvent.getNotificationMessage().getSrc();
            onKickOutFinish(src);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Like the title back button, it returns databean as the
        // result before finishing, and the key is still passed to super.
        if (keyCode == 4) {
            if (databean != null) {
                Intent intentdate = new Intent();
                intentdate.putExtra("data", JsonUtils.parseBeantojson(databean));
                setResult(RESULT_OK, intentdate);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
