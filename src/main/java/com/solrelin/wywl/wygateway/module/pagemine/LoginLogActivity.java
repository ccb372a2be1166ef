/*
 * Shows a paged list of login log entries fetched through
 * AuthorizationPresenter.loginlog(pageIndex, pageSize), with pull-to-refresh and load-more.
 * pageIndex is shared state: the first request and the day buttons use page 1, load-more
 * increments it, and onfailed steps it back after a failed later page. onSuccess fills the adapter
 * and switches VaryViewHelper between empty and data views. Tapping an entry opens
 * LoginLogDetailActivity with that entry as JSON, and a hidden day row moves a day offset between
 * -30 and 0.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.LoginLogBean;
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
 * 登录日志
 */
public class LoginLogActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {
    @BindView(R.id.iv_befor)
    ImageView ivBefor;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.lt_time)
    LinearLayout ltTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    private VaryViewHelper varyViewHelper;
    private CommonRecyclerViewAdapter<LoginLogBean.DataBean> adapter;
    private List<LoginLogBean.DataBean> mDatas = new ArrayList<>();
    public int deletePosition;
    private String title;
    /**
     * Each request asks for 20 entries.
     */
    private int pageSize = 20;
    private int pageIndex = 1;

    /**
     * Offset in days from today; the day buttons keep it between -30 and 0.
     */
    private int day;
    private String date;


    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        titleBar.titleMiddle.setText(title);
        // The helper is created before initAdapter, which sets its empty-view text.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);

        initAdapter();
        myPresenter.loginlog(pageIndex, pageSize);
        setRefresh();

    }

    private void initAdapter() {
        // The adapter shares mDatas and inflates item_loginlog for every row.
        adapter = new CommonRecyclerViewAdapter<LoginLogBean.DataBean>(LoginLogActivity.this, mDatas) {

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_loginlog;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, LoginLogBean.DataBean dataBean, int position) {

                // The title joins login type and client type with a dash. The time is treated as
                // seconds and scaled to milliseconds; the long literal makes the product long,
                // since a value near 1,700,000,000 times 1000 exceeds int range.
                holder.setText(R.id.tv_title, dataBean.getLoginType() + "-" + dataBean.getClientType());
                holder.setText(R.id.tv_content, "登录时间:" + TimeUtil.getTimeYMDHMS(dataBean.getTime() * 1000l));
            }

        };

        LinearLayoutManager manager = new LinearLayoutManager(this);
        lvListview.setLayoutManager(manager);
        lvListview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, UIUtils.dip2px(10)));
        lvListview.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(LoginLogActivity.this, LoginLogDetailActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("data", JsonUtils.parseBeantojson(adapter.getItem(position)));
                UIUtils.startActivity(intent);
            }

        });

        lvListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh is allowed only when the list has no children or the first
                // attached child's top is not above the list, so a pull mid-list scrolls instead
                // of refreshing.
                swipRefresh.setCanRefresh(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
            }
        });


        varyViewHelper.setUpText("暂无数据");
    }

    private void setRefresh() {

        // Shows the spinner at once for the request sent in initData; hideLoading turns it off.
        swipRefresh.setRefreshing(true);
        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 only when date equals the string from getcurrentTime2;
                // otherwise it just stops the spinner.
                if (date.equals(TimeUtil.getcurrentTime2())) {
                    pageIndex = 1;
                    myPresenter.loginlog(pageIndex, pageSize);
                } else {

                    swipRefresh.setRefreshing(false);
                }


            }
        });


        adapter.setLoadMore(true);
        adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // pageIndex is raised before the request; if that request fails, onfailed lowers
                // it again, so from page 3 a failed load asks for page 4 again next time.
                pageIndex += 1;
                myPresenter.loginlog(pageIndex, pageSize);

            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_history_recycleview_refresh;
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }


    @Override
    protected void initView() {
        date = TimeUtil.getTimeYMD();

        tvTime.setText(TimeUtil.getcurrentTime2());
        // Day 0 is today, so there is no later day: the next button starts faded and disabled.
        ivNext.setAlpha(0.3f);
        ivNext.setEnabled(false);

        ivBefor.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ltTime.setVisibility(View.GONE);


    }

    @Override
    public void showLoading() {


    }

    @Override
    public void hideLoading() {
        swipRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestCode, Object baseBean) {
        if (requestCode == 223) {
            LoginLogBean logBean = (LoginLogBean) baseBean;
            // Both sides of the first argument pass the same list; only the flag differs, and it
            // is true only for page 1.
            adapter.refreshDatas(pageIndex == 1 ? logBean.getData() : logBean.getData(), pageIndex == 1 ? true : false);
            if (adapter.getItemCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();

            }


        }
    }

    @Override
    public void onfailed(int requestCode, String errorMessage) {
        UIUtils.showToast(errorMessage);
        // The guard keeps pageIndex at 1 or more, since only a failed later page is stepped back.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        if (adapter.getItemCount() == 0) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();

        }

    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.iv_befor:

                pageIndex = 1;

                ivNext.setAlpha(1.0f);
                ivNext.setEnabled(true);


                // Each tap moves one day back while day is above -30, e.g. day 0 becomes -1, date
                // is today minus one, the label is updated, and page 1 is requested. At -30 the
                // button is faded and disabled. The next button is enabled again because a later
                // day now exists.
                if (day > -30) {
                    day = day - 1;
                    date = TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), day);
                    tvTime.setText(date);
                    myPresenter.loginlog(pageIndex, pageSize);

                }
                if (day <= -30) {
                    ivBefor.setAlpha(0.3f);
                    ivBefor.setEnabled(false);
                } else {
                    ivBefor.setAlpha(1.0f);
                    ivBefor.setEnabled(true);
                }


                break;


            case R.id.iv_next:

                pageIndex = 1;


                ivBefor.setAlpha(1.0f);
                ivBefor.setEnabled(true);

                // Moves one day forward while day is below 0, e.g. -1 becomes 0. At 0 the next
                // button is faded and disabled. The back button is enabled again because an
                // earlier day exists.
                if (day < 0) {
                    day = day + 1;
                    date = TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), day);
                    tvTime.setText(date);
                    myPresenter.loginlog(pageIndex, pageSize);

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


}
