/*
 * Lists the clients that have logged into the account. initData first builds an empty adapter and
 * attaches it to the list. It then requests accountDevices. The response, typed only as Object, is
 * re-serialized to JSON and parsed as LoginLogBean before it fills the list. Each row shows client
 * type, client info and the latest login time. No empty view is shown when the list comes back
 * empty.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.LoginLogBean;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.httpretrofit.ToastCallback;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 登录过本账号的设备: one row a client, with its latest login (rows read as login log rows).
 */
public class DevicesLoginManageActivity extends BaseActivity {

    /**
     * Created in initData before the request, so the callback always finds it set.
     */
    private CommonRecyclerViewAdapter<LoginLogBean.DataBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_refresh;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("登录设备管理");
    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerViewAdapter<LoginLogBean.DataBean>(this, new ArrayList<>()) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, LoginLogBean.DataBean item, int position) {
                // The title joins type and info with a hyphen.
                holder.setText(R.id.tv_title, item.getClientType() + "-" + item.getClientInfo());
                // The time is in seconds; the long 1000L multiplier gives milliseconds without int
                // overflow. For example, 3,000,000 s × 1000 = 3×10⁹, beyond the int range.
                holder.setText(R.id.tv_content, "最近登录:" + TimeUtil.getTimeYMDHMS(item.getTime() * 1000L));
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_loginlog;
            }
        };
        RecyclerView lvListview = findViewById(R.id.lv_listview);
        lvListview.setLayoutManager(new LinearLayoutManager(this));
        lvListview.addItemDecoration(new DividerItemDecoration(this, 1));
        lvListview.setAdapter(adapter);
        RetrofitManager.getInstance().accountDevices().enqueue(new ToastCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The callback's result is untyped, so it goes out to JSON and back in as
                // LoginLogBean. The second argument true is the same flag LogItemFragment passes
                // for its first page.
                adapter.refreshDatas(JsonUtils.parseJsonToBean(JsonUtils.parseBeantojson(result), LoginLogBean.class).getData(), true);
            }
        });
    }
}
