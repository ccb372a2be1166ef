/*
 * Lists a home's peak/valley price rules and lets the user delete them; the add icon opens
 * PeakandValleyPriceSetActivity. Rules are fetched in every onResume, so the list refreshes after
 * the user returns from the add screen. They are shown through a CommonAdapter, and the row count
 * decides between the empty view and the list. Deleting a row asks for confirmation, removes the
 * row from the adapter and sends the remaining rows back as the whole rule set.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.electricbox.SetPriceEle;
import com.solrelin.wywl.wygateway.bean.electricbox.SetProceData;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 峰谷电价设置
 */
public class PeakandValleypriceActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter> implements ElectricBoxContract.View {

    @BindView(R.id.swiplistView)
    SwipeMenuListView swiplistView;
    /**
     * Adapter over mDatas; its data list becomes the rule list sent after a delete.
     */
    private CommonAdapter<SetPriceEle.PowerPriceRulesBean> adapter;
    /**
     * Last non-null load result; a later null payload keeps this one and its rows.
     */
    private SetPriceEle setPriceEle;
    private List<SetPriceEle.PowerPriceRulesBean> mDatas = new ArrayList<>();
    @BindView(R.id.rt_container)
    RelativeLayout rtContainer;
    private VaryViewHelper varyViewHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_swiplistview;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("峰谷电价");
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setImageResource(R.mipmap.add_activitynew);
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, swiplistView, null);
        varyViewHelper.setUpImage(R.mipmap.empty_noelectricbox);
        varyViewHelper.setUpText("还没有设置，快去添加吧");
        // The screen starts on the empty view until a load reports rows.
        varyViewHelper.showEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, which picks up rules saved on the add screen.
        myPresenter.getpowerprices(HomePageFragment.HOOMID);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.title_image_right:
                UIUtils.startActivity(PeakandValleyPriceSetActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        if (type == HttpConstants.CODE_GETPOWERPRICES) {
            SetProceData setProceData = (SetProceData) object;
            SetPriceEle loaded = setProceData.getSetPriceEle();
            // A null payload keeps the current rows, but the empty or data view is still chosen
            // from the row count.
            if (loaded != null) {
                setPriceEle = loaded;
                adapter.reloadListView(setPriceEle.getPowerPriceRules(), true);
            }
            if (adapter.getCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }
        }
    }

    @Override
    public void onfailed(int type, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    private void initAdapter() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(PeakandValleypriceActivity.this);
                // The delete button has a fixed width of 85 dp.
                deleteItem.setWidth(UIUtils.dip2px(85));
                deleteItem.setIcon(R.mipmap.peakvalleyprice);
                menu.addMenuItem(deleteItem);
            }
        };

        swiplistView.setMenuCreator(creator);

        swiplistView.setCloseInterpolator(new DecelerateInterpolator());
        swiplistView.setOpenInterpolator(new DecelerateInterpolator());
        swiplistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // One dialog field per listener. Each delete swipe replaces it, and both dialog
            // buttons read it to dismiss.
            public SignDialog signDialog;

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, final int index) {
                // The creator adds only one menu item, so index 0 is delete.
                switch (index) {
                    case 0:
                        signDialog = new SignDialog.Builder(PeakandValleypriceActivity.this)
                                .setTitleText("提示")
                                .setContentText("确定删除吗?")
                                .setLeftOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        signDialog.dismiss();
                                    }
                                })
                                .setRightOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        signDialog.dismiss();
                                        // The row leaves the local list before the request is
                                        // sent; the next onResume reload shows the server's rules
                                        // again.
                                        adapter.removeListViewForOne(position);
                                        if (adapter.getCount() == 0) {
                                            varyViewHelper.showEmptyView();
                                        } else {
                                            varyViewHelper.showDataView();
                                        }
                                        // Rows exist only after a non-null load has set
                                        // setPriceEle, so it holds the rule set here; the
                                        // adapter's remaining rows replace its rules.
                                        setPriceEle.setPowerPriceRules(adapter.getDataList());
                                        myPresenter.setpowerprices(JsonUtils.parseBeantojson(setPriceEle));
                                    }
                                }).create();
                        signDialog.show();
                        break;
                }
                // Returning false lets the list close the swiped menu.
                return false;
            }
        });

        adapter = new CommonAdapter<SetPriceEle.PowerPriceRulesBean>(this, mDatas, R.layout.item_peakandvalley_price) {
            @Override
            public void convert(ViewHolder holder, SetPriceEle.PowerPriceRulesBean o, int position) {
                // Slot numbers follow row position, so they renumber after a delete.
                holder.setText(R.id.tv_title, "时段" + (position + 1));
                holder.setText(R.id.tv_time, o.getStartTime() + "至" + o.getEndTime());
                holder.setText(R.id.tv_price, o.getPrice() + "");
            }
        };
        swiplistView.setAdapter(adapter);
    }
}
