/*
 * Shows one log entry as a list of label and value rows. initData reads a JSON string extra "data"
 * and an int extra "type", and parses the JSON into the bean class for that type. It then adds
 * DetailLog rows to mDatas in a fixed order and only afterwards calls initAdapter, which builds
 * the adapter over that list and attaches it to the RecyclerView. The presenter is created through
 * initPresenter, but this screen sends it no requests; of the callbacks, only onfailed does
 * anything, by showing a toast.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.DetailLog;
import com.solrelin.wywl.wygateway.bean.LoginLogBean;
import com.solrelin.wywl.wygateway.bean.OperationBeanNew;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志详情
 */
public class LoginLogDetailActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View {
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    /**
     * Rows shown on screen; the adapter is built from this list in initAdapter, after every row
     * for the chosen type has been added.
     */
    private List<DetailLog> mDatas = new ArrayList<>();
    private CommonRecyclerViewAdapter<DetailLog> adapter;
    public int deletePosition;

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_logdetail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Both extras come from the starting Intent; a missing "type" defaults to 0, which selects
        // the login log layout.
        titleBar.titleMiddle.setText("日志详情");
        String data = getIntent().getStringExtra("data");
        int type = getIntent().getIntExtra("type", 0);

        // Type 0 gives six login rows, type 1 six operation rows, and type 2 four device rows; any
        // other value adds nothing, so the list shows no rows.
        if (type == 0) {//登录日志
            LoginLogBean.DataBean dataBean = JsonUtils.parseJsonToBean(data, LoginLogBean.DataBean.class);
            DetailLog dType = new DetailLog("登录账号:", dataBean.getUserName());
            // The stored time is treated as seconds and scaled to milliseconds for the formatter;
            // the L suffix forces long arithmetic, so an int such as 1600000000 becomes
            // 1600000000000 ms without overflowing.
            DetailLog dTime = new DetailLog("登录时间:", TimeUtil.getTimeYMDHMS(dataBean.getTime() * 1000L));
            DetailLog dType1 = new DetailLog("登录方式:", dataBean.getLoginType());
            DetailLog dstution = new DetailLog("登录平台:", dataBean.getClientType());
            DetailLog dtype = new DetailLog("登录渠道:", dataBean.getClientInfo());
            DetailLog dLastOffLine = new DetailLog("登录IP:", dataBean.getClientIP());
            mDatas.add(dType);
            mDatas.add(dTime);
            mDatas.add(dType1);
            mDatas.add(dstution);
            mDatas.add(dtype);
            mDatas.add(dLastOffLine);
        } else if (type == 1) {
            // Types 1 and 2 parse the same bean class but read different fields: type 1 shows the
            // operator, the operation type and the content, while type 2 shows the device state
            // and the change time.
            OperationBeanNew.DataBean dataBean = JsonUtils.parseJsonToBean(data, OperationBeanNew.DataBean.class);
            DetailLog dType = new DetailLog("操作账号:", dataBean.getUser());
            DetailLog dTime = new DetailLog("操作时间:", TimeUtil.getTimeYMDHMS(dataBean.getTime() * 1000L));
            DetailLog dstution = new DetailLog("操作设备:", dataBean.getDevName());
            DetailLog dtype = new DetailLog("设备位置:", dataBean.getRoomName());
            DetailLog dState = new DetailLog("操作类型:", dataBean.getOperationType());
            DetailLog dSetting = new DetailLog("操作内容:", dataBean.getContent());
            mDatas.add(dType);
            mDatas.add(dTime);
            mDatas.add(dstution);
            mDatas.add(dtype);
            mDatas.add(dState);
            mDatas.add(dSetting);
        } else if (type == 2) {
            //设备log
            OperationBeanNew.DataBean dataBean = JsonUtils.parseJsonToBean(data, OperationBeanNew.DataBean.class);
            DetailLog dType = new DetailLog("设备名称:", dataBean.getDevName());
            DetailLog dButton = new DetailLog("设备位置:", dataBean.getRoomName());
            DetailLog dState = new DetailLog("设备状态:", dataBean.getState());
            DetailLog dSetting = new DetailLog("变化时间:", TimeUtil.getTimeYMDHMS(dataBean.getTime() * 1000L));
            mDatas.add(dType);
            mDatas.add(dButton);
            mDatas.add(dState);
            mDatas.add(dSetting);
        }
        // Called after the branch, so the adapter is built over the finished rows.
        initAdapter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int function, Object data) {

    }

    @Override
    public void onfailed(int function, String msg) {
        // The only callback with behaviour; it shows the presenter's failure message as a toast.
        UIUtils.showToast(msg);
    }

    private void initAdapter() {
        // Each row binds the title and content of one DetailLog into the same item layout,
        // whatever the view type.
        adapter = new CommonRecyclerViewAdapter<DetailLog>(this, mDatas) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DetailLog data, int position) {
                holder.setText(R.id.tv_title, data.getTitle());
                holder.setText(R.id.tv_content, data.getContent());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_logdetail;
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvListview.setLayoutManager(layoutManager);
        // Adds a divider between rows whose size is 1 dip converted to pixels for the current
        // screen density.
        lvListview.addItemDecoration(new DividerItemDecoration(this, 1, UIUtils.dip2px(1)));
        lvListview.setAdapter(adapter);
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }
}
