/*
 * Lists one device's log for a single day, 20 rows per page. When the "type" extra is 1 it
 * requests operation records; any other value requests device-state records. Both requests go
 * through the presenter using the shared pageIndex, date and devno. The previous and next arrows
 * move day between -180 and 0 and restart at page 1. Pull-to-refresh reloads page 1, and load-more
 * asks for the next page. Tag-224 results update the adapter and switch between the empty view and
 * the data view. Tapping a row opens LoginLogDetailActivity with that row as JSON.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.OperationBeanNew;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备具体日志
 */
public class DeviceDayLogActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {

    @BindView(R.id.iv_befor)
    ImageView ivBefor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    private String title;
    /**
     * 1 selects operation records and "operation type-device name" rows. Any other value selects
     * state records with "device name-state" rows.
     */
    private int type;
    private List<OperationBeanNew.DataBean> mDatas = new ArrayList<>();
    private CommonRecyclerViewAdapter<OperationBeanNew.DataBean> adapter;
    private int pageSize = 20;
    /**
     * 1-based page number shared by refresh, load-more and the day arrows.
     */
    private int pageIndex = 1;
    private String devno;
    private String date;
    private VaryViewHelper varyViewHelper;
    /**
     * Offset in days from TimeUtil.getcurrentTime2(), kept between -180 and 0. At 0 the next arrow
     * is disabled.
     */
    private int day;
    public int deletePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_history_recycleview_refresh;
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        devno = getIntent().getStringExtra("devno");
        type = getIntent().getIntExtra("type", 0);
        titleBar.titleMiddle.setText(title);
        // Switches the list area between the empty view and the data view.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);
        initAdapter();
        getHttp();
        setRefresh();

    }

    private void getHttp() {
        // Reads date, which initView sets, so both requests filter by the day on screen.
        if (type == 1) {
            myPresenter.operation(pageIndex, pageSize, HomePageFragment.HOOMID, date, null, devno);
        } else {
            myPresenter.devicestate(pageIndex, pageSize, HomePageFragment.HOOMID, date, null, devno);
        }
    }

    @Override
    protected void initView() {
        date = TimeUtil.getTimeYMD();
        tvTime.setText(TimeUtil.getcurrentTime2());
        // The next arrow starts disabled because day starts at 0 and cannot go above it.
        ivNext.setAlpha(0.3f);
        ivNext.setEnabled(false);
        ivBefor.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new CommonRecyclerViewAdapter<OperationBeanNew.DataBean>(this, mDatas) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, OperationBeanNew.DataBean item, int position) {
                if (type == 1) {
                    holder.setText(R.id.tv_title, item.getOperationType() + "-" + item.getDevName());
                    // Times are in seconds; multiplying by 1000L keeps the product in long
                    // arithmetic, so 90 becomes 90000 ms.
                    holder.setText(R.id.tv_content, "操作时间:" + TimeUtil.getTimeYMDHMS(item.getTime() * 1000L));
                } else {
                    holder.setText(R.id.tv_title, item.getDevName() + "-" + item.getState());
                    holder.setText(R.id.tv_content, "变化时间:" + TimeUtil.getTimeYMDHMS(item.getTime() * 1000L));
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_loginlog;
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        lvListview.setLayoutManager(mLayoutManager);
        lvListview.addItemDecoration(new DividerItemDecoration(
                this, 1, UIUtils.dip2px(10)));
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DeviceDayLogActivity.this, LoginLogDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("data", JsonUtils.parseBeantojson(adapter.getItem(position)));
                UIUtils.startActivity(intent);
            }
        });
        lvListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refresh is allowed only when the list is empty or its first attached row's top
                // is at or below the list top. A pull in the middle of a scroll therefore does not
                // refresh.
                swipRefresh.setCanRefresh(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
            }
        });
        varyViewHelper.setUpText("暂无数据");


    }

    private void setRefresh() {
        // Shows the refresh indicator for the first request; hideLoading turns it off.
        swipRefresh.setRefreshing(true);
        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                /**
                 * 刷新就是当天刷新
                 */
                if (date.equals(TimeUtil.getcurrentTime2())) {
                    pageIndex = 1;
                    getHttp();
                } else {
                    swipRefresh.setRefreshing(false);
                }

            }
        });
        adapter.setLoadMore(true);
        adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // pageIndex is raised before the request; onfailed lowers it again if the request
                // fails.
                pageIndex++;
                getHttp();
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_befor:    //选择前一天
                pageIndex = 1;
                ivNext.setAlpha(1.0f);
                ivNext.setEnabled(true);
                // For example, day 0 becomes -1 and date becomes one day before. The list is
                // cleared and page 1 is requested. At -180 a click sends no request and the arrow
                // turns off.
                if (day > -180) {
                    day--;
                    date = TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), day);
                    tvTime.setText(date);
                    adapter.refreshDatas(new ArrayList<OperationBeanNew.DataBean>(), true);
                    getHttp();
                }
                if (day <= -180) {
                    ivBefor.setAlpha(0.3f);
                    ivBefor.setEnabled(false);
                } else {
                    ivBefor.setAlpha(1.0f);
                    ivBefor.setEnabled(true);
                }
                break;
            case R.id.iv_next:   //选择后一天
                pageIndex = 1;
                ivBefor.setAlpha(1.0f);
                ivBefor.setEnabled(true);
                // Steps forward one day in the same way. When day returns to 0, the next arrow
                // turns off.
                if (day < 0) {
                    day++;
                    date = TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), day);
                    tvTime.setText(date);
                    adapter.refreshDatas(new ArrayList<OperationBeanNew.DataBean>(), true);
                    getHttp();
                }
                if (day >= 0) {
                    ivNext.setAlpha(0.3f);
                    ivNext.setEnabled(false);
                } else {
                    ivNext.setAlpha(1.0f);
                    ivNext.setEnabled(true);
                }
                break;
        }
    }


    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The refresh indicator stops whenever the presenter reports that loading has ended.
        swipRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess(int tag, Object obj) {
        if (tag == 224) {
            OperationBeanNew beanlist = (OperationBeanNew) obj;
            // The second argument is true only for page 1.
            adapter.refreshDatas(pageIndex == 1 ? beanlist.getData() : beanlist.getData(), pageIndex == 1);
            if (adapter.getItemCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }
        }
    }

    /**
     * A failure gives back the page that load-more advanced, keeps the rows already shown and
     * shows the empty view only when there are none.
     */
    @Override
    public void onfailed(int tag, String str) {
        // Shows the presenter's message as a toast.
        UIUtils.showToast(str);
        // For example, if load-more raised pageIndex from 2 to 3 and that request failed, it goes
        // back to 2 so the next load-more asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (adapter.getItemCount() == 0) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();
        }
    }
}
