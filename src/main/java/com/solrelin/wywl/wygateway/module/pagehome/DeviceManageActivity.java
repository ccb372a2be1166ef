/*
 * Shows the gateways of the current home in a grid, with counts of all, online and offline
 * devices. The list is requested through the presenter's gateways call, and the result arrives in
 * onSuccess with action 18. Loading only happens when the owner id held by HomePageFragment
 * matches the saved user id; otherwise an empty view with a no-permission text is shown. Tapping
 * an item opens a Tuya panel, a gateway screen, a switch screen or a generic device screen,
 * depending on brand and device type. EventBus connection updates patch the list and counts in
 * place.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.utils.ProgressUtil;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.States;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.GatewayUpdateUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManageActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter>
        implements HomeDataContract.View {

    @BindView(R.id.tv_alldevice)
    TextView tvAlldevice;
    @BindView(R.id.tv_onlinedevice)
    TextView tvOnlinedevice;
    @BindView(R.id.tv_unlinedevice)
    TextView tvUnlinedevice;
    @BindView(R.id.gv_gridview)
    GridView gvGridview;
    @BindView(R.id.swiprefresh)
    PulltoRefreshview swiprefresh;
    @BindView(R.id.lt_container)
    ConstraintLayout ltContainer;
    @BindView(R.id.rt_container)
    RelativeLayout rtContainer;
    /**
     * Switches rtContainer between loading, empty, error and data views; its click listener, set
     * in initData, requests the gateways again.
     */
    private VaryViewHelper varyViewHelper;
    /**
     * Initial backing list handed to the adapter; later loads go through reloadListView instead.
     */
    private List<GatewaysOfHome.DataBean> mDatas = new ArrayList<>();

    private CommonAdapter<GatewaysOfHome.DataBean> adapter;
    /**
     * The offline and total counts; all is only set in onSuccess, so the event handler's online
     * figure uses the total from the last load.
     */
    private int unline;
    private int all;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicemanager;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("网关设备");
    }

    @Override
    protected void initData() {
        // Registers for the States events handled in onMessageEventAsync; onDestroy unregisters.
        EventBus.getDefault().register(this);
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, rtContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPresenter.gateways(HomePageFragment.HOOMID);
            }
        });
        // The loading view shows first; for non-owners the else branch replaces it right away with
        // the empty view.
        varyViewHelper.showLoadingView();
        // The adapter must exist before any request, because onSuccess and the event handler both
        // use it.
        initAdapter();
        // OWNERID is concatenated with "" so it compares as text; an owner id of 42 becomes "42"
        // and only matches a stored userid of "42".
        if ((HomePageFragment.OWNERID+"").equals(SPutils.get("userid"))) {
                myPresenter.gateways(HomePageFragment.HOOMID);
                varyViewHelper.setUpText(UIUtils.getString(this, R.string.add_nowadddevices));
        }else {
            varyViewHelper.setUpText(UIUtils.getString(this, R.string.string_nolimitlook));
            varyViewHelper.showEmptyView();
            // Hides the count bar for users who cannot see the gateways.
            ltContainer.setVisibility(View.GONE);
        }
        setSwipRefresh();
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void onSuccess(int action, Object object) {
        // Only action 18 is handled here; other actions are ignored.
        if (action == 18) {
            // Reset before counting so that repeated loads do not add to the previous total.
            unline = 0;
            GatewaysOfHome bean = (GatewaysOfHome) object;
            if (bean != null) {
                if (bean.getData() != null) {
                    all = bean.getData().size();
                    for (int j = 0; j < bean.getData().size(); j++) {
                        // A gateway counts as offline only when getConnected is 0. With 5
                        // gateways, two of them at 0, the bar reads 全部:5, 离线:2, 在线:3.
                        if (0 == bean.getData().get(j).getStates().getConnected()) {
                            unline++;
                        }
                    }
                    tvAlldevice.setText("全部:" + all);
                    tvUnlinedevice.setText("离线:" + unline);
                    tvOnlinedevice.setText("在线:" + (all - unline));
                }
            }
            // A null bean or null data reloads the adapter with an empty list, which clears the
            // grid; the count texts keep their previous values in that case.
            adapter.reloadListView(bean != null && bean.getData() != null ? bean.getData() : new ArrayList<GatewaysOfHome.DataBean>(), true);
            // The item count, not the response, decides between the empty view and the data view.
            if (adapter.getCount() == 0) {
                ltContainer.setVisibility(View.GONE);
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
                ltContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
        // Also stops the pull-to-refresh spinner, so this ends both the initial load and a manual
        // refresh.
        swiprefresh.setRefreshing(false);
    }

    @Override
    public void onfailed(int action, String msg) {
        // Any failure shows the error view, and tapping it retries through the listener set in
        // initData.
        varyViewHelper.showErrorView();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<GatewaysOfHome.DataBean>(this, mDatas, R.layout.item_devicemanage_gateway) {
            @Override
            public void convert(ViewHolder holder, GatewaysOfHome.DataBean gatewaysbean, int position) {
                holder.setImageByUrl(R.id.iv_image, gatewaysbean.getIcon());
                holder.setText(R.id.tv_name, gatewaysbean.getDevName());
                holder.setText(R.id.tv_devno, gatewaysbean.getDevNo());
                // Stays empty when the gateway has no version info, so the IP field is blanked for
                // recycled rows.
                String ip = "";
                if (null != gatewaysbean.getVersion()) {
                    // The label is market code, "-", then version, for example "MC-1.2.0"; it is
                    // just the version when there is no market code.
                    holder.setText(R.id.tv_gateway, null != gatewaysbean.getMarketCode() ? (gatewaysbean.getMarketCode() + "-" + gatewaysbean.getVersion().getVersion()) : gatewaysbean.getVersion().getVersion());
                    ip = gatewaysbean.getVersion().getIp();
                } else {
                    holder.setText(R.id.tv_gateway, "");
                }
                holder.setText(R.id.tv_ip, ip);
                // Only the value 1 gets online styling, and every other value is styled offline.
                // The counts treat every non-zero value as online, so the two can differ.
                if (gatewaysbean.getStates().getConnected() == 1) {
                    holder.setImageResource(R.id.iv_online, R.drawable.bg_themcolor_online);
                    holder.getView(R.id.lt_container).setBackgroundResource(R.drawable.bgwhite_oval_5);
                } else {
                    holder.setImageResource(R.id.iv_online, R.drawable.bg_gray_unline);
                    holder.getView(R.id.lt_container).setBackgroundResource(R.drawable.bgwhite_oval_stroke_outline);
                }

                // The update badge needs version info and a newer version reported by
                // GatewayUpdateUtils.hasNewVersion against getNewVersion.
                if (gatewaysbean.getVersion() != null && GatewayUpdateUtils.hasNewVersion(gatewaysbean.getVersion().getVersion(), gatewaysbean.getNewVersion())) {
                    holder.getView(R.id.iv_update).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_update).setVisibility(View.GONE);
                }
            }
        };

        gvGridview.setAdapter(adapter);
        gvGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("============"+ JsonUtils.parseBeantojson(adapter.getItem(position)));
                // Routing starts with brand: exactly "Tuya" takes the Tuya branch, and everything
                // else goes by devType.
                if ("Tuya".equals(adapter.getItem(position).getBrand())) {
                    // A Tuya device of type 60 opens GatewayTuyaActivity with its category and
                    // device number; other Tuya devices open the Tuya panel.
                    if(adapter.getItem(position).getDevType() ==60){
                        Intent intentgateway = new Intent();
                        intentgateway.setClass(DeviceManageActivity.this, GatewayTuyaActivity.class);
                        intentgateway.putExtra("category",adapter.getItem(position).getCategory());
                        intentgateway.putExtra("devno",adapter.getItem(position).getDevNo());
                        UIUtils.startActivity(intentgateway);
                        return;
                    }
                    startTuyaActivity(adapter.getItem(position).getDevNo(),
                            JsonUtils.parseBeantojson(adapter.getItem(position)));
                    return;
                } else {
                    // Type 10 opens the gateway screen for the item's category and device number.
                    if (adapter.getItem(position).getDevType() == 10) {
                        StartActivityUtils.startGatewayActivity(DeviceManageActivity.this,
                                adapter.getItem(position).getCategory(), adapter.getItem(position).getDevNo());
                    } else if(adapter.getItem(position).getDevType() == 20){ //插座类
                        GatewaysOfHome.DataBean bean = adapter.getItem(position);
                        // Type 20 looks up the same device number in
                        // HomePageFragment.myHomeDevices and sends that entry's JSON, not this
                        // bean, to SwitchActivity; if nothing matches, no screen opens.
                        for (int i1 = 0; i1 < HomePageFragment.myHomeDevices.getData().size(); i1++) {
                            if(bean.getDevNo().equals(HomePageFragment.myHomeDevices.getData().get(i1).getDevNo())){
                                Intent intent = new Intent(DeviceManageActivity.this, SwitchActivity.class);
                                intent.putExtra("data", JsonUtils.parseBeantojson(HomePageFragment.myHomeDevices.getData().get(i1)));
                                UIUtils.startActivity(intent);
                                return;
                            }
                        }
                    } else {
                        GatewaysOfHome.DataBean bean = adapter.getItem(position);
                        // The delete, read and write flags are set before the bean is serialized,
                        // so the JSON passed on carries them; they also stay set on the adapter's
                        // item.
                        bean.setCanDelete("yes");
                        bean.setCanRead("yes");
                        bean.setCanWrite("yes");
                        StartActivityUtils.startActivity(DeviceManageActivity.this, adapter.getItem(position).getCategory(),
                                adapter.getItem(position).getDevNo(),
                                JsonUtils.parseBeantojson(adapter.getItem(position)));
                        // Stores the refresh flag so that onResume reloads the list when the user
                        // returns.
                        SPutils.put("refresh","refresh");
                    }
                }
            }
        });
    }

    private void setSwipRefresh() {

        swiprefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Applies the same owner check as initData; for non-owners it only stops the
                // spinner.
                if ((HomePageFragment.OWNERID+"").equals(SPutils.get("userid"))) {
                    myPresenter.gateways(HomePageFragment.HOOMID);
                } else {
                    swiprefresh.setRefreshing(false);
                }
                return;
            }
        });

    }

    /**
     * Opens the Tuya panel for devId in HomePageFragment.mCurrentHomeId; dataJson is only used
     * when the panel's right menu is pressed.
     */
    private void startTuyaActivity(String devId, String dataJson) {
        LogUtils.d("TUYA===========homeId:" + HomePageFragment.mCurrentHomeId);
        LogUtils.d("TUYA===========devId:" + devId);
        ITuyaPanelLoadCallback callback = new ITuyaPanelLoadCallback() {

            @Override
            public void onStart(String s) {
                // The progress dialog is shown when the panel starts loading and hidden on success
                // or error.
                ProgressUtil.showLoading(DeviceManageActivity.this, "Loading...");
            }

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onError(String s, int i, String errorMsg) {
                ProgressUtil.hideLoading();
                // An error only logs its code and message; the user gets no message beyond the
                // dialog closing.
                Log.e("Load Error", "errorCode:" + i + ",errorString:" + errorMsg);
            }

            @Override
            public void onSuccess(String s) {
                ProgressUtil.hideLoading();
            }
        };
        TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(this, HomePageFragment.mCurrentHomeId, devId, callback);
        // Sets the right-menu listener on the shared panel instance after the panel is opened;
        // pressing that menu opens DeviceSettingActivity with the bean JSON and the brand "Tuya".
        TuyaPanelSDK.getPanelInstance().setPressedRightMenuListener(new ITuyaPressedRightMenuListener() {
            @Override
            public void onPressedRightMenu(String s, long l) {

                Intent intent = new Intent(DeviceManageActivity.this, DeviceSettingActivity.class);
                intent.putExtra("data", dataJson);
                intent.putExtra("brand", "Tuya");
                UIUtils.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the destroyed activity stops receiving States
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(States state) {
        LogUtils.d("name========="+DeviceManageActivity.class.getName());
        LogUtils.d("接收到数据了网关状态------" + JsonUtils.parseBeantojson(state));
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((state.getGatewayNo()).equals(adapter.getItem(i).getDevNo()))) {
                adapter.getItem(i).getStates().setConnected(state.getConnected());
                adapter.notifyDataSetChanged();
                //离线数
                unline = 0;
                // Recounts offline across all items after the change; the total label is left as
                // it is.
                for (int j = 0; j < adapter.getCount(); j++) {
                    if (0 == adapter.getItem(j).getStates().getConnected()) {
                        unline++;
                    }
                }
                tvUnlinedevice.setText("离线:" + unline);
                tvOnlinedevice.setText("在线:" + (all - unline));

                // Stops after the first match; a state whose gateway number matches no item
                // changes nothing.
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the refresh flag is non-empty and the user is the owner. The flag is not
        // cleared here, so every resume reloads while it stays set.
        if(!TextUtils.isEmpty(SPutils.get("refresh")) && (HomePageFragment.OWNERID+"").equals(SPutils.get("userid"))){
            myPresenter.gateways(HomePageFragment.HOOMID);
        }
    }
}
