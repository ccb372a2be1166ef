/*
 * Loads a mesh device's parameters by category and MAC-derived number, and adds one
 * MeshDataSetView row per item. Each row's edits go into a matching MeshSetParametersBean in
 * parameters. The save button sends the whole list and closes the screen on success.
 * createStartIntent is the only way to fill the extras this screen reads.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.HttpMeshDataBean;
import com.solrelin.wywl.wygateway.bean.MeshSetParametersBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.MeshDataSetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙 Mesh 设备的参数设置界面，由设备设置界面在密码校验通过后打开：设备的每个参数一行（名称、启用、取值滑块），
 * 保存时把全部参数（sid、value、enabled）交给服务器。
 */
public class MeshDataSettingActivity extends BaseActivity {
    /**
     * The extra keys are private, so callers must build the intent with createStartIntent.
     */
    private final static String DATA_MESH_MAC = "data_mesh_mac";
    private final static String DATA_MESH_DEVICE_CATEGORY = "data_mesh_device_category";
    private final static String DATA_MESH_ADDRESS = "data_mesh_address";

    /**
     * Holds one bean per shown row, in row order; the whole list is serialized on save, changed or
     * not.
     */
    private final List<MeshSetParametersBean> parameters = new ArrayList<>();
    private String mCategory;
    private String mDevNo;

    public static Intent createStartIntent(Context context, String mac, String category, int meshAddress) {
        Intent intent = new Intent(context, MeshDataSettingActivity.class);
        intent.putExtra(DATA_MESH_MAC, mac);
        intent.putExtra(DATA_MESH_DEVICE_CATEGORY, category);
        intent.putExtra(DATA_MESH_ADDRESS, meshAddress);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meshdatasetting;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(R.string.mesh_parameter_set);
        titleBar.titleRight.setText(R.string.save);
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mCategory = getIntent().getStringExtra(DATA_MESH_DEVICE_CATEGORY);
        // Drops the colons, e.g. "AA:BB:CC" becomes "AABBCC". A missing mac extra makes replace
        // throw.
        mDevNo = getIntent().getStringExtra(DATA_MESH_MAC).replace(":", "");
        RetrofitManager.getInstance().getMeshDeviceData(mCategory, mDevNo).enqueue(new MyCallback<HttpMeshDataBean>() {
            @Override
            public void onSuccess(HttpMeshDataBean result) {
                // Flattens the three levels of the reply into one list of rows, group by group.
                for (HttpMeshDataBean.DataBean group : result.getData()) {
                    for (HttpMeshDataBean.DataBean.ItemsBeanX part : group.getItems()) {
                        for (HttpMeshDataBean.DataBean.ItemsBeanX.ItemsBean item : part.getItems()) {
                            addParameter(item);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Creates the bean and its row together. The row's listener writes into that same bean, which
     * is how edits reach the save request.
     */
    private void addParameter(HttpMeshDataBean.DataBean.ItemsBeanX.ItemsBean item) {
        MeshSetParametersBean parameter = new MeshSetParametersBean();
        parameter.setSid(item.getSid());
        parameter.setValue(item.getValue());
        parameter.setEnabled(item.isEnabled());
        parameters.add(parameter);

        MeshDataSetView view = new MeshDataSetView(this);
        view.setName(item.getItemCN());
        // A slider appears only when max is above min; an equal or reversed range shows the row
        // without a slider.
        if (item.getMax() > item.getMin()) {
            view.setUnit(item.getUnit() == null ? "" : item.getUnit());
            // A scale of 0 or below is raised to 1, e.g. -2 becomes 1.
            view.setScale(Math.max(1, item.getScale()));
            view.setMinValue(item.getMin());
            view.setMaxValue(item.getMax());
            view.setCurrentValue(item.getValue());
        } else {
            view.setNoSlider(true);
        }
        view.setViewEnable(item.isEnabled());
        view.setOnChangeListener(new MeshDataSetView.OnChangeListener() {
            @Override
            public void onCurrentValueChange(int value) {
                // Stores the slider value into the bean captured for this row only.
                parameter.setValue(value);
            }

            @Override
            public void onEnableChange(boolean enable) {
                parameter.setEnabled(enable);
            }
        });
        ((LinearLayout) findViewById(R.id.meshDataSettingList)).addView(view);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Only the save button in the title bar sends; other clicks stop here.
        if (v.getId() != R.id.title_right) {
            return;
        }
        // The dialog is hidden again in onComplete.
        showLoaddialog();
        RetrofitManager.getInstance().setMeshParam(mCategory, mDevNo, PostBody.toBody(JsonUtils.parseBeantojson(parameters))).enqueue(new MyCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean result) {
                UIUtils.showToast("保存成功");
                // The screen closes only on success; on failure it stays open with the edits kept,
                // so saving can be retried.
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast("保存失败:" + msg);
            }

            @Override
            public void onComplete() {
                hideLoaddialog();
            }
        });
    }
}
