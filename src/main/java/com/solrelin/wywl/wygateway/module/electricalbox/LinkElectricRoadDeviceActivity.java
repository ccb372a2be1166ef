/*
 * Device picker for a circuit, grouped by room. initData reads the "circuitype" and optional
 * "devNo" extras, asks the presenter for selectable devices of that type in the current home, and
 * builds a two-level list. In that list each room row hosts a nested list of its devices, and the
 * device whose number equals devNo is marked. Tapping a device stores it, returns it as JSON under
 * "device" with RESULT_OK and finishes. The title's right button does the same with the stored
 * choice, or shows a toast when nothing was picked.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.content.Intent;
import android.os.Build;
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
import com.solrelin.wywl.wygateway.bean.electricbox.SelectDevicesBean;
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
import java.util.List;

public class LinkElectricRoadDeviceActivity extends BaseMVPActivity<ElectricBoxContract.View, ElectricBoxPresenter>
        implements ElectricBoxContract.View {

    @BindView(R.id.lv_listview)
    ListView lvListview;

    /**
     * Outer adapter, one row per room; its rows build the inner device lists.
     */
    CommonAdapter<SelectDevicesBean.DataBean> adapter;

    private List<SelectDevicesBean.DataBean> mDatas = new ArrayList<>();
    private VaryViewHelper varyViewHelper;
    /**
     * Defaults to 0 when the caller sets no "circuitype"; passed unchanged to the presenter.
     */
    private int circuitype;
    /**
     * Device chosen on this screen; null until a device is tapped, which the title button checks.
     */
    SelectDevicesBean.DataBean.DeviceListBean deviceBean;
    /**
     * Number of the device to mark; starts from the caller's "devNo" extra, which may be null, and
     * is replaced by the tapped device's number.
     */
    String devNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electricroad_linkdevice;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.title_right:
                //返回选中的设备
                if (deviceBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("device", JsonUtils.parseBeantojson(deviceBean));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    UIUtils.showToast("请选择设备");
                }

                break;
        }
    }


    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initData() {
        circuitype = getIntent().getIntExtra("circuitype", 0);
        devNo = getIntent().getStringExtra("devNo");
        // The response arrives in onSuccess, which uses adapter, so initAdapter must have run by
        // then.
        myPresenter.selectdevice(circuitype, HomePageFragment.HOOMID);

        initAdapter();
    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择设备");

        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, lvListview, null);
        varyViewHelper.setUpText("请先添加设备");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(int requestCode, Object o) {

        switch (requestCode) {
            // The response is a list of rooms, each with its own device list.
            case HttpConstants.CODE_SELECTDEVICES://获取可以绑定的设备
                SelectDevicesBean bean = (SelectDevicesBean) o;
                adapter.reloadListView(bean.getData(), true);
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
        UIUtils.showToast(msg);
        // A failed request switches to the empty view even if earlier data was shown.
        varyViewHelper.showEmptyView();
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<SelectDevicesBean.DataBean>(this, mDatas, R.layout.item_device_linkelectricroad) {
            @Override
            public void convert(ViewHolder holder, SelectDevicesBean.DataBean httpDataBean, final int position) {
                // Room name followed by its device count, e.g. a room "A" with 3 devices shows
                // "A(3)".
                holder.setText(R.id.tv_nameroom, httpDataBean.getRoomeName() + "(" + httpDataBean.getDeviceList().size() + ")");
                // These fields of the anonymous adapter are overwritten by each converted row; the
                // click listener below uses the captured position instead of them.
                childListview = holder.getView(R.id.child_listview);
                rtParent = holder.getView(R.id.rt_parent);
                childListview.setVisibility(View.VISIBLE);
                List<SelectDevicesBean.DataBean.DeviceListBean> deviceListBeanList = httpDataBean.getDeviceList();
                // A new inner adapter over this room's device list is built on every convert call.
                CommonAdapter<SelectDevicesBean.DataBean.DeviceListBean> commonAdapter = new CommonAdapter<SelectDevicesBean.DataBean.DeviceListBean>(LinkElectricRoadDeviceActivity.this,
                        deviceListBeanList, R.layout.item_adddevice_checkbox_child) {
                    @Override
                    public void convert(ViewHolder holder, SelectDevicesBean.DataBean.DeviceListBean dataBean, int position) {
                        holder.setImageByUrl(R.id.iv_image, dataBean.getIcon());
                        holder.setText(R.id.tv_name, dataBean.getName());
                        ImageView cbChildBuy = holder.getView(R.id.check_view);

                        // With devNo null no device is marked; otherwise only devices whose number
                        // equals devNo get the selected icon.
                        cbChildBuy.setImageResource(devNo != null && dataBean.getDevNo().equals(devNo) ? R.mipmap.home_my_current : R.mipmap.home_my_currentunselect);
                    }
                };
                childListview.setAdapter(commonAdapter);
                childListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The room comes from the outer row position captured in convert, and the
                    // device from the tapped child index.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int child, long id) {
                        //绑定数据
                        deviceBean = mDatas.get(position).getDeviceList().get(child);
                        devNo = deviceBean.getDevNo();
                        // Redraws the rows so the new devNo is marked before the screen finishes.
                        adapter.notifyDataSetChanged();
                        //返回选中的设备
                        if (deviceBean != null) {
                            Intent intent = new Intent();
                            intent.putExtra("device", JsonUtils.parseBeantojson(deviceBean));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            UIUtils.showToast("请选择设备");
                        }
                    }
                });
            }

            // Views of the most recently converted row, held per adapter instance rather than per
            // row.
            private CustomListview childListview;
            private RelativeLayout rtParent;

        };
        lvListview.setAdapter(adapter);
    }
}
