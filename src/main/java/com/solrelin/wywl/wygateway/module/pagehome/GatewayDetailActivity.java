/*
 * Shows one gateway's header details and the devices bound to it as an expandable list grouped by
 * protocol type. initData reads category and devno from the launching intent, then asks the
 * presenter for the gateway details and the device list. It also builds the adapter around
 * parentList and wires pull-to-refresh. Replies come back through onSuccess or onfailed, keyed by
 * a type code, and onSuccess rebuilds parentList in place so the adapter, built once on that same
 * list, only needs notifyDataSetChanged. Pull-to-refresh and a GatewayDetailEvent on the bus both
 * fetch the device list again; the settings screen's result either closes this page or renames the
 * title. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.MyExpandXYQClassAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailEvent;
import com.solrelin.wywl.wygateway.bean.ParentItemXYQBean;
import com.solrelin.wywl.wygateway.bean.SeekDevices;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;
import com.solrelin.wywl.wygateway.view.SwipRefreshViewCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网关详情
 */
public class GatewayDetailActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {


    @BindView(R.id.iv_gateway)
    ImageView ivGateway;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.listView)
    ExpandableListView listView;
    //构造一级item条目的集合(所有）
    private List<ParentItemXYQBean> parentList;
    @BindView(R.id.swip_container)
    SwipRefreshViewCommon swipContainer;
    /**
     * Together with devno this identifies the gateway; both are read from the intent in initData
     * and sent with every presenter call and to the settings screen.
     */
    private String category;
    private String devno;
    private MyExpandXYQClassAdapter adapter;
    private VaryViewHelper varyViewHelper;
    /**
     * Child index of the last device removed after a confirmed delete; it is written only in the
     * delete callback.
     */
    public int REMOVEPOSITION;
    /**
     * Duplicate-free group labels found in the latest device list, in order of first appearance;
     * index i here always matches index i in parentList.
     */
    private List<String> devTagset = new ArrayList<>();
    private SignDialog signDialog;
    private Context context;
    @BindView(R.id.lt_container)
    LinearLayout ltContainer;
    /**
     * Latest gateway details from the type 11 reply, kept so a rename returned by the settings
     * screen can be written back into it.
     */
    private GatewayDetailBean.DataBean databean;

    /**
     * Matched in onActivityResult to recognise the settings screen's reply.
     */
    private static final int REQUESTCODE = 110;


    //初始化适配器
    private void initAdapter() {
        // The adapter keeps this same parentList instance, so later updates must clear and refill
        // it rather than assign a new list, or the view would keep showing the old one.
        adapter = new MyExpandXYQClassAdapter(GatewayDetailActivity.this, parentList);
        adapter.setOnClickListenerEditOrDelete(new MyExpandXYQClassAdapter.OnClickListenerEditOrDelete() {
            @Override
            public void OnClickListenerDelete(final int position, final int childPosition) {
                // Asks for confirmation before unbinding; the left button only dismisses the
                // dialog, and the right one performs the delete.
                signDialog = new SignDialog.Builder(GatewayDetailActivity.this).setTitleText(UIUtils.getString(context, R.string.string_alarm)).setContentText(UIUtils.getString(context, R.string.confirm_deletedevice)).setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                    }
                }).setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                        //执行解绑
                        myPresenter.deletFindDevice(category, devno, parentList.get(position).getData().get(childPosition).getCategory(), parentList.get(position).getData().get(childPosition).getDevNo());
                        //更新列表
                        REMOVEPOSITION = childPosition;
                        // The row is removed locally right after the request is sent, without
                        // waiting for the reply; the list is redrawn when the type 21 success
                        // arrives.
                        parentList.get(position).getData().remove(REMOVEPOSITION);
                    }
                }).create();
                signDialog.show();
            }
        });

        //子项的点击事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LogUtils.d("========" + JsonUtils.parseBeantojson(parentList.get(groupPosition).getData().get(childPosition)));
                // Opens the page for the tapped device, chosen by its category and devNo, and
                // passes the whole device serialised as JSON.
                StartActivityUtils.startActivity(GatewayDetailActivity.this, parentList.get(groupPosition).getData().get(childPosition).getCategory(), parentList.get(groupPosition).getData().get(childPosition).getDevNo(),
                        JsonUtils.parseBeantojson(parentList.get(groupPosition).getData().get(childPosition)));
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        listView.setAdapter(adapter);
    }

    //设置网关信息
    private void setGatewayMessage(GatewayDetailBean.DataBean data) {
        // Replies can arrive after the page has begun closing; writing to views then is skipped.
        if (data == null || isDestroyed() || isFinishing()) {
            return;
        }
        titleBar.titleMiddle.setText(data.getDevName());
        tvName.setText(data.getCategory());
        // The id is turned into text by string concatenation before it is shown.
        tvName2.setText(data.getId() + "");
        //加载网络图片
        GlideImgManager.loadImage(this, data.getIcon(), ivGateway);
    }

    private void setRefresh() {
        swipContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only fetches the device list again, not the gateway details; hideLoading
                // stops the spinner when the presenter finishes.
                myPresenter.seekdevices(HomePageFragment.HOOMID, category, devno);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_gatewaydetail;
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The title bar's right button, labelled in initView, opens the settings screen for a
            // result so a delete or rename there can be reflected here.
            case R.id.title_right:
                Intent intent = new Intent(this, GatewaySettingActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("devno", devno);
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Both the pull-to-refresh spinner and the loading dialog are reset, since either may be
        // showing when a request ends.
        swipContainer.setRefreshing(false);
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        // The list must exist before initAdapter runs, because the adapter keeps this exact
        // instance.
        parentList = new ArrayList<>();
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        LogUtils.d("category=" + category);
        LogUtils.d("devno=" + devno);
        //请求网关信息
        myPresenter.gatewayDetail(category, devno);
        // The adapter and refresh listener are set up before the device request goes out, so the
        // reply always finds an adapter to notify.
        initAdapter();
        setRefresh();
        //得到绑定该网关下的所有设备
        myPresenter.seekdevices(HomePageFragment.HOOMID, category, devno);
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        // context is set here and used later for strings and the delete dialog; varyViewHelper
        // swaps swipContainer between the empty view and the data view.
        context = this;
        EventBus.getDefault().register(this);
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, swipContainer, null);
        varyViewHelper.setUpText(UIUtils.getString(context, R.string.notfountdevice));
        titleBar.titleRight.setText(UIUtils.getString(context, R.string.set));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to REQUESTCODE is handled: a true delete flag means the gateway
        // is gone and the page closes, otherwise the name extra is shown in the title and copied
        // into databean if details have loaded.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            if (data.getBooleanExtra("delete", false)) {  //网关已删除，关闭页面
                finish();
            } else {  //刷新网关名称
                if (databean != null) databean.setDevName(data.getStringExtra("name"));
                titleBar.titleMiddle.setText(data.getStringExtra("name"));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the presenter call and the later UI updates start from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(GatewayDetailEvent event) {

        //得到绑定该网关下的所有设备
        myPresenter.seekdevices(HomePageFragment.HOOMID, category, devno);

    }

    @Override
    public void onSuccess(int type, Object result) {
        // Type 20 carries a SeekDevices list; it is grouped in three passes: collect labels, build
        // one empty group per label, then fill each group.
        if (type == 20) {
            listView.setVisibility(View.VISIBLE);
            SeekDevices seekdevices = (SeekDevices) result;
            // Sorting by devName first means devices appear in name order within each group, and
            // groups appear in the order their first device appears in the sorted list.
            Collections.sort(seekdevices.getData(), new MapComparator());
            devTagset.clear();
            parentList.clear();
            //得到所有设备类型
            for (int i = 0; i < seekdevices.getData().size(); i++) {
                // A device's label comes from the first letter of protoInfo plus its category. For
                // example, PAD with "p1" gives the panel label, ACC or GAC with "p" gives the
                // central air-conditioning label, and any other "p" category gives the zigbee
                // label.
                if (!TextUtils.isEmpty(seekdevices.getData().get(i).getProtoInfo())) {
                    if (seekdevices.getData().get(i).getProtoInfo().startsWith("p")) {
                        if (seekdevices.getData().get(i).getCategory().equals("PAD")) {
                            if (!devTagset.contains("面板协议器")) {
                                devTagset.add("面板协议器");
                            }
                        } else if (seekdevices.getData().get(i).getCategory().equals("ACC") || seekdevices.getData().get(i).getCategory().equals("GAC")) {
                            if (!devTagset.contains("中央空调协议器")) {
                                devTagset.add("中央空调协议器");
                            }
                        } else {
                            if (!devTagset.contains("zigbee协议器")) {
                                devTagset.add("zigbee协议器");
                            }
                        }
                    } else if (seekdevices.getData().get(i).getProtoInfo().startsWith("m")) {
                        // With an "m" or "s" prefix, only MPAD or SPAD respectively adds a label;
                        // other categories with those prefixes add none here.
                        if (seekdevices.getData().get(i).getCategory().equals("MPAD")) {
                            if (!devTagset.contains("M面板类")) {
                                devTagset.add("M面板类");
                            }
                        }
                    } else if (seekdevices.getData().get(i).getProtoInfo().startsWith("s")) {
                        if (seekdevices.getData().get(i).getCategory().equals("SPAD")) {
                            if (!devTagset.contains("S面板类")) {
                                devTagset.add("S面板类");
                            }
                        }
                    } else {
                        // Any other prefix, or an empty protoInfo, falls into the generic device
                        // label.
                        if (!devTagset.contains("设备类")) {
                            devTagset.add("设备类");
                        }
                    }
                } else {
                    if (!devTagset.contains("设备类")) {
                        devTagset.add("设备类");
                    }
                }
            }
            //得到所有父布局
            for (int i = 0; i < devTagset.size(); i++) {
                // One parent item is built per label, in devTagset order, each starting with an
                // empty child list.
                ParentItemXYQBean parentItemXYQBean = new ParentItemXYQBean();
                parentItemXYQBean.setData(new ArrayList<DeviceDateBean>());
                parentItemXYQBean.setDevTag(devTagset.get(i));
                // The label is mapped to a code only to pick the icon; an unknown label gets -1,
                // and then no icon is set on the parent.
                int devtag;
                switch (devTagset.get(i)) {
                    case "设备类":
                        devtag = 0;
                        break;
                    case "面板协议器":
                        devtag = 1;
                        break;
                    case "中央空调协议器":
                        devtag = 2;
                        break;
                    case "zigbee协议器":
                        devtag = 3;
                        break;
                    case "M面板类":
                        devtag = 4;
                        break;
                    case "S面板类":
                        devtag = 5;
                        break;

                    default:
                        devtag = -1;
                        break;

                }
                int xyqicon = R.mipmap.mbxyq_icon;
                switch (devtag) {
                    case 0:
                    case 1:
                        xyqicon = R.mipmap.mbxyq_icon;
                        parentItemXYQBean.setIcon(xyqicon);
                        break;
                    case 2:
                        xyqicon = R.mipmap.zykt_icon;
                        parentItemXYQBean.setIcon(xyqicon);
                        break;
                    case 3:
                        xyqicon = R.mipmap.zigbee_icon;
                        parentItemXYQBean.setIcon(xyqicon);
                        break;
                    case 4:
                    case 5:
                        xyqicon = R.mipmap.mbxyq_icon;
                        parentItemXYQBean.setIcon(xyqicon);
                        break;

                }
                parentList.add(parentItemXYQBean);

            }

            // 遍历
            for (int i = 0; i < devTagset.size(); i++) {
                // Each group is filled by a second scan of all devices with its own filter, so
                // membership is decided here, not by the first pass. For example, PAD with "p1"
                // lands in the panel group, while PAD with "b2" is skipped there but added to the
                // generic group, whose filter accepts "b".
                if (devTagset.get(i).equals("面板协议器")) {
                    for (int j = 0; j < seekdevices.getData().size(); j++) {
                        DeviceDateBean deviceDateBean = seekdevices.getData().get(j);
                        if (deviceDateBean.getCategory().equals("PAD") && !TextUtils.isEmpty(deviceDateBean.getProtoInfo()) && !deviceDateBean.getProtoInfo().startsWith("b")) {
                            parentList.get(i).getData().add(deviceDateBean);
                        }
                    }

                } else if (devTagset.get(i).equals("中央空调协议器")) {
                    for (int j = 0; j < seekdevices.getData().size(); j++) {
                        DeviceDateBean deviceDateBean = seekdevices.getData().get(j);
                        // This group takes every ACC or GAC device, whatever its protoInfo.
                        if (deviceDateBean.getCategory().equals("ACC") || deviceDateBean.getCategory().equals("GAC")) {
                            parentList.get(i).getData().add(deviceDateBean);
                        }
                    }

                } else if (devTagset.get(i).equals("zigbee协议器")) {
                    for (int j = 0; j < seekdevices.getData().size(); j++) {
                        DeviceDateBean deviceDateBean = seekdevices.getData().get(j);
                        if (deviceDateBean.getProtoInfo() != null) {
                            if (deviceDateBean.getProtoInfo().startsWith("p") && !deviceDateBean.getCategory().equals("GAC") && !deviceDateBean.getCategory().equals("PAD") && !deviceDateBean.getCategory().equals("ACC")) {
                                parentList.get(i).getData().add(deviceDateBean);
                            }

                        }
                    }

                } else if (devTagset.get(i).equals("M面板类")) {
                    for (int j = 0; j < seekdevices.getData().size(); j++) {
                        DeviceDateBean deviceDateBean = seekdevices.getData().get(j);
                        if (deviceDateBean.getProtoInfo() != null) {
                            if (deviceDateBean.getProtoInfo().startsWith("m") && deviceDateBean.getCategory().equals("MPAD")) {
                                parentList.get(i).getData().add(deviceDateBean);
                            }

                        }
                    }

                } else if (devTagset.get(i).equals("S面板类")) {
                    for (int j = 0; j < seekdevices.getData().size(); j++) {
                        DeviceDateBean deviceDateBean = seekdevices.getData().get(j);
                        if (deviceDateBean.getProtoInfo() != null) {
                            if (deviceDateBean.getProtoInfo().startsWith("s") && deviceDateBean.getCategory().equals("SPAD")) {
                                parentList.get(i).getData().add(deviceDateBean);
                            }

                        }
                    }

                } else if (devTagset.get(i).equals("设备类")) {
                    for (int j = 0; j < seekdevices.getData().size(); j++) {
                        DeviceDateBean deviceDateBean = seekdevices.getData().get(j);
                        LogUtils.d("getProtoInfo==" + JsonUtils.parseBeantojson(deviceDateBean));
                        String protoinfo = deviceDateBean.getProtoInfo();
                        // The generic group takes devices with an empty protoInfo or one starting
                        // with "b", "ac", "rgb" or "cw"; a device that produced the generic label
                        // through another prefix is not added.
                        if (TextUtils.isEmpty(protoinfo) || protoinfo.startsWith("b") || protoinfo.startsWith("ac") || protoinfo.startsWith("rgb") || protoinfo.startsWith("cw")) {
                            parentList.get(i).getData().add(deviceDateBean);
                        }

                    }

                }
            }
            // parentList is empty only when the device list produced no labels, for example when
            // it is empty.
            if (parentList.size() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }

            LogUtils.d(JsonUtils.parseBeantojson(parentList));
            adapter.notifyDataSetChanged();
        } else if (type == 21) {
            // Type 21 is the delete reply; the row was already removed locally, so only a redraw
            // is needed, and the stored "refresh" flag is left for other screens to read.
            adapter.notifyDataSetChanged();
            UIUtils.showToast(UIUtils.getString(context, R.string.string_deletecomplete));
            //通知刷新设备列表
            SPutils.put("refresh", "refresh");

        } else if (type == 11) {  //请求网关信息
            // Type 11 carries the gateway details; they are kept in databean and shown in the
            // header.
            databean = ((GatewayDetailBean) result).getData();
            setGatewayMessage(databean);
        }

    }

    @Override
    public void onfailed(int type, String error) {
        UIUtils.showToast(error);
        // Every failure shows its message, but only a failed device-list request (type 20) hides
        // the list and shows the empty view.
        if (type == 20) {
            varyViewHelper.showEmptyView();
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    class MapComparator implements Comparator<DeviceDateBean> {
        @Override
        public int compare(DeviceDateBean lhs, DeviceDateBean rhs) {
            // Orders devices by devName using String.compareTo, which compares character codes and
            // is case-sensitive.
            return lhs.getDevName().compareTo(rhs.getDevName());
        }
    }
}
