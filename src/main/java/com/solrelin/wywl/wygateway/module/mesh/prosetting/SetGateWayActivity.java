/*
 * Shows the gateway that a mesh device is linked to and lets the user unlink the device. initView
 * parses the device JSON from the "device" intent extra, looks up its gateway, and fills in the
 * gateway's icon, number and name. The unlink button opens a confirm dialog whose right button
 * sends a link request with empty gateway fields through the presenter and shows a loading dialog.
 * On success the activity dispatches a device refresh event and finishes with RESULT_OK and
 * unlink=true. On failure it hides the loading dialog and toasts any message.
 */
package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.MeshGateWayContract;
import com.solrelin.wywl.wygateway.mvp.presenter.MeshGateWayPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.List;

public class SetGateWayActivity extends BaseMVPActivity<MeshGateWayContract.View,MeshGateWayPresenter>
    implements MeshGateWayContract.View{

    @BindView(R.id.tv_unlink)
    TextView tvUnlink;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    /**
     * Set in initView and read later by unlink to get the device number, so it holds the device
     * passed in by the caller.
     */
    private DeviceDateBean deviceDateBean;
    private SignDialog signDialog;
    @BindView(R.id.tv_gateway_name)
    TextView tvGatewayName;
    @BindView(R.id.tv_gateway_devno)
    TextView tvGatewayDevno;
    @BindView(R.id.iv_gateway_icon)
        ImageView ivGatewayIcon;
    private static final String TAG = SetGateWayActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkset_gateway;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvUnlink.setOnClickListener(this);
        titleMiddle.setText(getString(R.string.string_link_gateway));
        deviceDateBean = JsonUtils.parseJsonToBean(
                getIntent().getStringExtra("device"), DeviceDateBean.class);
        GatewaysOfHome.DataBean dataBean = DeviceUtils.getGatewayDev(deviceDateBean.getGatewayNo());
        LogUtils.d("============" + JsonUtils.parseBeantojson(dataBean));
        // When no gateway matches, the icon, number and name views keep whatever the layout shows.
        if (dataBean != null) {
            GlideImgManager.loadImage(SetGateWayActivity.this, dataBean.getIcon(), ivGatewayIcon);
            tvGatewayDevno.setText(dataBean.getDevNo());
            // A fixed fallback label is shown when the gateway has a null name; an empty name is
            // still displayed as empty.
            tvGatewayName.setText(dataBean.getDevName() != null ? dataBean.getDevName() : "超级面板");
        }
    }

    @Override
    public MeshGateWayPresenter initPresenter() {
        return new MeshGateWayPresenter(SetGateWayActivity.this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int errorCode, Object obj) {
        // Closes the loading dialog opened in unlink before leaving this screen.
        hideLoaddialog();
        // Dispatches the refresh event before finish so that listeners reload device data while
        // this result goes back to the caller.
        TelinkMeshApplication.getInstance().dispatchEvent(
                new DeviceEvent(SetGateWayActivity.this, "com.wywl.REFRESH_DEVICE"));
        Intent data2=new Intent();
        // The caller reads this boolean to learn that the device was unlinked rather than the
        // screen simply being left.
        data2.putExtra("unlink",true);
        setResult(Activity.RESULT_OK,data2);//设置返回数据
        finish();
    }

    @Override
    public void onfailed(int errorCode, String message) {
        hideLoaddialog();
        if (!TextUtils.isEmpty(message)) {
            UIUtils.showToast(message);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // tv_unlink is the only id handled here; other clicks do nothing beyond the superclass
            // call.
            case R.id.tv_unlink:
                showUnlinkDialog();
                break;
        }
    }


    private void showUnlinkDialog() {
        // Only the left button dismisses the dialog. The right button starts the request and
        // leaves the dialog in place until the activity finishes.
        signDialog = new SignDialog.Builder(this)
                .setTitleText(UIUtils.getString(SetGateWayActivity.this, R.string.string_cancel_link))
                .setContentText(UIUtils.getString(SetGateWayActivity.this, R.string.string_unlink_dialog_content))
                .setLeftText(UIUtils.getString(SetGateWayActivity.this, R.string.string_unlink_dialog_left))
                .setRightText(UIUtils.getString(SetGateWayActivity.this, R.string.string_unlink_dialog_right))
                .setLeftOnClick(v -> signDialog.dismiss())
                .setRightOnClick(v -> {
                    unlink();
                }).create();
        signDialog.show();
    }

    private void unlink() {
        LinkGateWayBean linkGateWayBean = new LinkGateWayBean();
        // Empty gateway category and number, combined with the device list below, make this link
        // request act as an unlink for those devices.
        linkGateWayBean.GatewayCategory = "";
        linkGateWayBean.GatewayNo = "";
        List<String> devnos = new ArrayList<>();
        devnos.add(deviceDateBean.getDevNo());
        // The array always holds exactly one entry, the number of the device passed in through the
        // intent.
        linkGateWayBean.DevNoList = devnos.toArray(new String[0]);
        myPresenter.linkGateWays(linkGateWayBean);
        // The loading dialog is shown after the request is handed to the presenter and is hidden
        // again in onSuccess or onfailed.
        showLoaddialog();
    }

}
