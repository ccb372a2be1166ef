/*
 * Gives hub and remote screens a settings icon. The icon opens DeviceSettingActivity with the
 * device field as JSON. When that screen returns OK, the result either closes this screen (delete
 * flag set) or replaces device with the returned JSON and shows its new name. Subclasses must set
 * device before the icon is used.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 红外转发器和遥控器界面共有的部分：标题栏的设置图标打开设备 (device) 的设置；设置删除了设备就关闭界面，
 * 否则显示保存的名称。
 */
public abstract class IrDeviceActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * Request code passed when the settings screen is opened.
     */
    private static final int REQUESTCODE = 274;
    protected DeviceDateBean device;

    @Override
    protected void initView() {
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_image_right) {
            // The device is sent as JSON; a null device would send no usable data.
            UIUtils.startActivityForResult(new Intent(this, DeviceSettingActivity.class).putExtra("data", JsonUtils.parseBeantojson(device)), REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete flag is checked before the update branch, so a deleted device never has its
        // data re-parsed.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("delete", false)) {
            finish();
        } else if (resultCode == RESULT_OK && data != null) {
            // Replacing device means the next settings visit starts from the saved values.
            device = JsonUtils.parseJsonToBean(data.getStringExtra("data"), DeviceDateBean.class);
            titleBar.titleMiddle.setText(device.getDevName());
        }
    }
}
