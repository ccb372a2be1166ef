/*
 * Lists the distribution boxes of the current home, each with a nested list of its circuits, so
 * the user can tick which circuits count toward energy statistics. initData requests the box list
 * and installs the adapter. The reply reloads the adapter and switches between the list and the
 * empty view. Ticks change enableStatistics on the circuit beans and checked on the box beans
 * directly. Save gathers the ids of the enabled circuits into a JSON body and sends it, and a
 * successful reply closes the screen.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.CustomListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 关联线路 将想要统计电能的线路选择打勾
 */
public class LinkElectricRoadActivity extends BaseMVPActivity<ElectricBoxContract.View,ElectricBoxPresenter> implements ElectricBoxContract.View{
    @BindView(R.id.lv_listview)
    ListView lvListview;

    /**
     * The list handed to the outer adapter. Save reads the circuit flags from it.
     */
    private List<BoxListBean.DataBean> mDatas = new ArrayList<>();
    private CommonAdapter<BoxListBean.DataBean> adapter;
    private VaryViewHelper varyViewHelper;
    private BoxListBean boxListBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electricroad_linkdevice;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()){
            case R.id.title_right:
                // The body is {"homeId": ..., "circuitIdList": [...]}: with circuits 5 and 9
                // enabled the list is [5, 9]. If no circuit is enabled, an empty list is sent.
                Map<String,Object> map = new HashMap<>();
                List<Integer> roadSelectCheckList = new ArrayList<>();
                for (int i = 0; i < mDatas.size(); i++) {  //将被选中的线路添加到列表中
                    for (int j = 0; j < mDatas.get(i).getCircuitList().size(); j++) {
                        if (mDatas.get(i).getCircuitList().get(j).isEnableStatistics()){
                            roadSelectCheckList.add(mDatas.get(i).getCircuitList().get(j).getId());
                        }
                    }
                }
                map.put("homeId",HomePageFragment.HOOMID);
                map.put("circuitIdList",roadSelectCheckList);
                myPresenter.setstatistics(JsonUtils.parseMapToJson(map));
                break;
        }
    }

    @Override
    @RequiresApi(api = 24)
    protected void initData() {
        myPresenter.boxlist(HomePageFragment.HOOMID);   //获取配电箱列表
        initAdapter();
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
    protected void initView() {
        titleBar.titleMiddle.setText("线路设置");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        // Wraps the list so an empty view reading "请先添加设备" can replace it when no boxes come back.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this,lvListview,null);
        varyViewHelper.setUpText("请先添加设备");
    }

    private void initAdapter() {
        adapter = new CommonAdapter<BoxListBean.DataBean>(this,mDatas,R.layout.item_device_linkelectricroad) {
            // These fields are overwritten on every convert call, so they only hold the row being
            // bound. The listeners use the final parameters, not these fields.
            private CustomListview childListview;
            private ImageView itemcheckView;
            private RelativeLayout rtParent;

            @Override
            public void convert(ViewHolder holder, final BoxListBean.DataBean item, final int position) {
                // The header shows the box name and its circuit count, e.g. a name followed by
                // "(3)".
                holder.setText(R.id.tv_nameroom,item.getName()+"("+item.getCircuitCount()+")");
                childListview = holder.getView(R.id.child_listview);
                itemcheckView = holder.getView(R.id.check_view);
                itemcheckView.setVisibility(View.VISIBLE);
                rtParent = holder.getView(R.id.rt_parent);
                // The box check mark follows the checked flag, which both tap handlers below keep
                // up to date.
                itemcheckView.setImageResource(item.isChecked()?R.mipmap.home_my_current: R.mipmap.home_my_currentunselect);
                childListview.setVisibility(View.VISIBLE);
                final List<CircuitListBean> circuitList = item.getCircuitList();
                // A tap on the box header flips its checked flag and gives every circuit of the
                // box the new value: an unchecked box with three circuits ends with all three
                // enabled.
                rtParent.setOnClickListener(new View.OnClickListener() {///上一级别全选下面所有的线路
                    @Override
                    public void onClick(View v) {
                        boolean selectIsChecked = !datas.get(position).isChecked();
                        datas.get(position).setChecked(selectIsChecked);
                        for (int i = 0; i < datas.get(position).getCircuitList().size(); i++) {//影响底下所有选项
                            datas.get(position).getCircuitList().get(i).setEnableStatistics(selectIsChecked);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                // A new child adapter is made on each bind over the box's own circuit list, so the
                // child rows show the flags of the same beans the handlers change.
                childListview.setAdapter(new CommonAdapter<CircuitListBean>(LinkElectricRoadActivity.this, circuitList, R.layout.item_linkeleroad) {
                    @Override
                    public void convert(ViewHolder holder, final CircuitListBean item, int pos) {
                        holder.setText(R.id.tv_name, item.getName());
                        // Circuit type 0 is shown as the main circuit, and any other type as a
                        // branch.
                        holder.setText(R.id.tv_content, item.getType() == 0 ? "总路" : "分路");
                        ImageView checkView = holder.getView(R.id.check_view);
                        checkView.setImageResource(item.isEnableStatistics()?R.mipmap.home_my_current: R.mipmap.home_my_currentunselect);
                    }
                });
                childListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // The tapped circuit is flipped, then the box is checked only if every
                        // circuit is enabled. With flags (true, false), tapping the second gives
                        // (true, true) and checks the box. Tapping the first instead gives (false,
                        // false) and unchecks it.
                        boolean isChecked = !datas.get(position).getCircuitList().get(pos).isEnableStatistics();
                        datas.get(position).getCircuitList().get(pos).setEnableStatistics(isChecked);
                        datas.get(position).setChecked(isChecked);  //上一级别只有在所有线路都选中时才选中
                        for (int i = 0; i < datas.get(position).getCircuitList().size(); i++) {
                            if (!datas.get(position).getCircuitList().get(i).isEnableStatistics()){
                                datas.get(position).setChecked(false);
                            }
                        }
                        // Refreshing the outer adapter binds every box row again, which rebuilds
                        // the child adapters and redraws the check marks at both levels.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        lvListview.setAdapter(adapter);
    }

    @Override
    public void onSuccess(int result, Object obj) {
        if (result == HttpConstants.CODE_BOXLIST){
            boxListBean = (BoxListBean) obj;
            adapter.reloadListView(boxListBean.getData(),true);
            // With no boxes in the reply, the empty view replaces the list.
            if (adapter.getCount() == 0){
                varyViewHelper.showEmptyView();
            }else{
                varyViewHelper.showDataView();
            }
        }else if (result == HttpConstants.CODE_SETSTATISTICS){
            // Nothing is returned to the caller; EleEnergySetActivity reads the box list again in
            // its onResume.
            UIUtils.showToast("设置成功");
            finish();
        }
    }

    /**
     * Any failure shows the message. The empty view replaces the list only when no rows are loaded.
     */
    @Override
    public void onfailed(int result, String msg) {
        UIUtils.showToast(msg);
        if (adapter.getCount() == 0){
            varyViewHelper.showEmptyView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
