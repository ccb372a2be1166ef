/*
 * Shows one gateway's detail and the devices linked to it, and lets the user unlink a device or go
 * on to add more. initData reads the gateway's category and number from the launching Intent and
 * asks the presenter for its detail, which onSuccess puts into the header and the online badge.
 * Each onResume rebuilds the linked list from the device list held statically in HomePageFragment,
 * keeping devices whose gateway fields match this gateway. Unlinking posts a request and, on code
 * 200, removes the row locally and dispatches a device refresh event.
 */
package com.solrelin.wywl.wygateway.module.gateway;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.ApadChildAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewayChildBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.ApadAddChildActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewaySettingActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as its own presenter view, so the presenter reports results through onSuccess, onfailed and
 * hideLoading.
 */
public class BluGatewayBindListActivity  extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View{


    @BindView(R.id.apadOnlineState)
    TextView apadOnlineState;
    @BindView(R.id.apadChildList)
    RecyclerView apadChildList;
    @BindView(R.id.apadChildContainer)
    View apadChildContainer;
    @BindView(R.id.apadName)
    TextView apadName;
    @BindView(R.id.apadId)
    TextView apadId;
    @BindView(R.id.iv_dev_icon)
    ImageView ivDevIcon;

    private ApadChildAdapter mAdapter;
    /**
     * Most recent unlink dialog, kept so that a new one can dismiss it first and so that its own
     * buttons can close it.
     */
    private SignDialog signDialog;

    /**
     * Gateway identity from the launching Intent; getLinkDevice matches children against it, and
     * the settings screen receives both values.
     */
    private String category, devno;

