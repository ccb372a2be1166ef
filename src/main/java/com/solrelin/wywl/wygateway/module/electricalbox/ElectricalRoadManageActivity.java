/*
 * Shows the circuits of one electrical box and lets the user switch each one on or off or open the
 * add/edit screen. The box index comes from the "position" extra. Each onResume asks the presenter
 * for the current home's box list, and onSuccess loads that box's circuits into the adapter or
 * shows the empty view. Tapping a row's switch icon sends a "turn" command with the inverted
 * state. The icon itself only changes when a DeviceObject arrives over EventBus and updates the
 * matching rows.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElectricalRoadManageActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter> implements ElectricBoxContract.View {

    @BindView(R.id.lv_listview)
    ListView lvListview;

    /**
     * Created in initAdapter; onSuccess and the event handler both call it, so initAdapter must
     * run before the first response or event arrives.
     */
    private CommonAdapter<CircuitListBean> adapter;
    private List<CircuitListBean> mDatas = new ArrayList<>();
    private VaryViewHelper varyViewHelper;

    /**
     * Request body reused for every switch command; it is cleared before each use, so the JSON
     * only ever carries the "state" key.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Index of the shown box within the box list response; every lookup of the current box goes
     * through it.
     */
    private int boxPosition;
    /**
     * Latest box list from the presenter; null until the first CODE_BOXLIST response, which the
     * add button checks for.
     */
    private BoxListBean boxListBean;


    private void initAdapter() {

        adapter = new CommonAdapter<CircuitListBean>(this, mDatas, R.layout.item_electricroad) {
            @Override
            public void convert(ViewHolder holder, final CircuitListBean circuit, int position) {
                holder.setText(R.id.tv_title, circuit.getName());
                ImageView iv_switch = holder.getView(R.id.iv_switch);
                String text = "";
                // Type 0 gets a fixed label, and types 1 and 2 append L and the circuit number,
                // e.g. type 1 with number 3 shows "分路/L3".
                if (circuit.getType() == 0) {
                    text = "总路";
                    holder.setText(R.id.tv_content, text);
                } else if (circuit.getType() == 1) {
                    text = "分路/L" + circuit.getNumber();
                    holder.setText(R.id.tv_content, text);
                } else if (circuit.getType() == 2) {
                    text = "支路/L" + circuit.getNumber();
                    holder.setText(R.id.tv_content, text);
                }
                // State 1 shows the open icon; any other value, including a missing state match,
                // shows closed.
                iv_switch.setImageResource(circuit.getDevState().getState() == 1 ? R.mipmap.switch_open : R.mipmap.switch_close);
                iv_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //切换开关状态
                        int state = !Objects.equals(circuit.getDevState().getState(), 1) ? 1 : 0;
                        // The sent state is the opposite of the row's current one: current 1 sends
                        // {"state":0}, anything else sends {"state":1}. mDatas is not touched
                        // here, so the icon only flips once a device state event updates the row.
                        map.clear();
                        map.put("state", state);
                        myPresenter.control(circuit.getDevNo(), "turn", JsonUtils.parseBeantojson(map));
                    }
                });
            }
        };
        lvListview.setAdapter(adapter);

        lvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ElectricalRoadManageActivity.this, AddElectricRoadActivity.class);
                // The tapped row's index goes along as "position"; the title add button sends the
                // same box JSON without it.
                intent.putExtra("data", JsonUtils.parseBeantojson(boxListBean.getData().get(boxPosition)));
                intent.putExtra("position", position);
                UIUtils.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_listview2;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.title_image_right:
                //添加线路
                if (boxListBean == null) {
                    break;
                }
                Intent intent = new Intent(this, AddElectricRoadActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(boxListBean.getData().get(boxPosition)));
                UIUtils.startActivity(intent);
                break;

        }
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        // Defaults to 0, the first box, when the caller sets no "position".
        boxPosition = getIntent().getIntExtra("position", 0);

        initAdapter();

    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so device state events keep updating the
        // list while the screen is paused in the back stack.
        EventBus.getDefault().register(this);
        titleBar.titleMiddle.setText("线路管理");
        //添加按钮
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setImageResource(R.mipmap.add_activitynew);

        // Swaps lvListview for an empty view with the image and text set below when onSuccess
        // finds no circuits.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);
        varyViewHelper.setUpImage(R.mipmap.empty_noelectricroad);
        varyViewHelper.setUpText("还没有线路，快去添加吧");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //监听设备状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject dev) {
        LogUtils.d("设备状态接收===" + JsonUtils.parseBeantojson(dev));

        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                // Rows are matched by device number; every matching row is updated, and events
                // with a null state are ignored.
                if (mDatas.get(i).getDevNo().equals(dev.getDevno()) && dev.getState() != null) {
                    mDatas.get(i).getDevState().setState(dev.getState());
                }
            }
            // The list is redrawn even when no row matched.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the return from the add/edit screen, so changes made
        // there show up.
        super.onResume();
        //刷新列表
        myPresenter.boxlist(HomePageFragment.HOOMID);
    }

    @Override
    public void onSuccess(int requestCode, Object o) {

        switch (requestCode) {
            case HttpConstants.CODE_BOXLIST:
                boxListBean = (BoxListBean) o;
                // Only the box at boxPosition is shown; its circuit list replaces the adapter's
                // content.
                adapter.reloadListView(boxListBean.getData().get(boxPosition).getCircuitList(), true);
                if (adapter.getCount() == 0) {
                    varyViewHelper.showEmptyView();
                } else {
                    varyViewHelper.showDataView();
                }
                break;
        }

    }

    @Override
    public void onfailed(int requestCode, String msg) {
        // Failures only show a toast; the list and the empty/data view stay as they were.
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }


}
