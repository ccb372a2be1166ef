/*
 * Shows a paged list of alarm or fault device entries for the current home
 * (HomePageFragment.HOOMID), with the kind chosen by the "data" argument. initView builds the
 * adapter, requests page 1, and then installs pull-to-refresh and load-more listeners that set
 * pageIndex before requesting again. onSuccess passes a flag to refreshDatas that tells page 1
 * apart from later pages, and onfailed rolls back a failed extra page. A tap looks the entry's
 * device up locally and either opens a Tuya panel directly or requests device details, whose reply
 * starts the device's screen.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityWarmLogBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.manager.StartTuyaPanelActivity;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.presenter.SecurityCenterPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SecurityAlarmDeviceLogItemFragment extends BaseMVPFragment<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {

    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    private List<SecurityWarmLogBean.DataBean> mDatas = new ArrayList<>();
    /**
     * pageIndex is shared by refresh, load-more and the failure rollback, and is 1 for the first
     * page.
     */
    private int pageIndex = 1;
    /**
     * Set only while a load-more request is in flight, so onfailed can tell a failed extra page
     * from a failed refresh.
     */
    private boolean loadingMore;
    private int pageSize = 20;
    private CommonRecyclerViewAdapter<SecurityWarmLogBean.DataBean> adapter;
    public String warningtype;
    public int deletePosition;
    private VaryViewHelper varyViewHelper;

    private void setRefresh() {
        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging, so onSuccess treats the response as a first page.
                pageIndex = 1;
                myPresenter.securitywarningdevice(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);
            }
        });
        adapter.setLoadMore(true);
        adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // The index is raised before the request and lowered again by onfailed if the
                // request fails. For example, if page 3 fails, pageIndex goes back to 2 and the
                // next load-more asks for 3 again.
                pageIndex++;
                loadingMore = true;
                myPresenter.securitywarningdevice(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_securitysensor_fragment;
    }

    @Override
    protected void initView() {
        int data = getArguments().getInt("data", 0);
        // An argument of 0, or no argument, selects alarm entries; any other value selects faults.
        warningtype = data == 0 ? "alarm" : "fault";
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(), lvListview, null);
        adapter = new CommonRecyclerViewAdapter<SecurityWarmLogBean.DataBean>(getActivity(), mDatas) {

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_sensor;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, SecurityWarmLogBean.DataBean s, int position) {
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                ImageView iv_read = (ImageView) holder.getView(R.id.iv_read);
                // The state text is not used in this list, so it is kept invisible while still
                // taking its layout space.
                tv_state.setVisibility(View.INVISIBLE);
                holder.setImage(R.id.iv_picture, s.getIcon());
                holder.setText(R.id.tv_warn, s.getDevName());
                holder.setText(R.id.tv_contentdetail, s.getRoomName());

                tv_time.setText(s.getDate());
                // Show the date header only on the first item of each date
                if (position != 0) {
                    // Compares with the previous item, so items must arrive grouped by date: dates
                    // A, A, B show a header on the first and third rows only.
                    if (s.getDate().equals(adapter.getItem(position - 1).getDate())) {
                        tv_time.setVisibility(View.GONE);
                    } else {
                        tv_time.setVisibility(View.VISIBLE);
                    }

                } else {
                    tv_time.setVisibility(View.VISIBLE);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lvListview.setLayoutManager(layoutManager);
        lvListview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, UIUtils.dip2px(10)));
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Resolves the tapped entry's device number against the locally known devices; a
                // null result means the device is not present, and only a toast is shown.
                DeviceDateBean deviceDateBean = DeviceUtils.getDevice(adapter.getItem(position).getDevNo());
                LogUtils.d("deviceDateBean====" + JsonUtils.parseBeantojson(deviceDateBean));
                if (deviceDateBean != null) {
                    if ("Tuya".equals(deviceDateBean.getBrand())) {

                        // Tuya devices open their panel directly, except the categories TU_wxkg
                        // and TU_cjkg, which fall through to the detail request like other brands.
                        if (!"TU_wxkg".equals(deviceDateBean.getCategory()) && !"TU_cjkg".equals(deviceDateBean.getCategory())) {
                            StartTuyaPanelActivity.startActivity(getActivity(), deviceDateBean.getCategory(), deviceDateBean.getDevNo());
                            return;
                        }
                    }
                    // The virtual category APADVIRTUAL is queried as APAD; every other category is
                    // sent unchanged.
                    if ("APADVIRTUAL".equals(adapter.getItem(position).getCategory())) {
                        myPresenter.devicedetail("APAD", adapter.getItem(position).getDevNo());
                    } else {
                        myPresenter.devicedetail(adapter.getItem(position).getCategory(), adapter.getItem(position).getDevNo());
                    }
                } else {
                    UIUtils.showToast("该设备已删除");
                }
            }

        });

        varyViewHelper.setUpText("暂无数据");
        // The first page is requested before setRefresh installs the listeners and enables
        // load-more.
        myPresenter.securitywarningdevice(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);
        setRefresh();
    }

    @Override
    protected void initListeners() {
        swipRefresh.setCanRefresh(true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public SecurityCenterPresenter initPresenter() {
        return new SecurityCenterPresenter(this);
    }

    @Override
    public void onSuccess(int method, Object o) {
        // Result code 218 carries a SecurityWarmLogBean page; refreshDatas gets true only when
        // pageIndex is 1, which tells a refresh apart from a later page.
        if (method == 218) {
            loadingMore = false;
            SecurityWarmLogBean bean = (SecurityWarmLogBean) o;
            if (pageIndex == 1) {
                adapter.refreshDatas(bean.getData(), true);

            } else {
                adapter.refreshDatas(bean.getData(), false);
            }
            // Emptiness is judged on the adapter's count after the update, not on the page just
            // received.
            if (adapter.getItemCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }
            swipRefresh.setRefreshing(false);
        }else if (method == HttpConstants.CODE_DEVICEDETAIL) {
            DeviceData deviceData = (DeviceData) o;
            if (deviceData!=null&&deviceData.getData()!=null) {
                StartActivityUtils.startActivity(getActivity(), deviceData.getData().getCategory(),deviceData.getData().getDevNo(), JsonUtils.parseBeantojson(deviceData.getData()));
            }
        }
    }

    @Override
    public void onfailed(int method, String msg) {
        // Only a failed load-more rolls the page back; a failed refresh leaves pageIndex at 1.
        if (loadingMore && pageIndex > 1) {
            loadingMore = false;
            pageIndex--;
        }
        swipRefresh.setRefreshing(false);
    }


}
