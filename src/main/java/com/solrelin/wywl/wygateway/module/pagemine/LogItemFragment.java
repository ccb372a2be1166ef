/*
 * Pages the current home's operation log into a pull-to-refresh list. pageIndex is the shared
 * cursor: refresh resets it to 1, load-more increments it, and load() sends it with pageSize to
 * the presenter. An answer with request code 224 fills the adapter, passing pageIndex == 1 as
 * refreshDatas' flag. A failure steps the cursor back so the same page is asked for again. After
 * either outcome, showList picks between the empty view and the list. Tapping a row opens the
 * detail screen with that row's JSON.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.OperationBeanNew;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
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

/**
 * 消息中心的“日志”tab: the current home's operation log, newest first, paged from 1.
 */
public class LogItemFragment extends BaseMVPFragment<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View {

    private PulltoRefreshview swipRefresh;
    private CommonRecyclerViewAdapter<OperationBeanNew.DataBean> adapter;
    private VaryViewHelper varyViewHelper;
    /**
     * One-based page cursor. It moves before the answer arrives, and onfailed undoes the move.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_notifyalarmfragment;
    }

    @Override
    protected void initView() {
        RecyclerView lvListview = findViewById(R.id.lv_listview);
        swipRefresh = findViewById(R.id.swip_refresh);
        // Wraps the list so the empty view, with the text 暂无日志, can be swapped in for it.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(), lvListview, null);
        varyViewHelper.setUpText("暂无日志");
        adapter = new CommonRecyclerViewAdapter<OperationBeanNew.DataBean>(getActivity(), new ArrayList<>()) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, OperationBeanNew.DataBean item, int position) {
                holder.setText(R.id.tv_title, item.getOperationType() + "-" + item.getDevName());
                // The time is in seconds; the long multiplier gives milliseconds without int
                // overflow.
                holder.setText(R.id.tv_content, "操作时间:" + TimeUtil.getTimeYMDHMS(item.getTime() * 1000L));
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_loginlog;
            }
        };
        lvListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Divider with a 10 dp value converted to pixels.
        lvListview.addItemDecoration(new DividerItemDecoration(getActivity(), 1, UIUtils.dip2px(10)));
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), LoginLogDetailActivity.class);
                // Type 1 with the tapped row serialized as JSON.
                intent.putExtra("type", 1);
                intent.putExtra("data", JsonUtils.parseBeantojson(adapter.getItem(position)));
                UIUtils.startActivity(intent);
            }
        });
        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so a refresh always fetches the first page.
                pageIndex = 1;
                load();
            }
        });
        adapter.setLoadMore(true);
        adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // Advances before the request; if it fails, onfailed steps back.
                pageIndex++;
                load();
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the spinner for the first load; hideLoading clears it.
        swipRefresh.setRefreshing(true);
        load();
    }

    private void load() {
        // Reads HOOMID on every call, so a change of home applies from the next load.
        myPresenter.operation(pageIndex, pageSize, HomePageFragment.HOOMID, null, null, null);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Also ends a pull-to-refresh started by the user.
        swipRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // 224 is the code for the operation log answer.
        if (requestCode == 224) {
            // On page 1 the flag is true; on later pages it is false.
            adapter.refreshDatas(((OperationBeanNew) data).getData(), pageIndex == 1);
            showList();
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // For example, load-more moves the cursor from 1 to 2. If that fails it returns to 1, so
        // the next load-more asks for page 2 again. Page 1 never drops to 0.
        if (pageIndex > 1) {
            pageIndex--;
        }
        UIUtils.showToast(msg);
        // Runs even on failure, so a failed first load shows the empty view.
        showList();
    }

    /**
     * The empty view while nothing is loaded, the list otherwise.
     */
    private void showList() {
        if (adapter.getItemCount() == 0) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();
        }
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }
}
