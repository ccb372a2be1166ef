/*
 * Lists the security warning log of the home in HomePageFragment.HOOMID in a RecyclerView, loaded
 * through SecurityCenterPresenter with the type filter "all", page 1 and page size 50. onSuccess
 * puts the returned entries into the adapter and shows either the list or the empty view,
 * depending on the adapter's count. Tapping a row marks it read at once in the list, sends
 * setmarkread to the presenter and opens a centred popup with the entry's details. The popup dims
 * the screen behind it, and its dismiss listener restores full brightness.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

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
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.DividerItemDecoration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AlarmItemForSecurityCenterFragment extends BaseMVPFragment<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {
    private List<SecurityWarmLogBean.DataBean> mDatas = new ArrayList<>();
    private CommonRecyclerViewAdapter<SecurityWarmLogBean.DataBean> adapter;
    @BindView(R.id.lv_listview)
    RecyclerView lvListview;
    @BindView(R.id.view_empty)
    View viewEmpty;
    /**
     * pageIndex stays 1 in this class, so every load is sent as page 1 and onSuccess always takes
     * the first-page branch.
     */
    private int pageIndex = 1, pageSize = 50;
    private CommonPopupWindow commonPopupWindow;
    /**
     * Sent unchanged as the warning type filter on every request.
     */
    private String warningtype = "all";
    public int deletePosition;


    /**
     * Builds a new popup from popup_alarm on each call and fills it from one entry: type, circuit,
     * device, content, room, home and formatted time.
     */
    private void setPopupWindow(final SecurityWarmLogBean.DataBean data) {
        commonPopupWindow = new CommonPopupWindow(getActivity(), R.layout.popup_alarm);
        // 通过getMenuView()方法来获取PopupWindow中的视图View, 配置View中控件点击时间等

        commonPopupWindow.setClippingEnabled(false);
        View contentView = commonPopupWindow.getMenuView();
        TextView tvAlarmType = (TextView) contentView.findViewById(R.id.tv_alarmtype);
        TextView tvRoadNum = (TextView) contentView.findViewById(R.id.tv_roadnum);
        TextView tvDeviceName = (TextView) contentView.findViewById(R.id.tv_devicename);
        TextView tvAlarmContent = (TextView) contentView.findViewById(R.id.tv_alarmcontent);
        TextView tvDeviceRoom = (TextView) contentView.findViewById(R.id.tv_deviceroom);
        TextView tvDeviceProject = (TextView) contentView.findViewById(R.id.tv_deviceproject);
        TextView tvAlarmTime = (TextView) contentView.findViewById(R.id.tv_alarmtime);
        TextView tvClose = (TextView) contentView.findViewById(R.id.tv_close);


        tvAlarmType.setText(data.getWarningType());
        tvRoadNum.setText(data.getCircuitName());
        tvDeviceName.setText(data.getDevName());
        tvAlarmContent.setText(data.getWarningContent());
        tvDeviceRoom.setText(data.getRoomName());

        tvDeviceProject.setText(data.getHomeName());
        // If the time can't be parsed, the trace is printed and the time field keeps the layout's
        // default text.
        try {
            tvAlarmTime.setText(TimeUtil.dealDateFormat(data.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The list only serves as an anchor for the window token; CENTER with zero offsets centres
        // the popup on the screen.
        commonPopupWindow.showAtLocation(lvListview, Gravity.CENTER, 0, 0);
        // Dims the host to half opacity while the popup is open; the dismiss listener below sets
        // it back to 1.
        backgroundAlpha(0.5f);
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing through the close text also fires the dismiss listener, so the
                // background is restored.
                commonPopupWindow.dismiss();
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.alarmitem_alarmfragment;
    }

    @Override
    protected void initView() {
        // The adapter is built over mDatas, which starts empty and is filled by refreshDatas in
        // onSuccess.
        adapter = new CommonRecyclerViewAdapter<SecurityWarmLogBean.DataBean>(getActivity(), mDatas) {


            @Override
            public void convert(CommonRecyclerViewHolder holder, SecurityWarmLogBean.DataBean data, int position) {
                TextView tvState = (TextView) holder.getView(R.id.tv_state);
                ImageView ivRead = (ImageView) holder.getView(R.id.iv_read);

                holder.setText(R.id.tv_warn, data.getWarningType());
                // With circuit "L1" and device "Door", the row reads "L1\t|\tDoor"; with an empty
                // or null circuit name it reads only "Door".
                holder.setText(R.id.tv_device, TextUtils.isEmpty(data.getCircuitName()) ? data.getDevName() : data.getCircuitName() + "\t|\t" + data.getDevName());
                try {
                    // On a parse failure the field is set to an empty string, so a reused row
                    // can't keep the previous entry's time.
                    holder.setText(R.id.tv_contentdetail, TimeUtil.dealDateFormat(data.getTime()));
                } catch (ParseException e) {
                    holder.setText(R.id.tv_contentdetail, "");
                    e.printStackTrace();
                }
                // The unread marker is shown only for unread entries; INVISIBLE keeps its space,
                // so the row layout doesn't shift.
                ivRead.setVisibility(data.isMarkRead() ? View.INVISIBLE : View.VISIBLE);
                // A warning type that contains "报警" gets the alarm icon and any other type the
                // fault icon; warningType must not be null here.
                holder.setImage(R.id.iv_picture, data.getWarningType().contains("报警") ? R.mipmap.security_warm : R.mipmap.security_guzhang);

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_security_alarm;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lvListview.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        lvListview.addItemDecoration(dividerItemDecoration);
        lvListview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry is marked read in the list before the request, so the marker
                // disappears at once whatever the server answers.
                adapter.getItem(position).setMarkRead(true);
                adapter.notifyDataSetChanged();
                // Sends the tapped entry's id as the first argument and 0 as the second;
                // AlarmLogActivity uses the opposite form for its clear-all request.
                myPresenter.setmarkread(adapter.getItem(position).getId(), 0);
                setPopupWindow(adapter.getItem(position));
            }


        });

    }

    /**
     * Sends the same request as initData, and can be called from outside the fragment to reload.
     */
    public void getHttpData() {
        myPresenter.securitywarningLog(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);
    }

    @Override
    protected void initData() {
        // Loads the first page when the fragment starts; getHttpData repeats this call for
        // reloads.
        myPresenter.securitywarningLog(HomePageFragment.HOOMID, warningtype, pageIndex, pageSize);

    }

    @Override
    public void hideLoading() {
        // Called by the presenter when a request ends and closes the base class's loading dialog.
        hideLoaddialog();
    }


    @Override
    public SecurityCenterPresenter initPresenter() {
        return new SecurityCenterPresenter(this);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {

        // Only the warning log result is handled; the reply to setmarkread and any other code are
        // ignored.
        switch (requestCode) {
            case HttpConstants.CODE_SECURITYWARNINGLOG:
                SecurityWarmLogBean securityWarmLogBean = (SecurityWarmLogBean) obj;
                // The second argument to refreshDatas is true only when pageIndex is 1.
                if (pageIndex == 1) {
                    adapter.refreshDatas(securityWarmLogBean.getData(), true);

                } else {
                    adapter.refreshDatas(securityWarmLogBean.getData(), false);


                }
                // The check reads the adapter's count after the refresh, so an empty result shows
                // view_empty and hides the list.
                if (adapter.getItemCount() == 0) {
                    viewEmpty.setVisibility(View.VISIBLE);
                    lvListview.setVisibility(View.GONE);
                } else {
                    viewEmpty.setVisibility(View.GONE);
                    lvListview.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    public void onfailed(int requestCode, String errMsg) {
        // Every failed request, including setmarkread, shows the server's message as a toast.
        UIUtils.showToast(errMsg);
    }

    @Override
    public void showLoading() {
    }


}
