/*
 * Shows the current home's notifications in a pull-to-refresh RecyclerView backed by
 * HomeDataPresenter. Each resume and each pull-down calls the presenter's notifications(). The
 * result comes back through onSuccess or onfailed, which fill the adapter and switch the helper
 * between the list and an empty view. Tapping a row opens a screen chosen by the notification's
 * type string. onResume and both callbacks rely on the adapter and helper that initView builds.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.NotificationData;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class NotifyItemFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {



    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;

    public boolean isResume;
    public int deletePosition;

    /**
     * Typed adapter created in setAdapter; its item count decides between the empty view and the
     * data view.
     */
    private CommonRecyclerViewAdapter<NotificationData.DataBean> adapter;
    /**
     * Backing list handed to the adapter when it is constructed.
     */
    private List<NotificationData.DataBean> mDatas = new ArrayList<>();

    /**
     * Set once in initData from HomePageFragment.HOOMID.
     */
    private int homeId;

    private int pageIndex = 0;
    private int pageSize = 20;
    private VaryViewHelper varyViewHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_notifyalarmfragment;
    }

    @Override
    protected void initView() {

        // Wraps lvListview so the callbacks can swap the list for an empty view and back.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(),lvListview,null);


        setAdapter();

        setRefresh();

    }

    @Override
    protected void initData() {
        // Copied once here, so a later change to HomePageFragment.HOOMID is not picked up until
        // initData runs again.
        homeId = HomePageFragment.HOOMID;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Turns off the spinner that setRefresh switches on.
        swipRefresh.setRefreshing(false);
    }

    @Override
    public void onfailed(int code, String message) {

        UIUtils.showToast(message);

        // Reads the adapter's count after a failure, so rows loaded earlier stay visible and only
        // an empty list shows the empty view.
        if(adapter.getItemCount() == 0){
            varyViewHelper.showEmptyView();
        }else{
            varyViewHelper.showDataView();
        }



    }

    @Override
    public HomeDataPresenter initPresenter() {


        return new HomeDataPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the empty-view text before the request goes out, so it is in place whichever way
        // the result turns out.
        varyViewHelper.setUpText("暂无通知");


        // Reloads on every resume, so the list is fresh after returning from a screen opened by a
        // row.
        myPresenter.notifications();



    }

    @Override
    public void onSuccess(int result_code, Object data) {

        // Only result code 103 is handled; any other code leaves the list and the view state as
        // they were.
        if (result_code == 103) {

            NotificationData notificationData = (NotificationData) data;

            // Nothing in this fragment changes pageIndex, so every response takes this branch and
            // passes true.
            if (pageIndex == 0) {
                adapter.refreshDatas(notificationData.getData(), true);
            } else {
                adapter.refreshDatas(notificationData.getData(), false);
            }

            if(adapter.getItemCount() == 0){
                varyViewHelper.showEmptyView();
            }else{
                varyViewHelper.showDataView();
            }


        }
    }


    /**
     * 设置adapter
     */
    private void setAdapter() {

        adapter = new CommonRecyclerViewAdapter<NotificationData.DataBean>(getActivity(), mDatas) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, NotificationData.DataBean item, int position) {
                holder.setText(R.id.tv_title, item.getTitle());
                // sceneLinkage rows and rows with empty content get an explicit empty string,
                // which clears text left over in a recycled holder.
                if (item.getType().equals("sceneLinkage")||TextUtils.isEmpty(item.getContent()))
                    holder.setText(R.id.tv_waitnum, "");
                else
                    holder.setText(R.id.tv_waitnum, item.getContent());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_message_notify;
            }
        };
        lvListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row spacing is 10dp, converted to pixels with UIUtils.dip2px.
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getActivity(), 1, UIUtils.dip2px(10));
        lvListview.addItemDecoration(divider);
        lvListview.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                Intent intent = null;

                // Any type other than these four leaves intent null, and nothing opens.
                if (adapter.getItem(position).getType().equals("homeInvited")) {
                    intent = new Intent(getActivity(), HomeInvationActivity.class);
                } else if (adapter.getItem(position).getType().equals("automation")) {
                    intent = new Intent(getActivity(), LinkagesInvationActivity.class);
                } else if (adapter.getItem(position).getType().equals("deviceOffline")) {
                    intent = new Intent(getActivity(), DeviceStatusActivity.class);
                    intent.putExtra("title", "设备离线");
                    intent.putExtra("type", "offline");

                } else if (adapter.getItem(position).getType().equals("deviceClose")) {
                    intent = new Intent(getActivity(), DeviceStatusActivity.class);
                    intent.putExtra("title", "设备状态");
                    intent.putExtra("type", "close");
                }


                if (intent != null)
                    UIUtils.startActivity(intent);

            }
        });
    }


    private void setRefresh() {

        // The spinner is on from the start because onResume sends a request; hideLoading turns it
        // off.
        swipRefresh.setRefreshing(true);

        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-down sends the same request as onResume and carries no paging state.
                myPresenter.notifications();

            }
        });

        // With load-more off, the list shows only what a single notifications() call returns.
        adapter.setLoadMore(false);

    }
}
