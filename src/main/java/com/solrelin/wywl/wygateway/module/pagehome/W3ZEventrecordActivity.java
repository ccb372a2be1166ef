/*
 * Lists a device's event log one day at a time, paged through the presenter's directcurrentlog
 * request, for any day from today back to 30 days earlier. day holds the offset from today, and
 * the before and next arrows move it, reset pageIndex to 1, clear the list and fetch page 1 for
 * the new date. Loading more advances pageIndex, and pull-to-refresh reloads page 1 only when
 * today is shown. onSuccess with code 215 replaces the rows for page 1 and adds them for later
 * pages. Failures roll back the page counter, and both callbacks switch between the empty view and
 * the data view.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.W3ZDirecturentLogBean;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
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
 * 事件记录
 */
public class W3ZEventrecordActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.iv_befor)
    ImageView ivBefor;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private VaryViewHelper varyViewHelper;
    /**
     * Backing list handed to the adapter when it is built.
     */
    private List<W3ZDirecturentLogBean.DataBean> mDatas = new ArrayList<>();
    private CommonRecyclerViewAdapter<W3ZDirecturentLogBean.DataBean> adapter;
    /**
     * Entries per page; pageIndex is 1-based and shared by refresh, load more and day changes.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    public int deletePosition;
    private String devno, category;
    /**
     * Date string sent with every request; set first in initView, then replaced by the arrow
     * handlers.
     */
    private String date;
    /**
     * Offset in days from today, kept between -30 and 0 by the arrow handlers.
     */
    private int day;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_history_recycleview_refresh;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        titleBar.titleMiddle.setText("事件记录");
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this,
                lvListview,
                null); //空白页
        initAdapter();
        setRefresh();
    }

    @Override
    protected void initView() {
        date = TimeUtil.getTimeYMD();
        tvTime.setText(TimeUtil.getcurrentTime2());
        // The screen starts on today, so the next arrow is dimmed and disabled.
        ivNext.setAlpha(0.3f);
        ivNext.setEnabled(false);
        ivBefor.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // Going back: e.g. from day -29 one tap sets day -30, loads that date and then
            // disables this arrow; at -30 further taps change nothing.
            case R.id.iv_befor:
                pageIndex = 1;
                ivNext.setAlpha(1f);
                ivNext.setEnabled(true);
                if (day > -30) {
                    day--;
                    String afterDaysTime = TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), day);
                    date = afterDaysTime;
                    tvTime.setText(afterDaysTime);
                    // Clears the old day's rows before the request, so they never show under the
                    // new date.
                    adapter.refreshDatas(new ArrayList<W3ZDirecturentLogBean.DataBean>(), true);
                    myPresenter.directcurrentlog(devno, date, pageIndex, pageSize);
                }
                if (day <= -30) {
                    ivBefor.setAlpha(0.3f);
                    ivBefor.setEnabled(false);
                } else {
                    ivBefor.setAlpha(1f);
                    ivBefor.setEnabled(true);
                }
                break;
            // Going forward mirrors going back and stops at 0, where the next arrow is disabled.
            case R.id.iv_next:
                pageIndex = 1;
                ivBefor.setAlpha(1f);
                ivBefor.setEnabled(true);
                if (day < 0) {
                    day++;
                    // The date is computed each time from today's string plus the offset, not from
                    // the date shown before.
                    String afterDaysTime = TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), day);
                    date = afterDaysTime;
                    tvTime.setText(afterDaysTime);
                    adapter.refreshDatas(new ArrayList<W3ZDirecturentLogBean.DataBean>(), true);
                    myPresenter.directcurrentlog(devno, date, pageIndex, pageSize);
                }
                if (day >= 0) {
                    ivNext.setAlpha(0.3f);
                    ivNext.setEnabled(false);
                } else {
                    ivNext.setAlpha(1f);
                    ivNext.setEnabled(true);
                }
                break;
        }
    }

    private void initAdapter() {
        adapter = new CommonRecyclerViewAdapter<W3ZDirecturentLogBean.DataBean>(this, mDatas) {
            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_mccb_sydlcx;
            }

            private RelativeLayout rt_5;

            @Override
            public void convert(CommonRecyclerViewHolder holder, W3ZDirecturentLogBean.DataBean object, int position) {
                //事件记录
                holder.setText(R.id.tv_1, "操作事件");
                holder.setText(R.id.tv_11, object.getEventName());
                holder.setText(R.id.tv_2, "运营商");
                holder.setText(R.id.tv_22, object.getOperator());
                holder.setText(R.id.tv_3, "操作时间");
                holder.setText(R.id.tv_33, object.getTime());
                holder.setText(R.id.tv_4, "操作账号");
                holder.setText(R.id.tv_44, object.getUserName());
                holder.setText(R.id.tv_5, "操作昵称");
                holder.setText(R.id.tv_55, object.getUserNickName());
                // The row layout's fifth line is made visible on this screen to hold the nickname.
                rt_5 = holder.getView(R.id.rt_5);
                rt_5.setVisibility(View.VISIBLE);

            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lvListview.setLayoutManager(linearLayoutManager);
        lvListview.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        lvListview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 仅在列表滚动到顶部时允许下拉刷新
                swipRefresh.setCanRefresh(recyclerView.getChildCount() == 0
                        || recyclerView.getChildAt(0).getTop() >= 0);
            }
        });
        // varyViewHelper must already exist here, which is why initData creates it before calling
        // this method.
        varyViewHelper.setUpText("暂无历史记录");
        // First request: page 1 for the current date.
        myPresenter.directcurrentlog(devno, date, pageIndex, pageSize);
    }

    private void setRefresh() {
        // Shows the refresh spinner until hideLoading stops it when the first request finishes.
        swipRefresh.setRefreshing(true);
        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 only when the shown date equals today's string; for older
                // days it just stops the spinner.
                if (date.equals(TimeUtil.getcurrentTime2())) {
                    pageIndex = 1;
                    myPresenter.directcurrentlog(devno, date, pageIndex, pageSize);
                } else {
                    swipRefresh.setRefreshing(false);
                }
            }
        });
        adapter.setLoadMore(true);
        adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // The page is advanced before the request, and onfailed undoes it so a failed page
                // is asked for again.
                pageIndex = pageIndex + 1;
                myPresenter.directcurrentlog(devno, date, pageIndex, pageSize);
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh spinner whenever the presenter finishes a request.
        swipRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess(int code, Object result) {
        switch (code) {
            case 215:
                W3ZDirecturentLogBean diectcurrentlogBean = (W3ZDirecturentLogBean) result;
                // The flag is true only for page 1, so the first page replaces the rows and later
                // pages are added to them.
                adapter.refreshDatas(diectcurrentlogBean.getData(), pageIndex == 1 ? true : false);
                // The empty view is chosen from the adapter's total after merging, not from this
                // page alone.
                if (adapter.getItemCount() == 0) {
                    varyViewHelper.showEmptyView();
                } else {
                    varyViewHelper.showDataView();
                }
                break;
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        UIUtils.showToast(msg);
        // E.g. a failed load of page 3 sets pageIndex back to 2, so the next load more asks for
        // page 3 again; page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        if (adapter.getItemCount() == 0) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();
        }
    }
}
