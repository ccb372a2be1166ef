/*
 * Adds a projector by IP address. initData reads the device name, icon and an optional step guide
 * from the intent, and shows the guide's first step image and text. It also watches the four-part
 * IP field, so the confirm button takes the theme colour only while the joined address is valid.
 * Confirm checks the address again and sends an add-device JSON request through HomeDataPresenter.
 * A success with code 23 opens CompletePjlinkActivity with the returned data, and any failure
 * shows its message as a toast.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.AddDeviceSuccess;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.IpMatcherUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.SuperEditText;

import java.util.HashMap;
import java.util.Map;

public class AddPjLinkActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    private static final int REQUEST_CAMERA_CODE = 0x110;
    @BindView(R.id.iv_stepwifi)
    ImageView ivStepwifi;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iptext)
    SuperEditText iptext;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private String devname;
    /**
     * Dotted IP joined from the four fields; null until the first text change.
     */
    private String ipStr;
    private String icon;
    private String datastep;
    private StepBean valuebean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adddevice_pjlink;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Checked again here because the grey background does not stop the button from
                // being clicked.
                if (IpMatcherUtils.isboolIp(ipStr)) {
                    Map<String, Object> mapAll = new HashMap<>();
                    // Home and room come from HomePageFragment's static fields, and category is
                    // fixed to OHP on this screen.
                    mapAll.put("homeId", HomePageFragment.HOOMID);
                    mapAll.put("category", "OHP");
                    mapAll.put("devName", devname);
                    mapAll.put("roomId", HomePageFragment.DefaultRoomid);
                    mapAll.put("icon", icon);
                    // The device parameters are serialised on their own and stored as a string
                    // inside the outer request, so ip travels as nested JSON text.
                    Map<String, String> devParams = new HashMap<>();
                    devParams.put("ip", ipStr);
                    mapAll.put("devParams", JsonUtils.parseBeantojson(devParams));
                    myPresenter.addDevice(JsonUtils.parseBeantojson(mapAll));
                } else {
                    UIUtils.showToast("请输入正确的IP地址");
                }
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        devname = getIntent().getStringExtra("devname");
        icon = getIntent().getStringExtra("icon");
        datastep = getIntent().getStringExtra("datastep");
        LogUtils.d("datastep=" + datastep);
        // The guide is optional; without datastep, the step image and text stay as the layout
        // defines them.
        if (!TextUtils.isEmpty(datastep)) {
            valuebean = JsonUtils.parseJsonToBean(datastep, StepBean.class);
            // An icon URL containing .gif uses the animated loader; any other URL uses a plain
            // image load.
            if (valuebean.getStep1().getIcon().contains(".gif")) {
                GlideImgManager.loadGifImage(this, valuebean.getStep1().getIcon(), ivStepwifi);
            } else {
                GlideImgManager.loadImage(this, valuebean.getStep1().getIcon(), ivStepwifi);
            }
            tvContent.setText(valuebean.getStep1().getText());
        }
        iptext.setSuperTextWatcher(new SuperEditText.SuperTextWatcher() {
            @Override
            public void afterTextChanged(String[] allth) {
                ipStr = allth[0] + "." + allth[1] + "." + allth[2] + "." + allth[3];
                LogUtils.d("ip=====" + ipStr + "====" + JsonUtils.parseBeantojson(IpMatcherUtils.isboolIp(ipStr)));
                if (IpMatcherUtils.isboolIp(ipStr)) {
                    tvConfirm.setBackgroundResource(R.drawable.button_themcolor);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.button_themcolor_gray);
                }
            }
        });
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("添加投影仪");
        ViewUtils.setOnClickListeners(this, tvConfirm);
    }

    @Override
    public void onSuccess(int code, Object result) {
        // 23: add device request
        if (code == 23) {
            AddDeviceSuccess addDeviceSuccess = (AddDeviceSuccess) result;
            // Stores the refresh flag before leaving, and the response data is serialised back to
            // JSON for CompletePjlinkActivity.
            SPutils.put("refresh", "refresh");
            String datastring = JsonUtils.parseBeantojson(addDeviceSuccess.getData());
            Intent intent = new Intent(this, CompletePjlinkActivity.class);
            intent.putExtra("json", datastring);
            UIUtils.startActivity(intent);
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
