/*
 * Shows a paged list of alarm or fault log entries for the current home, each with an unread
 * marker and a day header. initView reads the "data" argument and builds the adapter in
 * initAdapter. setRefresh then requests page 1 and installs the pull-to-refresh and load-more
 * listeners, which share pageIndex with onSuccess and onfailed. A tap opens a centred,
 * window-dimming popup with the entry's details, marks the entry read locally and passes its id to
 * the presenter's setmarkread. refreshMarkread marks all loaded entries read at once, and getMaxId
 * exposes the top entry's id.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecurityWarmLogBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.presenter.SecurityCenterPresenter;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SecurityAlarmLogItemFragment extends BaseMVPFragment<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {

    @BindView(R.id.swip_refresh)
    PulltoRefreshview swipRefresh;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    /**
     * A new popup replaces this one on every item tap; the field lets the close button dismiss the
     * current one.
     */
    private CommonPopupWindow commonPopupWindow;
    private List<SecurityWarmLogBean.DataBean> mDatas = new ArrayList<>();
    private int pageIndex = 1;
    private boolean loadingMore;
    private int pageSize = 20;
    private CommonRecyclerViewAdapter<SecurityWarmLogBean.DataBean> adapter;
    public String warningtype;
    public int deletePosition;
    /**
     * Holds the raw "data" argument: 0 for alarms and anything else for faults. It also picks the
     * item icon.
     */
    private int dataType;
    private VaryViewHelper varyViewHelper;

    private void initAdapter() {
        adapter = new CommonRecyclerViewAdapter<SecurityWarmLogBean.DataBean>(getActivity(), mDatas) {
            @Override
            public int getLayoutViewId(int viewType) {
            return R.layout.item_security_alarm; }
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void convert(CommonRecyclerViewHolder holder, SecurityWarmLogBean.DataBean s, int position) {
                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                ImageView iv_read = (ImageView) holder.getView(R.id.iv_read);
                holder.setText(R.id.tv_warn,s.getWarningType());
                // If the time fails to parse, the detail text is cleared and the error is printed.
                try {
                    holder.setText(R.id.tv_contentdetail,TimeUtil.dealDateFormat(s.getTime()));
                } catch (ParseException e) {
                    holder.setText(R.id.tv_contentdetail, "");
                    e.printStackTrace();
                }
                // Items with an empty circuit name show only the device name. Otherwise circuit
                // and device are joined with a tab, bar, tab separator; for example, circuit L1
                // and device D give L1\t|\tD.
                holder.setText(R.id.tv_device, TextUtils.isEmpty(s.getCircuitName()) ? s.getDevName() : s.getCircuitName() + "\t|\t" + s.getDevName());
                // Unread entries show the iv_read marker; read ones hide it but keep its space.
                if (s.isMarkRead()) {
                    iv_read.setVisibility(View.INVISIBLE);
                } else {
                    iv_read.setVisibility(View.VISIBLE);
                }
                holder.setImage(R.id.iv_picture, dataType == 0 ? R.mipmap.security_warm :R.mipmap.security_guzhang);
                // The first ten characters of the time serve as the day key, for both the header
                // text and the comparison with the previous item.
                String substring = s.getTime().substring(0, 10);
                tv_time.setText(substring);
                // Show the date header only on the first item of each day
                if (position != 0) {
                    // Two neighbouring items whose times share the first ten characters belong to
                    // one day, so only the upper one shows the header; items must arrive grouped
                    // by day.
                    if (substring.equals(adapter.getItem(position - 1).getTime().substring(0, 10))) {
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
                // The popup is filled before the item is marked read. notifyDataSetChanged then
                // rebinds the rows so the unread marker disappears, and the presenter is told to
                // mark the same id.
                setPopupWindow(adapter.getItem(position));
                adapter.getItem(position).setMarkRead(true);
                adapter.notifyDataSetChanged();
                myPresenter.setmarkread(adapter.getItem(position).getId(),0);
            }
        });
    }

    private void setPopupWindow(SecurityWarmLogBean.DataBean dataBean) {
        // Builds a fresh popup from popup_alarm for the given entry and shows it centred over the
        // list.
        commonPopupWindow = new CommonPopupWindow(getActivity(), R.layout.popup_alarm);
        commonPopupWindow.setClippingEnabled(false);
        View views = commonPopupWindow.getMenuView();
        TextView tv_alarmtype = (TextView) views.findViewById(R.id.tv_alarmtype);
        TextView tv_roadnum = (TextView) views.findViewById(R.id.tv_roadnum);
        TextView tv_devicename = (TextView) views.findViewById(R.id.tv_devicename);
        TextView tv_alarmcontent = (TextView) views.findViewById(R.id.tv_alarmcontent);
        TextView tv_deviceroom = (TextView) views.findViewById(R.id.tv_deviceroom);
        TextView tv_deviceproject = (TextView) views.findViewById(R.id.tv_deviceproject);
        TextView tv_alarmtime = (TextView) views.findViewById(R.id.tv_alarmtime);
        TextView tv_close = (TextView) views.findViewById(R.id.tv_close);
        tv_alarmtype.setText(dataBean.getWarningType());
        tv_roadnum.setText(dataBean.getCircuitName());
        tv_devicename.setText(dataBean.getDevName());
        tv_alarmcontent.setText(dataBean.getWarningContent());
        tv_deviceroom.setText(dataBean.getRoomName());
        tv_deviceproject.setText(dataBean.getHomeName());

        // On a ParseException the alarm time stays unset, while every other field is still shown.
        try {
            tv_alarmtime.setText(TimeUtil.dealDateFormat(dataBean.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        commonPopupWindow.showAtLocation(lvListview, Gravity.CENTER, 0, 0);
        // Dims the window behind the popup; the dismiss listener sets alpha back to 1.
        backgroundAlpha(0.5f);
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
    }

    private void setRefresh() {
        // Sends the first-page request before installing the listeners, so initAdapter must
        // already have run and pageIndex must still be 1.
        myPresenter.securitywarningLog(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);
        swipRefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging, so onSuccess treats the reply as page one.
                pageIndex = 1;
                myPresenter.securitywarningLog(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);
            }
        });
        adapter.setLoadMore(true);
        adapter.setOnLoadMoreListener(new CommonRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onloadmore() {
                // Raised before the request, and lowered again by onfailed if this extra page
                // fails.
                pageIndex++;
                loadingMore = true;
                myPresenter.securitywarningLog(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_securitysensor_fragment;
    }

    @Override
    protected void initView() {
        dataType = getArguments().getInt("data", 0);
        warningtype = dataType == 0 ? "alarm" : "fault";
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(), lvListview, null);
        varyViewHelper.setUpText("暂无数据");
        // initAdapter has to run before setRefresh, which enables load-more on the adapter that
        // initAdapter creates.
        initAdapter();
        setRefresh();
    }

    /**
     * Returns the id of the top entry, or -1 when there are no entries; for example, a list whose
     * first entry has id 57 gives 57.
     */
    public int getMaxId() {
        return adapter.getItemCount() != 0 ? adapter.getItem(0).getId() : -1;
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
        // Only the log reply is handled, and other result codes are ignored. refreshDatas gets
        // true only on page 1, which tells a refresh apart from a later page.
        if (method == HttpConstants.CODE_SECURITYWARNINGLOG) {
            loadingMore = false;
            SecurityWarmLogBean bean = (SecurityWarmLogBean) o;
            if (pageIndex == 1) {
                adapter.refreshDatas(bean.getData(), true);

            } else {
                adapter.refreshDatas(bean.getData(), false);
            }
            // Emptiness is checked on the adapter after the update, not on the page just received.
            if (adapter.getItemCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }
            swipRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onfailed(int method, String msg) {
        swipRefresh.setRefreshing(false);
        // Only a failed load-more steps pageIndex back, so the next scroll retries the same page;
        // a failed refresh leaves it at 1.
        if (loadingMore && pageIndex > 1) {
            loadingMore = false;
            pageIndex--;
        }
    }
/**
 * Marks every loaded entry read and redraws the list; unlike a tap, it sends nothing to the
 * presenter.
 */
public void refreshMarkread(){
    for (int i = 0; i < adapter.getItemCount(); i++) {
        adapter.getItem(i).setMarkRead(true);
    }
    adapter.notifyDataSetChanged();
}

}
