/*
 * Shows a grid of icons for a device category and returns the tapped one. initView hands the icons
 * list itself to the adapter, so initData's callback only refills that list and notifies the
 * adapter. The tap handler reads from the same list by position. The request is productsTypeicons,
 * or productsTypeicons2 when protoInfo is given.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.GridView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.SelectDeviceClassBean;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备图标，带 icon、category、protoInfo 打开：该类型（有 protoInfo 时按它细分）可用的图标，结果以 icon、devTag 返回。
 */
public class SelectDeviceClassActivity extends BaseActivity {
    /**
     * Backing list shared by the adapter and the tap handler; empty until the reply arrives.
     */
    private final List<SelectDeviceClassBean.DataBean> icons = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectdeviceclass;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择图标");
        String current = getIntent().getStringExtra("icon");
        GridView grid = findViewById(R.id.grid_view);
        grid.setAdapter(new CommonAdapter<SelectDeviceClassBean.DataBean>(this, icons, R.layout.item_adddevice3) {
            @Override
            public void convert(ViewHolder holder, SelectDeviceClassBean.DataBean item, int position) {
                holder.setImageByUrl(R.id.iv_image, item.getIcon());
                // The icon whose url equals the icon extra gets " ✓" after its tag, marking the
                // current choice.
                holder.setText(R.id.tv_name, item.getIcon().equals(current) ? item.getDevTag() + " ✓" : item.getDevTag());
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Returns both the icon url and the devTag of the tapped position.
            setResult(RESULT_OK, new Intent().putExtra("icon", icons.get(position).getIcon()).putExtra("devTag", icons.get(position).getDevTag()));
            finish();
        });
    }

    @Override
    protected void initData() {
        String category = getIntent().getStringExtra("category");
        // A missing or empty protoInfo selects the category-only request.
        String protoInfo = getIntent().getStringExtra("protoInfo");
        (TextUtils.isEmpty(protoInfo) ? RetrofitManager.getInstance().productsTypeicons(category)
                : RetrofitManager.getInstance().productsTypeicons2(category, protoInfo)).enqueue(new MyCallback<SelectDeviceClassBean>() {
            @Override
            public void onSuccess(SelectDeviceClassBean bean) {
                // Clearing first makes a later reply replace the grid rather than append to it;
                // null data leaves the grid empty.
                icons.clear();
                if (bean.getData() != null) {
                    icons.addAll(bean.getData());
                }
                ((CommonAdapter<?>) ((GridView) findViewById(R.id.grid_view)).getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            // Nothing happens on completion; unlike the log screen, no empty page is shown.
            @Override
            public void onComplete() {
            }
        });
    }
}
