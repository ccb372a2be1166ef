/*
 * Lists the electrical boxes of the current home, HomePageFragment.HOOMID. onResume asks the
 * presenter for the list each time the screen shows. onSuccess replaces the adapter's rows and
 * switches between the list and the empty view. The edit button on a row sends that box as JSON to
 * AddElectricBoxActivity, the title-bar plus opens the same screen with no box, and tapping a row
 * opens the circuit screen with just the row's index.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电箱管理：当前家庭的电箱。点一行打开它的线路（position 为它在电箱列表中的序号），“编辑”打开电箱设置，“+”新增电箱。
 * 视图由 ElectricalboxManageActivity_ViewBinding 绑定。
 */
public class ElectricalboxManageActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter> implements ElectricBoxContract.View {
    @BindView(R.id.lv_listview)
    ListView lvListview;

    /**
     * The list given to the adapter; rows are replaced through reloadListView in onSuccess, not by
     * changing this field.
     */
    private List<BoxListBean.DataBean> mDatas = new ArrayList<>();
    private CommonAdapter<BoxListBean.DataBean> adapter;
    private VaryViewHelper varyViewHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electricalboxmanage;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("电箱管理");
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setImageResource(R.mipmap.add_activitynew);
        // The helper swaps lvListview for the empty image and text set below whenever onSuccess
        // finds no rows.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);
        varyViewHelper.setUpImage(R.mipmap.empty_noelectricbox);
        varyViewHelper.setUpText("还没有电箱，快去添加吧");
    }

    @Override
    protected void initData() {
        // onSuccess uses this adapter, so it must exist before the first list reply arrives.
        adapter = new CommonAdapter<BoxListBean.DataBean>(this, mDatas, R.layout.item_electricbox) {
            @Override
            public void convert(ViewHolder holder, final BoxListBean.DataBean box, int position) {
                holder.setText(R.id.tv_title, box.getName());
                // Type 0 reads as a floor box and any other value as an entry box. For example,
                // type 1 with 3 circuits shows "入户配电箱 · 3个线路".
                holder.setText(R.id.tv_content, (box.getType() == 0 ? "楼层配电箱" : "入户配电箱") + " · " + box.getCircuitCount() + "个线路");
                holder.getView(R.id.tv_edit).setOnClickListener(v -> {
                    Intent intent = new Intent(ElectricalboxManageActivity.this, AddElectricBoxActivity.class);
                    // The whole box goes along as JSON under "data". The plus button starts the
                    // same screen without this extra.
                    intent.putExtra("data", JsonUtils.parseBeantojson(box));
                    UIUtils.startActivity(intent);
                });
            }
        };
        lvListview.setAdapter(adapter);
        lvListview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ElectricalRoadManageActivity.class);
            // Only the row's index in the box list is passed, not the box's id.
            intent.putExtra("position", position);
            UIUtils.startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从电箱、线路界面返回时刷新
        myPresenter.boxlist(HomePageFragment.HOOMID);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // super.onViewClick runs first for the shared title-bar clicks; only the right image adds
        // a box.
        if (view.getId() == R.id.title_image_right) {
            UIUtils.startActivity(AddElectricBoxActivity.class);
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        if (code == HttpConstants.CODE_BOXLIST) {
            // Only the box-list reply is handled, and every row is replaced by the new data.
            adapter.reloadListView(((BoxListBean) data).getData(), true);
            if (adapter.getCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }
        }
    }

    @Override
    public void onfailed(int code, String msg) {
        // A failure only shows a toast, and the rows from the last success stay.
        UIUtils.showToast(msg);
    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }
}