    /**
     * Gateway detail from the presenter; it stays null until a detail response arrives, and it is
     * what the add screen receives as JSON.
     */
    private GatewayDetailBean.DataBean dataBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apad_list;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The add screen opens only when at least one unbound supported device exists; a null
            // result, meaning no cached home devices, counts as none.
            case R.id.apadAddBtn:
                List<DeviceDateBean> deviceList = getChildDevice();
                if (deviceList == null || deviceList.isEmpty()){
                    UIUtils.showToast("暂无可关联设备");
                    return;
                }
                Intent intentAdd = new Intent(this, ApadAddChildActivity.class);
                intentAdd.putExtra("data", JsonUtils.parseBeantojson(dataBean));
                startActivity(intentAdd);
                break;
            // Settings needs only the gateway's category and number, not the fetched detail.
            case R.id.title_image_right:
                Intent intent = new Intent(this, GatewaySettingActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("devno", devno);
                UIUtils.startActivity(intent);
                break;
        }
    }

    /**
     * Collects devices not yet tied to any gateway: the category must be non-empty, and the
     * gateway number must be empty or the literal notbind. Only the sixteen categories listed
     * below qualify. For example, a DP1B device with gatewayNo notbind is kept, while the same
     * device with a real gatewayNo, or a device in any unlisted category, is dropped. Returns null
     * when no home device data is cached and an empty list when nothing matches.
     */
    public static List<DeviceDateBean> getChildDevice() {
        if (HomePageFragment.myHomeDevices != null && HomePageFragment.myHomeDevices.getData() != null){
            List<DeviceDateBean> data = HomePageFragment.myHomeDevices.getData();
            List<DeviceDateBean> childList = new ArrayList<>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                DeviceDateBean deviceDateBean = data.get(i);
                String category = deviceDateBean.getCategory();
                if (!TextUtils.isEmpty(category)
                        && (TextUtils.isEmpty(deviceDateBean.getGatewayNo())
                        || "notbind".equals(deviceDateBean.getGatewayNo()))) {
                    switch (category) {
                        case "DP1B":
                        case "DP2B":
                        case "DP3B":
                        case "DP5B":
                        case "DP4B":
                        case "D10B":
                        case "DSCB":
                        case "URB":
                        case "LN1B":
                        case "LN2B":
                        case "LN3B":
                        case "BRCB1":
                        case "BS5":
                        case "GBGS3":
                        case "SK10T":
                        case "SK16T":
                            childList.add(deviceDateBean);
                            break;
                    }
                }
            }
            return childList;
        }
        return null;
    }

    /**
     * Rebuilds the adapter's list from devices whose GatewayCategory equals this gateway's
     * category and whose gateway number equals devno. When no home device data is cached it does
     * nothing, so the previous rows stay. mAdapter must already exist, created by initView.
     */
    private void getLinkDevice() {
        if (HomePageFragment.myHomeDevices != null && HomePageFragment.myHomeDevices.getData() != null){
            List<DeviceDateBean> data = HomePageFragment.myHomeDevices.getData();
            List<GatewayChildBean> childList = new ArrayList<>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                DeviceDateBean deviceDateBean = data.get(i);
                String category = deviceDateBean.getCategory();
                if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(deviceDateBean.getGatewayNo())
                        && this.category.equals(deviceDateBean.getGatewayCategory())
                        && deviceDateBean.getGatewayNo().equals(devno)) {
                    // Map supported child categories to a UI type; unsupported ones get -1
                    int uiType ;
                    switch (category) {
                        case "DP1B":
                            uiType = 0;
                            break;
                        case "DP2B":
                            uiType = 1;
                            break;
                        case "DP3B":
                            uiType = 2;
                            break;
                        case "DP5B":
                            uiType = 3;
                            break;
                        case "DP4B":
                            uiType = 4;
                            break;
                        case "D10B":
                            uiType = 5;
                            break;
                        case "DSCB":
                            uiType = 6;
                            break;
                        case "URB":
                            uiType = 7;
                            break;
                        case "LN1B":
                            uiType = 8;
                            break;
                        case "LN2B":
                            uiType = 9;
                            break;
                        case "LN3B":
                            uiType = 10;
                            break;
                        case "BRCB1":
                            uiType = 11;
                            break;
                        case "BS5":
                            uiType = 12;
                            break;
                        case "GBGS3":
                            uiType = 13;
                            break;
                        case "SK10T":
                            uiType = 14;
                            break;
                        case "SK16T":
                            uiType = 15;
                            break;
                        default:
                            uiType = -1;
                    }
                    // Every value from 0 to 15 is accepted, so the net effect is the same
                    // sixteen-category filter as getChildDevice, and the type itself is not kept.
                    // For example, a URB device gets 7 and is added, while an unlisted category
                    // gets -1 and is skipped.
                    switch (uiType) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            // Only the name, device number, icon and category are carried into the
                            // row.
                            childList.add(new GatewayChildBean(deviceDateBean.getDevName(), deviceDateBean.getDevNo(),
                                    deviceDateBean.getIcon(), deviceDateBean.getCategory()));
                            break;
                    }
                }
            }
            mAdapter.setData(childList);
            mAdapter.notifyDataSetChanged();
            // Container visibility follows the adapter count, so an empty list hides the whole
            // section.
            apadChildContainer.setVisibility(mAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
            return;
        }
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        // The header stays empty until onSuccess handles the detail response.
        myPresenter.gatewayDetail(category, devno);
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        // Shows the right title icon, whose click id onViewClick maps to the settings screen.
        titleBar.titleImageRight.setVisibility(View.VISIBLE);

        apadChildList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; getLinkDevice fills it on resume.
        mAdapter = new ApadChildAdapter(null, this);
        // Only a row's remove button is handled: the child index selects that row's bean, which is
        // passed to the confirmation dialog.
        mAdapter.setOnChildClickListener((group, view, child) -> {
            switch (view.getId()){
                case R.id.apadChildRemove:
                    GatewayChildBean itemData = mAdapter.getItemData(child);
                    showUnlinkDialog(itemData);
                    break;
                default:
            }
        });
        apadChildList.setAdapter(mAdapter);
        // The add button routes through this activity's onViewClick.
        findViewById(R.id.apadAddBtn).setOnClickListener(this);
    }

    /**
     * Dismisses any earlier dialog before building a new one, so at most one confirmation is
     * showing for this activity. The left button only closes the dialog; the right button closes
     * it and then starts the unlink request for the given row.
     */
    private void showUnlinkDialog(GatewayChildBean data) {
        if (signDialog != null) {
            signDialog.dismiss();
        }
        signDialog = new SignDialog.Builder(this)
                .setTitleText(UIUtils.getString(this, R.string.string_cancel_link))
                .setContentText(UIUtils.getString(this, R.string.string_unlink_dialog_content))
                .setLeftText(UIUtils.getString(this, R.string.string_unlink_dialog_left))
                .setRightText(UIUtils.getString(this, R.string.string_unlink_dialog_right))
                .setLeftOnClick(v -> signDialog.dismiss())
                .setRightOnClick(v -> {
                    signDialog.dismiss();
                    unlink(data);
                })
                .create();
        signDialog.show();
    }

    /**
     * Asks the server to unlink one device by sending its id with an empty gateway category and
     * gateway number, serialized to JSON. The loading dialog shown here is hidden again in
     * onComplete.
     */
    private void unlink(GatewayChildBean childBean) {
        LinkGateWayBean linkBean = new LinkGateWayBean();
        linkBean.GatewayCategory = "";
        linkBean.GatewayNo = "";
        List<String> deviceList = new ArrayList<>();
        deviceList.add(childBean.getId());
        linkBean.DevNoList = deviceList.toArray(new String[0]);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, JsonUtils.parseBeantojson(linkBean));
        RetrofitManager.getInstance().linkGateway(body)
                .enqueue(new MyCallback<DeviceData>() {
                    @Override
                    public void onSuccess(DeviceData data) {
                        if (data != null) {
                            // Objects.equals compares the boxed code with 200, so a null code
                            // takes the failure branch and shows the server's message.
                            if (Objects.equals(data.getCode(), 200)){
                                UIUtils.showToast("取消关联成功");
                                // Broadcasts a device refresh event through the application
                                // instance before the local row is removed.
                                TelinkMeshApplication.getInstance().dispatchEvent(new DeviceEvent(this, "com.wywl.REFRESH_DEVICE"));
                                List<GatewayChildBean> item = mAdapter.getItem();
                                if (item != null){
                                    if (!item.isEmpty()){
                                        // Removes the same bean instance that the adapter
                                        // returned, so equality matches it. The container
                                        // visibility is recomputed afterwards.
                                        item.remove(childBean);
                                        mAdapter.notifyDataSetChanged();
                                        apadChildContainer.setVisibility(mAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
                                    }
                                }

                            }else
                                UIUtils.showToast("取消关联失败：" + data.getMsg());
                        }else
                            UIUtils.showToast("取消关联失败：");
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        UIUtils.showToast("取消关联失败：" + errorMessage);
                    }

                    @Override
                    public void onComplete() {
                        hideLoaddialog();
                    }
                });
        showLoaddialog();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume shows whatever the cached home device list holds when
        // returning from the add or settings screens.
        getLinkDevice();
    }

    @Override
    public void onSuccess(int backtype, Object data) {
        // Only result code 11 is handled, and its payload is cast to GatewayDetailBean; other
        // codes are ignored.
        if(backtype == 11){
            GatewayDetailBean bean = (GatewayDetailBean) data;
            dataBean = bean.getData();
            if (dataBean != null) {
                titleBar.titleMiddle.setText(dataBean.getDevName());
                GlideImgManager.loadImage(this, dataBean.getIcon(), ivDevIcon);
                apadName.setText(dataBean.getDevName());
                apadId.setText("ID:" + dataBean.getDevNo());
                // A connected value of 1 means online; any other value, or a missing detail, shows
                // offline.
                int connected = dataBean.getStates().getConnected();
                if (connected == 1) {
                    refreshOnlineState(true);
                } else {
                    refreshOnlineState(false);
                }
            } else
                refreshOnlineState(false);
        }

    }

    /**
     * Sets the text, the colour and the leading drawable together, so the badge never mixes online
     * and offline styles.
     */
    private void refreshOnlineState(boolean isOnline) {
        if (isOnline) {
            apadOnlineState.setText("在线");
            apadOnlineState.setTextColor(getResources().getColor(R.color.themcolor));
            apadOnlineState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bgthem_line_dm, 0, 0, 0);
        } else {
            apadOnlineState.setText("离线");
            apadOnlineState.setTextColor(getResources().getColor(R.color.color_969899));
            apadOnlineState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bggray_line_dm, 0, 0, 0);
        }
    }

    @Override
    public void onfailed(int backtype, String err) {
        // Any presenter failure, whatever its code, is shown as a toast with the given message.
        UIUtils.showToast(err);
    }
}
