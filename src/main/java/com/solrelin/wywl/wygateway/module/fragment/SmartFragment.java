/*
 * Shows one list built from two separate server replies for the current home: scenes first, then
 * linkages. getHttpData records the home and asks the presenter for both. Each reply lands in
 * onSuccess, which swaps in its list and rebuilds all rows from both lists, so rows appear as soon
 * as either reply arrives. Toggling a linkage's switch sends the change, and the reply to that
 * change starts a fresh linkages request rather than a local update. Pull to refresh reruns
 * getHttpData, and so does returning to the tab once the home has changed.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.LinksBean;
import com.solrelin.wywl.wygateway.bean.SceneBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.httpretrofit.Url;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的“智能”tab: the scenes, then the linkages, of the home in HomePageFragment.HOOMID. A
 * linkage row's switch turns it on or off; the row then shows the state the server lists.
 */
public class SmartFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;

    /**
     * Both lists start empty, so the rows can be built before the other reply has come in.
     */
    private List<SceneBean.DataBean> scenes = new ArrayList<>();
    private List<LinksBean.DataBean> linkages = new ArrayList<>();
    private CommonRecyclerViewAdapter<Object> adapter;
    private VaryViewHelper varyViewHelper;
    // the home the list was loaded for, so onHiddenChanged can tell when the home has changed
    private int homeid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smart;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(), lvListview, null);
        varyViewHelper.setUpText("暂无场景和联动");
        adapter = new CommonRecyclerViewAdapter<Object>(getActivity(), null) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, Object item, int position) {
                ImageView ivSwitch = holder.getView(R.id.iv_switch);
                if (item instanceof SceneBean.DataBean) {
                    holder.setText(R.id.tv_name, ((SceneBean.DataBean) item).getName());
                    holder.setImage(R.id.iv_picture, Url.SmartScene);
                    // Hidden for scenes and shown again below for linkages, because a recycled row
                    // may have been either kind.
                    ivSwitch.setVisibility(View.GONE);
                    return;
                }
                LinksBean.DataBean linkage = (LinksBean.DataBean) item;
                holder.setText(R.id.tv_name, linkage.getName());
                // Icon by linkage type: "delay" and "alarm" have their own pictures, and any other
                // value gets the general linkage one.
                holder.setImage(R.id.iv_picture, "delay".equals(linkage.getType()) ? Url.SmartDelay
                        : "alarm".equals(linkage.getType()) ? Url.SmartALARM : Url.SmartLinkage);
                ivSwitch.setVisibility(View.VISIBLE);
                ivSwitch.setImageResource(linkage.isOnline() ? R.mipmap.switch_open : R.mipmap.switch_close);
                // Asks for the opposite of the state the row was drawn with: an online linkage
                // sends "offline", and any other sends "online".
                ivSwitch.setOnClickListener(v -> myPresenter.onlinelinkage(linkage.getId() + "", linkage.isOnline() ? "offline" : "online"));
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_smart;
            }
        };
        lvListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvListview.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        lvListview.setAdapter(adapter);
        swipRefresh.setRefreshListener(this::getHttpData);
    }

    @Override
    protected void initData() {
        getHttpData();
    }

    private void getHttpData() {
        // Read on every call, so a refresh always loads whichever home is current at that moment.
        homeid = HomePageFragment.HOOMID;
        myPresenter.scenes(homeid);
        myPresenter.linkages(homeid);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the tab is shown and the home differs from the one loaded. For
        // example, if the list was loaded for home 3 and the tab is shown again while the current
        // home is 5, both lists are fetched again.
        if (!hidden && homeid != HomePageFragment.HOOMID) {
            getHttpData();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // 请求可能在页面销毁（视图解绑）后才返回
        if (swipRefresh != null) {
            swipRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case HttpConstants.CODE_SCENSE:
                scenes = ((SceneBean) obj).getData();
                break;
            case HttpConstants.CODE_LINKES:
                linkages = ((LinksBean) obj).getData();
                break;
            case HttpConstants.CODE_ONLINELINKAGE:
                // This reply carries no list, so it returns before the redraw; the linkages reply
                // that follows does the redraw.
                myPresenter.linkages(homeid);
                return;
        }
        // Scenes always come before linkages, whichever reply arrived first. Any request code not
        // listed above also ends here and just redraws the current lists.
        List<Object> rows = new ArrayList<>(scenes);
        rows.addAll(linkages);
        adapter.refreshDatas(rows, true);
        if (rows.isEmpty()) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // Only a toast: the lists and the empty or data view stay as they were.
        UIUtils.showToast(msg);
    }
}
