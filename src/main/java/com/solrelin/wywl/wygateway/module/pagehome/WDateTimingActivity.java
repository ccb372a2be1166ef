/*
 * Shows one device's live readings in a grid, with one tab per data group. initData reads the
 * device bean from the intent, fills the header and calls breaker. Each tag-119 result is stored
 * in wdata; the tabs are built from it once, and the grid is redrawn for the selected tab. Tag-119
 * results, whether success or failure, post a delayed message to the handler, and the handler
 * calls breaker again. onDestroy removes any pending message. Both the tab listener and the poll
 * redraw through refreshData, which reads the shared wdata and CURPOSITION.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.TabEntity;
import com.solrelin.wywl.wygateway.bean.Wdata;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.DoubleUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.MCCBPhaseUtil;
import com.solrelin.wywl.wygateway.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WDateTimingActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.smart_tablayout)
    TabLayout smartTablayout;
    @BindView(R.id.grid_view)
    GridView gridView;
    /**
     * Starting list handed to the adapter. It is empty, so the grid stays blank until the first
     * tag-119 success.
     */
    private List<Wdata.DataBean.StatesBean> mDatas = new ArrayList<>();
    private CommonAdapter<Wdata.DataBean.StatesBean> adapter;
    /**
     * Index of the selected tab, 0 by default. It picks the data group to show, and tvTime can
     * only be shown when it is 1 or 2.
     */
    private int CURPOSITION;
    /**
     * Latest poll result, null until the first success. refreshData reads it without a null check;
     * that works because it only runs after this is set, either from onSuccess or from the tab
     * listener, which is added once wdata is non-null.
     */
    private Wdata wdata;
    /**
     * Makes the tabs and their listener get built only on the first success. Later polls keep the
     * first set of tab titles.
     */
    private boolean initTab;
    private String category;
    private String devno;
    private DeviceDateBean databean;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_wdatetiming;
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        String data = getIntent().getStringExtra("data");
        // Parsed from the "data" extra; the lines below read its fields directly.
        databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        // Sends the first request; the 10-second cycle starts from its tag-119 result.
        myPresenter.breaker(category, devno);
        initAdapter();
        tvName.setText(databean.getDevName());
        if (TextUtils.isEmpty(databean.getMarketCode())) {
            tvContent.setText("");
        } else {
            tvContent.setText(databean.getMarketCode());
        }
        GlideImgManager.loadImage(this, databean.getIcon(), ivImage);
    }

    private void initAdapter() {
        adapter = new CommonAdapter<Wdata.DataBean.StatesBean>(this, mDatas, R.layout.item_wdata) {
            private TextView tvNum;

            @Override
            public void convert(ViewHolder holder, Wdata.DataBean.StatesBean item, int position) {
                tvNum = (TextView) holder.getView(R.id.tv_num);
                holder.setImageByUrl(R.id.iv_icon, item.getImage());
                // Scaled reading is scaleFactor times value. For example, 0.1 × 2305 gives about
                // 230.5. The 相 branch ignores this and passes the raw value.
                float res = new BigDecimal(item.getScaleFactor()).multiply(new BigDecimal(item.getValue())).floatValue();
                if (item.getUnit().equals("相")) {
                    holder.setText(R.id.tv_num, MCCBPhaseUtil.getPhase((int) item.getValue()));
                } else if (item.getUnit().equals("次") || item.getUnit().equals("mA") || item.getUnit().equals("ms")) {
                    // For these units the scaled value is cut to an int, so 230.5 is shown as 230.
                    holder.setText(R.id.tv_num, (int) res + "");
                } else {
                    holder.setText(R.id.tv_num, DoubleUtils.get2Double(res) + "");
                }
                // Replaces whatever number text was set above, for any unit, using the raw value
                // cast to int.
                if (item.getName().equals("故障原因")) {
                    holder.setText(R.id.tv_num, MCCBPhaseUtil.getBftripreason((int) item.getValue()));
                }
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_unit, item.getUnit());
            }


        };
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("实时数据");

    }

    private void initTablayout() {
        if (wdata == null) {
            return;
        }
        // With no groups, the tab bar and divider are hidden. The loops below then add nothing,
        // and initTab stops them from being shown again.
        if (wdata != null && wdata.getData().size() < 1) {
            smartTablayout.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        int length = wdata.getData().size();
        String[] mTitles = new String[length];
        ArrayList<TabEntity> mTabEntities = new ArrayList<>();
        // Tabs are cleared and then added in data order, so tab position i matches
        // wdata.getData().get(i).
        smartTablayout.removeAllTabs();
        for (int i = 0; i < wdata.getData().size(); i++) {
            mTitles[i] = wdata.getData().get(i).getName();
            smartTablayout.addTab(smartTablayout.newTab().setText(wdata.getData().get(i).getName()));
        }
        for (int i = 0; i < length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        // Switching tabs redraws from the cached wdata without a new request. Reselecting a tab or
        // leaving one does nothing.
        smartTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CURPOSITION = tab.getPosition();
                refreshData(CURPOSITION);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int tag, Object obj) {
        if (tag == 119) {
            wdata = (Wdata) obj;
            if (!initTab) {
                initTablayout();
                initTab = true;
            }
            // Each success schedules the next poll. onfailed schedules one too, so a failed
            // request does not end polling.
            refreshData(CURPOSITION);
            // poll the real-time data again after 10 seconds
            handler.sendEmptyMessageDelayed(0, 10000);
        }

    }

    @Override
    public void onfailed(int tag, String str) {
        if (tag == 119) {
            // poll the real-time data again after 10 seconds
            handler.sendEmptyMessageDelayed(0, 10000);
        }
    }

    /**
     * Works on a copy of the group's states, so the removal below leaves wdata untouched. An index
     * past the end gives an empty grid.
     */
    private void refreshData(int curposition) {
        List<Wdata.DataBean.StatesBean> states = new ArrayList<>();
        if (curposition < wdata.getData().size()) {
            states.addAll(wdata.getData().get(curposition).getStates());
        }
        for (Iterator<Wdata.DataBean.StatesBean> iterator = states.iterator(); iterator.hasNext(); ) {
            Wdata.DataBean.StatesBean statesBean = iterator.next();
            // Entries whose name contains 发生时间 go to tvTime instead of the grid. Their value is in
            // seconds, so 12.5 becomes 12500 ms. If several match, the last one's text stays.
            if (statesBean.getName().contains("发生时间")) {
                tvTime.setText(statesBean.getName() + "\t" + TimeUtil.getTimeYMDHMS((long) (statesBean.getValue() * 1000.0)));
                iterator.remove();
            }
        }
        // tvTime is visible only when tab 1 or 2 is selected, some states remain, and category is
        // "MB1M3". In every other case it is hidden.
        if (CURPOSITION == 1 || CURPOSITION == 2) {
            if (states.size() > 0) {
                if ("MB1M3".equals(category)) {
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);

                }
            } else {
                tvTime.setVisibility(View.GONE);
            }
        } else {
            tvTime.setVisibility(View.GONE);
        }
        adapter.reloadListView(states, true);
    }

    /**
     * Any message, whatever its what, sends a new breaker request. Returning false lets Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            myPresenter.breaker(category, devno);
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued poll message so the handler sends no request after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
