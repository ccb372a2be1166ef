/*
 * Shows a mesh key panel's buttons and lets the user bind each button to a scene, then saves the
 * binding to the server. initData parses the device from the "data" extra, and refreshDevParams
 * unpacks its devParams into LnParamsBean and then KeyPanelDevBean, whose map entries and putType
 * set each key's texts and choose the vertical or horizontal layout. initView collects the
 * TextViews of both key layouts into views and views2, and every text and visibility update
 * indexes these two lists in parallel. A key click stores keyPosition and opens a popup. Picking a
 * scene returns through onActivityResult, which adds a MapBean to keyContent and uploads the whole
 * key map via updateDeviceParam.
 */
package com.solrelin.wywl.wygateway.module.mesh.sys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.huhushengdai.tool.log.LogTool;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceParamsBean;
import com.solrelin.wywl.wygateway.bean.LnParamsBean;
import com.solrelin.wywl.wygateway.bean.mesh.KeyPanelDevBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.BaseMeshActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.EditDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * initView registers this activity as the click and long-click listener of every key TextView in
 * both layouts.
 */
public class ScenePanelActivity extends BaseMeshActivity implements View.OnLongClickListener {


    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.clKey_vertical)
    ConstraintLayout clKeyVertical;
    @BindView(R.id.clKey_horizontal)
    ConstraintLayout clKeyHorizontal;

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;

    @BindView(R.id.line21)
    View line21;
    @BindView(R.id.line22)
    View line22;
    @BindView(R.id.line23)
    View line23;

    @BindView(R.id.include_vertical)
    View includeVertical;
    @BindView(R.id.include_horizontal)
    View includeHorizontal;

    /**
     * Key count, 2, 4 or 6, set from the device category in setPanelView; it starts at 0 and an
     * unmatched category leaves it unchanged.
     */
    private int Items;//开关键数
    private boolean isPanel;//true为SE系列面板
    /**
     * TextViews of the vertical layout in child order; setKeys and refreshKeyUIWithScene expect
     * 12, with each key's title at an even index and its description right after it.
     */
    private List<TextView> views = new ArrayList<>();
    /**
     * Same 12-slot arrangement for the horizontal key group, kept in step with views so both
     * orientations show the same texts.
     */
    private List<TextView> views2 = new ArrayList<>();
    private static final int REQUESTCODE = 110;
    private DeviceDateBean databean;
    private LnParamsBean mLnParamsBean;

    /**
     * Key bindings taken from KeyPanelDevBean. Edits made here reach the server only while this is
     * the same list that keyPanelDevBean holds, because updateDeviceParam serialises
     * keyPanelDevBean, not this field.
     */
    private List<KeyPanelDevBean.MapBean> keyContent;

    private KeyPanelDevBean keyPanelDevBean;
    private EditDialog mEditDialog;
    /**
     * Order (1 to 6) of the key being edited, null until a key is clicked. onSaveInstanceState
     * keeps it, so a scene result still finds its key if the activity was recreated meanwhile.
     */
    private Integer keyPosition = null;//当前选择的按键


    private static final int REQUEST_CODE_SCENE = 307;
    private CommonPopupWindow selectLinkPopupWindow;//选择跳转弹窗
    private static final int REQUEST_CODE_DEVICE = 305;

    //从其他页面返回的场景id
    private String mSelectSceneUid;
    private String mSelectSceneId;
    private String mSelectSceneName;



    /**
     * Read from KeyPanelDevBean; spinView shows the vertical layout only when it is 0.
     */
    private int putType = 0;//0显示竖排布局，其他显示横排布局
    private Animation mAnimationRight;

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_scene_panel);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Handles the selection popup's three options and clicks on any key; a key's title and its
        // description TextView map to the same order.
        switch (view.getId()) {
            case R.id.tv_scene://选中场景
                // The popup is dismissed after the picker starts; the chosen scene comes back in
                // onActivityResult under REQUEST_CODE_SCENE.
                UIUtils.startActivityForResult(new Intent(this, SelectSceneActivity.class), REQUEST_CODE_SCENE);
                if (selectLinkPopupWindow == null) return;
                selectLinkPopupWindow.dismiss();
                break;
            case R.id.tv_device://选中设备
                UIUtils.showToast("暂未开放");
                break;
            case R.id.tv_cancle://取消
                if (selectLinkPopupWindow == null) return;
                selectLinkPopupWindow.dismiss();
                break;
            // Orders run opposite to the view ids: key one is order 6 and key six is order 1,
            // which refreshKeyUIWithScene turns back into title indices 0 and 10.
            case R.id.tv_key_one:
            case R.id.tv_key_one_dec:
                setKeyPop(6);
                break;
            case R.id.tv_key_two:
            case R.id.tv_key_two_dec:
                setKeyPop(5);
                break;
            case R.id.tv_key_three:
            case R.id.tv_key_three_dec:
                setKeyPop(4);
                break;
            case R.id.tv_key_four:
            case R.id.tv_key_four_dec:
                setKeyPop(3);
                break;
            case R.id.tv_key_five:
            case R.id.tv_key_five_dec:
                setKeyPop(2);
                break;
            case R.id.tv_key_six:
            case R.id.tv_key_six_dec:
                setKeyPop(1);
                break;
        }
    }

    @Override
    protected void initData() {
        // The parsed bean is used without a null check, so the "data" extra must hold valid
        // DeviceDateBean JSON.
        String dataJson = getIntent().getStringExtra("data");
        databean = JsonUtils.parseJsonToBean(dataJson, DeviceDateBean.class);
        refreshDevParams(databean.getDevParams());
        mAnimationRight = AnimationUtils.loadAnimation(this, R.anim.rotate_right_textview);
        mAnimationRight.setFillAfter(true);//动画停止到后面的位置
    }

    @Override
    protected void initView() {
        init();
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        views.clear();
        views2.clear();
        // Only direct TextView children are collected, in layout child order, and that order fixes
        // which index holds each key's title and description.
        int childCount = clKeyVertical.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                if (clKeyVertical.getChildAt(i) instanceof android.widget.TextView) {
                    views.add(((TextView) clKeyVertical.getChildAt(i)));
                    LogUtils.e(clKeyVertical.getChildAt(i).toString());
                    clKeyVertical.getChildAt(i).setOnClickListener(this);
                    clKeyVertical.getChildAt(i).setOnLongClickListener(this);
                }
            }
        }
        int childCount2 = clKeyHorizontal.getChildCount();
        if (childCount2 > 0) {
            for (int i = 0; i < childCount2; i++) {
                if (clKeyHorizontal.getChildAt(i) instanceof android.widget.TextView) {
                    views2.add(((TextView) clKeyHorizontal.getChildAt(i)));
                    LogUtils.e(clKeyHorizontal.getChildAt(i).toString());
                    clKeyHorizontal.getChildAt(i).setOnClickListener(this);
                    clKeyHorizontal.getChildAt(i).setOnLongClickListener(this);
                }
            }
        }
    }


    private void editKeyName(TextView view) {
        if (mEditDialog == null)
            mEditDialog = new EditDialog(this);
        // Both listeners are set again on every call, so the confirm button writes into the
        // TextView passed this time, not into one captured by an earlier call.
        mEditDialog.setLeftOnClickListener(view1 -> {
            if (mEditDialog != null && mEditDialog.isShowing())
                mEditDialog.dismiss();
        });
        mEditDialog.setInputText(view.getText().toString());
        mEditDialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new name only replaces the view's text; it is not added to keyContent or
                // uploaded.
                String inputText = mEditDialog.getInputText();
                view.setText(inputText);//更新按键显示的文字
                mEditDialog.dismiss();
            }
        });
        mEditDialog.show();
    }


    @Override
    public void refreshUi() {

    }


    /**
     * 刷新devparams数据
     * databean.getDevParams() 这个里面是他的param，里面才有后面操作的数据
     */
    private void refreshDevParams(String devParams) {
        //刷新按键们的显示
        mLnParamsBean = JsonUtils.parseJsonToBean(devParams, LnParamsBean.class);
        // When devParams or its keyParams is missing, keyPanelDevBean keeps whatever it held from
        // an earlier call, and an empty bean is used only when nothing was parsed before.
        if (mLnParamsBean != null && !TextUtils.isEmpty(mLnParamsBean.keyParams)) {
            keyPanelDevBean = JsonUtils.parseJsonToBean(mLnParamsBean.keyParams, KeyPanelDevBean.class);
            LogUtils.d("keyPanelDevBean===" + JsonUtils.parseBeantojson(keyPanelDevBean));
        }
        if (keyPanelDevBean == null) keyPanelDevBean = new KeyPanelDevBean();

        // keyContent and putType are read before any view is updated, because setDevParamForKey
        // and spinView depend on them.
        keyContent = keyPanelDevBean.getMap();
        putType = keyPanelDevBean.getPutType();
        setPanelView();
        spinView(putType == 0);
        // Writes each stored binding into views and views2, so initView must already have filled
        // both lists with 12 TextViews.
        setDevParamForKey();
    }

    /**
     * 根据键数 显示不同样式
     */
    private void setPanelView() {
        // Without a device bean nothing is styled and setKeys is not reached.
        if (databean == null) return;
        // A homeId of 0 shows the category name and the add icon; any other value shows the device
        // name and the settings icon.
        if (databean.getHomeId() == 0) {
            titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
            titleBar.titleMiddle.setText(databean.getCategoryName());
        } else {
            titleBar.titleImageRight.setImageResource(R.mipmap.set_activity_black);
            titleBar.titleMiddle.setText(databean.getDevName());
        }
        // A null category returns before setKeys, which leaves key visibility as the layout
        // defines it; an unknown category still reaches setKeys with the previous Items value.
        if (databean.getCategory() == null) return;
        switch (databean.getCategory()) {
            case "WR2B":
                Items = 2;
                isPanel = false;
                break;
            case "WR4B":
                Items = 4;
                isPanel = false;
                break;
            case "WR6B":
                Items = 6;
                isPanel = false;
                break;
            case "SE2B":
                Items = 2;
                isPanel = true;
                break;
            case "SE4B":
                Items = 4;
                isPanel = true;
                break;
            case "SE6B":
                Items = 6;
                isPanel = true;
                break;
        }
        setKeys();
    }

    /**
     * 设置 开 关 Items 键开关的样式
     */
    private void setKeys() {
        // The tip is shown only for the SE categories.
        tvTip.setVisibility(isPanel ? View.VISIBLE : View.GONE);
        if (views.size() == 12) {
            {
                // line1 is shown only for 4 keys; line2 and line3 are shown only for 6 keys.
                line1.setVisibility(Items == 4 ? View.VISIBLE : View.GONE);
                line2.setVisibility(Items == 6 ? View.VISIBLE : View.GONE);
                line3.setVisibility(Items == 6 ? View.VISIBLE : View.GONE);
                switch (Items) {
                    case 2:
                        for (int i = 0; i < 12; i++) {
                            // Indices 4, 5, 10 and 11 are the title and description of orders 2
                            // and 1 (see refreshKeyUIWithScene), so a two-key panel shows orders 1
                            // and 2.
                            if (i == 4 || i == 5 || i == 10 || i == 11) {
                                views.get(i).setVisibility(View.VISIBLE);
                            } else {
                                views.get(i).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 4:
                        for (int i = 0; i < 12; i++) {
                            // Adds indices 2, 3, 8 and 9, which are orders 4 and 3, so a four-key
                            // panel shows orders 1 to 4.
                            if (i == 2 || i == 3 || i == 4 || i == 5 || i == 8 || i == 9 || i == 10 || i == 11) {
                                views.get(i).setVisibility(View.VISIBLE);
                            } else {
                                views.get(i).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 6:
                        for (int i = 0; i < 12; i++) {
                            views.get(i).setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
        // The same rules are repeated for the horizontal layout; any Items value other than 2, 4
        // or 6 changes no key's visibility here.
        if (views2.size() == 12) {
            //横排 显示的键数
            {
                line21.setVisibility(Items == 4 ? View.VISIBLE : View.GONE);
                line22.setVisibility(Items == 6 ? View.VISIBLE : View.GONE);
                line23.setVisibility(Items == 6 ? View.VISIBLE : View.GONE);
                switch (Items) {
                    case 2:
                        for (int i = 0; i < 12; i++) {
                            if (i == 4 || i == 5 || i == 10 || i == 11) {
                                views2.get(i).setVisibility(View.VISIBLE);
                            } else {
                                views2.get(i).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 4:
                        for (int i = 0; i < 12; i++) {
                            if (i == 2 || i == 3 || i == 4 || i == 5 || i == 8 || i == 9 || i == 10 || i == 11) {
                                views2.get(i).setVisibility(View.VISIBLE);
                            } else {
                                views2.get(i).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 6:
                        for (int i = 0; i < 12; i++) {
                            views2.get(i).setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }

    }

    /**
     * 切换竖排与横排布局
     *
     * @param isVertical true - 显示竖排  false - 显示横排
     */
    private void spinView(boolean isVertical) {
        // Exactly one of the two layouts is visible, and both were given the same texts, so
        // switching orientation shows the same bindings.
        includeVertical.setVisibility(isVertical ? View.VISIBLE : View.GONE);
        includeHorizontal.setVisibility(isVertical ? View.GONE : View.VISIBLE);
    }


    /**
     * A long press sets keyPosition and opens the rename dialog for a key's title. Each case edits
     * a fixed index in views only, so the new name shows in the vertical layout and not in views2.
     */
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.tv_key_one:
            case R.id.tv_key_one_dec:
                keyPosition = 1;
                editKeyName(views.get(0));
                break;
            case R.id.tv_key_two:
            case R.id.tv_key_two_dec:
                keyPosition = 2;
                editKeyName(views.get(6));
                break;
            case R.id.tv_key_three:
            case R.id.tv_key_three_dec:
                keyPosition = 3;
                editKeyName(views.get(2));
                break;
            case R.id.tv_key_four:
            case R.id.tv_key_four_dec:
                keyPosition = 4;
                editKeyName(views.get(8));
                break;
            case R.id.tv_key_five:
            case R.id.tv_key_five_dec:
                keyPosition = 5;
                editKeyName(views.get(4));
                break;
            case R.id.tv_key_six:
            case R.id.tv_key_six_dec:
                keyPosition = 6;
                editKeyName(views.get(10));
                break;
        }
        // Returning true consumes the long press, so the view does not also deliver a click to
        // onViewClick.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or results without a data Intent, are ignored.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // Same value as REQUESTCODE. finish() does not end this method, so after a
                    // delete the title is still updated if the returned data parses.
                    case 110://修改设备昵称
                        boolean isDeleted = data.getBooleanExtra("delete", false);
                        if (isDeleted) finish();
                        databean = JsonUtils.parseJsonToBean(data.getStringExtra("data"), DeviceDateBean.class);
                        if (databean == null) return;
                        titleBar.titleMiddle.setText(databean.getDevName());
                        titleBar.titleImageRight.setImageResource(databean.getHomeId() == 0 ? R.mipmap.add_activity : R.mipmap.set_activity_black);
                        break;
                    case REQUEST_CODE_SCENE: {//场景
                        mSelectSceneUid = data.getStringExtra("uid");
                        // A missing "webId" extra becomes "0", which updateKeyParamWithScene later
                        // parses back to scene id 0.
                        mSelectSceneId = String.valueOf(data.getIntExtra("webId", 0));
                        mSelectSceneName = data.getStringExtra("scenename");
                        refreshKeyUIWithScene(keyPosition, mSelectSceneName, "场景");
                        // The key text is updated first from keyPosition, then the binding is
                        // stored and uploaded; both steps rely on keyPosition still being set.
                        updateKeyParamWithScene();
                        break;
                    }
                    case REQUEST_CODE_DEVICE: {//设备下一级选择页面
                        String params = data.getStringExtra("devParam");
                        LogTool.d("返回params : " + params);
                        // The returned params replace databean's, redraw the keys, and are copied
                        // into the home page's cached device list.
                        databean.setDevParams(params);
                        refreshDevParams(params);
                        setHomeDeviceParams(params);
                        break;
                    }
                    default:
                        break;
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the device by its number on every resume, so databean must already be non-null
        // here.
        databean = DeviceUtils.getDevice(databean.getDevNo());
        // Only the orientation is applied again; key texts are not redrawn here.
        refreshVh(databean.getDevParams());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved only when it is set, so after a restore keyPosition stays null if
        // no key had been chosen.
        if (keyPosition != null) outState.putInt("keyPosition", keyPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("keyPosition"))
            keyPosition = savedInstanceState.getInt("keyPosition");
    }

    /**
     * 刷新显示的信息
     */
    private void refreshVh(String devParams) {
        LnParamsBean ln = JsonUtils.parseJsonToBean(devParams, LnParamsBean.class);
        // This local bean shadows the field, so the stored keyPanelDevBean and keyContent are not
        // replaced; only putType changes.
        KeyPanelDevBean keyPanelDevBean = null;
        if (ln != null && !TextUtils.isEmpty(ln.keyParams)) {
            keyPanelDevBean = JsonUtils.parseJsonToBean(ln.keyParams, KeyPanelDevBean.class);
        }
        if (keyPanelDevBean == null) keyPanelDevBean = new KeyPanelDevBean();

        putType = keyPanelDevBean.getPutType();
        spinView(putType == 0);
    }

    /**
     * 给每一个Key 设置DevParam
     */
    private void setDevParamForKey() {
        // Bindings are applied in list order, so when two entries share an order the later entry's
        // text wins.
        if (keyContent.size() > 0) {
            for (KeyPanelDevBean.MapBean key : keyContent) {
                setSingleKey(key);
            }
        }
    }

    private void setHomeDeviceParams(String params) {
        try {
            // Looks the device up by number in the home page's list and sets the new params on the
            // first match. Any exception thrown during the lookup is printed and ignored.
            List<DeviceDateBean> datas = HomePageFragment.myHomeDevices.getData();
            String devNo = databean.getDevNo();
            for (int i = 0, size = datas.size(); i < size; i++) {
                DeviceDateBean bean = datas.get(i);
                // Objects.equals tolerates a null device number on either side.
                if (Objects.equals(devNo, bean.getDevNo())) {
                    bean.setDevParams(params);
                    LogTool.d("更新首页设备devParam成功");
                    return;
                }
            }
            LogTool.d("在首页设备列表中，没有找到该设备 devNo ：" + devNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setKeyPop(int position) {
        // The position is stored before the popup appears, so the scene picker's result is applied
        // to this key.
        keyPosition = position;
        showSelectPop();
    }

    /**
     * 弹出底部弹窗，选择场景或设备
     */
    private void showSelectPop() {
        // The popup and its option listeners are created once and reused; each option routes back
        // into onViewClick.
        if (selectLinkPopupWindow == null) {
            selectLinkPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_keytype);
            selectLinkPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            View chooseView = selectLinkPopupWindow.getMenuView();
            chooseView.findViewById(R.id.tv_scene).setOnClickListener(this);
            chooseView.findViewById(R.id.tv_device).setOnClickListener(this);
            chooseView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        }

        selectLinkPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.6 alpha while the popup is shown; the dismiss listener set next
        // restores full opacity.
        backgroundAlpha(0.6f);
        selectLinkPopupWindow.setOnDismissListener((() -> backgroundAlpha(1f)));
    }


    /**
     * 更新或添加
     */
    private void updateKeyParamWithScene() {
        // Builds a new entry of action type 1 (scene) for the current key, filled from the picked
        // scene.
        KeyPanelDevBean.MapBean mapBean = new KeyPanelDevBean.MapBean();
        mapBean.setOrder(keyPosition);
        mapBean.setActionType(1);//场景
        mapBean.sceneId = Integer.parseInt(mSelectSceneId);
        mapBean.setActionName(mSelectSceneName);
        mapBean.setTargetId(mSelectSceneUid);
        // Removes one existing entry that equals the new one, as MapBean.equals defines equality,
        // before appending; when no entry is equal, the binding is simply added.
        if (keyContent.size() > 0) {
            if (keyContent.contains(mapBean))
                keyContent.remove(keyContent.indexOf(mapBean));
        }
        keyContent.add(mapBean);
        updateDeviceParam();
    }

    private void updateDeviceParam() {
        //1修改同步到服务器
        LnParamsBean lnParamsBean = new LnParamsBean();
        // Only mac and meshid are carried over from the parsed params; keyParams is rebuilt from
        // keyPanelDevBean below.
        if (mLnParamsBean != null) {
            lnParamsBean.setMac(mLnParamsBean.getMac());
            lnParamsBean.setMeshid(mLnParamsBean.getMeshid());
        }
        LogUtils.e("keyPanelSize:" + keyPanelDevBean.getMap().size());
        lnParamsBean.keyParams = JsonUtils.parseBeantojson(keyPanelDevBean);

        DeviceParamsBean bean = new DeviceParamsBean();
        bean.setDevNo(databean.getDevNo());
        bean.setHomeId(databean.getHomeId());
        bean.setId(databean.getId());
        bean.setDevParams(JsonUtils.parseBeantojson(lnParamsBean));

        // Sends the device number, home id, id and the new devParams JSON; the loading dialog
        // shown after enqueueing is hidden in onComplete.
        RetrofitManager.getInstance().setConfigParams(PostBody.toBody(JsonUtils.parseBeantojson(bean))).enqueue(new MyCallback<DeviceData>() {

            @Override
            public void onComplete() {
                hideLoaddialog();
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                UIUtils.showToast("保存失败：" + errorMessage);
            }

            @Override
            public void onSuccess(DeviceData result) {
                String tip;
                // Success needs a non-null result whose code equals 200; any other result shows a
                // failure toast, while request errors go to onFailure.
                if (result == null || !Objects.equals(result.getCode(), 200)) {
                    tip = "保存失败";
                } else {
                    //2修改完之后，刷新首页
                    //更新当前页面
                    TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, "com.wywl.REFRESH_DEVICE"));
                    tip = "保存成功";
                }
                UIUtils.showToast(tip);
            }
        });

        showLoaddialog();

    }

    /**
     * 修改文字
     */
    private void setSingleKey(KeyPanelDevBean.MapBean key) {
        // Action type 1 shows the fixed scene label as the description and type 2 shows the
        // entry's instruction; any other type leaves the key's texts unchanged.
        int index = key.getOrder();
        int type = key.getActionType();
        if (type == 1) {
            refreshKeyUIWithScene(index, key.getActionName(), "场景");
        } else if (type == 2) {
            refreshKeyUIWithScene(index, key.getActionName(), key.getInstruction());
        }

    }

    private void refreshKeyUIWithScene(int order, String title, String scenename) {
        //按键标题所在位置，说明文字在其后一位
        int titleIndex;
        // Maps order 1 to 6 to a title index. For order 6, 11-6=5 is odd, so the index is 6-6=0;
        // for order 5, 11-5=6 is even, so the index is 6. Orders 6, 5, 4, 3, 2, 1 land on 0, 6, 2,
        // 8, 4, 10.
        if ((11 - order) % 2 == 0) {
            titleIndex = 11 - order;
        } else {
            titleIndex = 6 - order;
        }
        // Writes to both layouts so either orientation shows the same texts.
        views.get(titleIndex).setText(title);
        views.get(titleIndex + 1).setText(scenename);
        views2.get(titleIndex).setText(title);
        views2.get(titleIndex + 1).setText(scenename);
    }

    /**
     * 按设备刷新按键的文字
     */
    private void refreshKeyUIWithDevice(int order, String title) {
        // Uses a different index rule from refreshKeyUIWithScene and updates views only: order 1
        // writes indices 0 and 1, order 2 writes 6 and 7, order 3 writes 2 and 3, and order 4
        // writes 8 and 9.
        if ((order - 1) % 2 == 0) {
            views.get(order - 1).setText(title);
            views.get(order).setText("场景");
        } else {
            views.get(order + 4).setText(title);
            views.get(order + 5).setText("场景");
        }
    }
}
