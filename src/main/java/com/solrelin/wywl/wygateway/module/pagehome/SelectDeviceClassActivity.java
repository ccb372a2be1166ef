package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.GridView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.SelectDeviceClassBean;
import com.solrelin.wywl.wygateway.httpretrofit.LoadingCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 选择设备图标，带 icon、category、protoInfo 打开，列出该类设备可用的图标
 * (GET /v3/Products/typeicons/{category}[/proto/{protoInfo}])，点选后以 icon、devTag 返回。
 */
public class SelectDeviceClassActivity extends BaseActivity {
    private CommonAdapter<SelectDeviceClassBean.DataBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectdeviceclass;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择图标");
        String current = getIntent().getStringExtra("icon");
        GridView gridView = findViewById(R.id.gv_gridview);
        adapter = new CommonAdapter<SelectDeviceClassBean.DataBean>(this, new ArrayList<>(), R.layout.item_selectdeviceclass) {
            @Override
            public void convert(ViewHolder holder, SelectDeviceClassBean.DataBean item, int position) {
                holder.setImageByUrl(R.id.iv_icon, item.getIcon());
                holder.setText(R.id.tv_name, item.getIcon().equals(current) ? item.getDevTag() + " ✓" : item.getDevTag());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            SelectDeviceClassBean.DataBean item = adapter.getItem(position);
            setResult(RESULT_OK, new Intent().putExtra("icon", item.getIcon()).putExtra("devTag", item.getDevTag()));
            finish();
        });
    }

    @Override
    protected void initData() {
        String category = getIntent().getStringExtra("category");
        String protoInfo = getIntent().getStringExtra("protoInfo");
        Call<SelectDeviceClassBean> call = TextUtils.isEmpty(protoInfo)
                ? RetrofitManager.getInstance().productsTypeicons(category)
                : RetrofitManager.getInstance().productsTypeicons2(category, protoInfo);
        call.enqueue(new LoadingCallback<SelectDeviceClassBean>(this) {
            @Override
            public void onSuccess(SelectDeviceClassBean bean) {
                adapter.reloadListView(bean.getData(), true);
            }
        });
    }
}
