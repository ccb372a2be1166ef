/*
 * Shows and edits one shortcut key, which arrives as a JSON DeviceDateBean in the "data" extra.
 * The screen shows a side label chosen by category, plus the key's name and icon, and a one-row
 * list describing the device found through MeshWebData by the key's puid. Name and icon edits open
 * other screens; their OK results update databean and resend the whole record through the
 * presenter, whose answers arrive in onSuccess. Leaving returns the edited bean as JSON, while a
 * confirmed delete returns "delete" true and finishes.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.shortcut;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.DeleteDeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.mesh.manager.MeshWebData;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShortCutKeySettingActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * Used for the icon picker, since it is the default request code in onViewClick;
     * REQUEST_CODE_NAME is used for the name editor.
     */
    private static final int REQUEST_CODE_DEVICE = 0x01;
    private static final int REQUEST_CODE_NAME = 0x02;

    private Context context;
    /**
     * Holds a single placeholder entry so the adapter draws exactly one row; convert ignores the
     * item and reads deviceDateBean.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * The shortcut key being edited; every edit is written into it, and back() returns it to the
     * caller.
     */
    private DeviceDateBean databean;
    /**
     * 删除设备Dialog
     */
    private SignDialog signDialog;
    /**
     * The device that databean's puid resolves to; it supplies the list row and the default icon
     * handed to the icon picker.
     */
    private DeviceDateBean deviceDateBean;

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_bedevice)
    TextView tvBedevice;
    @BindView(R.id.rlv_device)
    RecyclerView rlvDevice;
    @BindView(R.id.bt_complete)
    Button btComplete;
    @BindView(R.id.lt_name)
    LinearLayout ltName;
    @BindView(R.id.lt_location)
    LinearLayout ltLocation;
    @BindView(R.id.lt_image)
    LinearLayout ltImage;

    private CommonRecyclerViewAdapter<String> deviceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortcut_key_setting;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        Intent intent;
        // Starts as the icon-picker code, so only the name case needs to override it.
        int requesrCode = REQUEST_CODE_DEVICE;
        switch (v.getId()) {
            case R.id.lt_name:
                intent = new Intent();
                intent.setClass(context, EditorRoomNameActivity.class);
                intent.putExtra("name", databean.getDevName());
                intent.putExtra("key", 3);
                requesrCode = REQUEST_CODE_NAME;
                break;
            case R.id.lt_location:
                // The location row does nothing when tapped: the label is fixed by category.
                return;
            case R.id.lt_image:

                intent = new Intent(context, SelectLightDeviceActivity.class);
                intent.putExtra("defaulticon", deviceDateBean.getIcon());
                intent.putExtra("icon", databean.getIcon());
                break;
            case R.id.bt_complete:
                deleteDevice();
                return;
            default:
                return;
        }
        UIUtils.startActivityForResult(intent, requesrCode);

    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        context = this;

        String data = getIntent().getStringExtra("data");

        // Every method below reads databean; if parsing yields null, only the on-screen fields are
        // left unset.
        databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        // The adapter reads tvLocation and deviceDateBean only when the row is bound, not when it
        // is built, so both can still be filled in below.
        initAdapter();
        if (databean != null) {
            // Maps the key category to the side label that the list row later prefixes onto the
            // device number; an unknown category leaves the label empty.
            if (databean.getCategory().equals("LNLNK1")) {
                tvLocation.setText("左键");
            } else if (databean.getCategory().equals("LNLNK2")) {
                tvLocation.setText("中键");
            } else if (databean.getCategory().equals("LNLNK3")) {
                tvLocation.setText("右键");
            }
            tvName.setText(databean.getDevName());
            GlideImgManager.loadImage(context, databean.getIcon(), ivImage);

            deviceDateBean = MeshWebData.getInstance().getSingleDevice(databean.getPuid());
        }

    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("设置");
        ViewUtils.setOnClickListeners(this, ltName, ltLocation, ltImage, btComplete);
        titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Branch 15 follows the delete request from deleteDevice; branch 22 shows a success toast and
     * posts a sticky true event.
     */
    @Override
    public void onSuccess(int type, Object data) {
        switch (type) {
            case 22:
                UIUtils.showToast(UIUtils.getString(context, R.string.editorsuccess));
                String json = JsonUtils.parseBeantojson(databean);
                EventBus.getDefault().postSticky(true);
                break;
            case 15:
                UIUtils.showToast(UIUtils.getString(context, R.string.string_deletecomplete));
                // Carries only the category, device number and id of the deleted key, posted as a
                // sticky event so subscribers registered later still receive it.
                DeleteDeviceDateBean dateBean = new DeleteDeviceDateBean();
                dateBean.setCategory(databean.getCategory());
                dateBean.setDevNo(databean.getDevNo());
                dateBean.setId(databean.getId());
                EventBus.getDefault().postSticky(dateBean);
                Intent intent = new Intent();
                // The caller checks this flag to close its own screen as well.
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onfailed(int requestCode, String message) {
        UIUtils.showToast(message);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    private void initAdapter() {
        mDatas.add("");
        deviceAdapter = new CommonRecyclerViewAdapter<String>(context, mDatas) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, String item, int postion) {
                holder.setText(R.id.tv_device_name, deviceDateBean.getDevName());
                holder.setText(R.id.tv_device_tag, deviceDateBean.getRoomName());
                // Shows the key label and the device number joined by a bar, e.g. "左键|" followed
                // by the devNo.
                holder.setText(R.id.tv_device_mac, tvLocation.getText().toString() + "|" + deviceDateBean.getDevNo());
                holder.setImage(R.id.iv_device_icon, deviceDateBean.getIcon());
            }

            @Override
            public int getLayoutViewId(int type) {
                return R.layout.item_shortcut_keydevice;
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rlvDevice.setLayoutManager(layoutManager);
        // Vertical divider with an 8dp gap, converted to pixels for this screen density.
        rlvDevice.addItemDecoration(new DividerItemDecoration(context, 1, UIUtils.dip2px(8)));
        rlvDevice.setAdapter(deviceAdapter);
    }

    /**
     * Sends the full key record, not just the changed field, so a single edit is pushed together
     * with all current values.
     */
    private void resetDevice() {
        Map<String, String> requestDate = new HashMap<>();

        requestDate.put("devTag", databean.getDevTag());
        requestDate.put("devNo", databean.getDevNo());
        // Non-string values are turned into text by appending ""; a null value among these becomes
        // the text "null".
        requestDate.put("id", databean.getId() + "");
        requestDate.put("devName", databean.getDevName());
        requestDate.put("roomId", databean.getRoomId() + "");
        requestDate.put("roomName", databean.getRoomName() + "");

        requestDate.put("icon", databean.getIcon() + "");
        requestDate.put("homeId", databean.getHomeId() + "");

        String json = JsonUtils.parseBeantojson(requestDate);
        myPresenter.resetDevice(json);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing and send no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DEVICE:
                    String icon = data.getStringExtra("icon");

                    databean.setIcon(icon);
                    GlideImgManager.loadImage(context, icon, ivImage);
                    break;
                case REQUEST_CODE_NAME:
                    String name = data.getStringExtra("name");
                    databean.setDevName(name);
                    tvName.setText(name);
                    break;
                default:
                    // Unknown request codes return early, so resetDevice runs only after an icon
                    // or name change.
                    return;
            }
            // Reached only after databean and the view are updated, so the request carries the new
            // value.
            resetDevice();
        }

    }

    private void deleteDevice() {
        // Keys without write permission ("yes") ignore the delete button entirely.
        if (!"yes".equals(databean.getCanWrite())) {
            return;
        }

        signDialog = new SignDialog.Builder(this).setTitleText(UIUtils.getString(context, R.string.string_alarm)).setContentText(UIUtils.getString(context, R.string.confirm_deletedevicekey)).setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signDialog.dismiss();
            }
        }).setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server delete starts only after the right button confirms; the result comes
                // back through onSuccess branch 15.
                signDialog.dismiss();
                myPresenter.deleteDevice(databean.getId() + "");
            }
        }).create();
        signDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes the hardware back key through back() so the edited bean is returned, just as
            // with the title-bar back button.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always reports RESULT_OK with the current bean, even when nothing was edited; the caller
     * uses "data" to refresh its title.
     */
    private void back() {
        Intent intent = new Intent();
        String json = JsonUtils.parseBeantojson(databean);
        intent.putExtra("data", json);
        setResult(RESULT_OK, intent);
        finish();
    }
}
