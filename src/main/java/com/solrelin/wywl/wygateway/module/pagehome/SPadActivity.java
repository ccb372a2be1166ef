/*
 * Configures a small pad device: a grid of keys and a list of linked devices, both stored inside
 * the device's devParams JSON. initData parses the device bean and fills mDatas and doDevicesList
 * from devParams. It derives the key count and layout from the model prefix in protoInfo, builds
 * both adapters, and creates blank keys when devParams is empty. Tapping a key, a device row or
 * the add row opens an editor for a result. onActivityResult writes the returned data back into
 * databean's devParams and, when homeId is not 0, sends it to the server through the presenter.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.PadDevparamsBean;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 小平板
 */
public class SPadActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    @BindView(R.id.lt_adddevice)
    LinearLayout ltAdddevice;
    @BindView(R.id.recyclerview_device)
    RecyclerView recyclerviewDevice;
    @BindView(R.id.recyclerview_key)
    RecyclerView recyclerviewKey;

    /**
     * The three request codes tell onActivityResult which screen returned: device settings, a
     * single key, or the device list.
     */
    private static final int REQUESTCODE = 110;
    private static final int REQUESTCODE2 = 111;
    private static final int REQUEST_CODE_DEVICES = 112;
    private DeviceDateBean databean;
    /**
     * Holds protoInfo; only the part before the first "-" selects the model in getDevTag.
     */
    private String devtag;
    /**
     * Key count for the model; it stays 0 for an unknown prefix, so setPadUi then builds no keys.
     */
    private int itemNum;
    private PadDevparamsBean padDevparamsBean;
    private CommonRecyclerViewAdapter<PadDevparamsBean.MapBean> adapterkey;
    private CommonRecyclerViewAdapter<PadDevparamsBean.DevMapBean> adapterdevice;
    /**
     * The device adapter is built on this list. Its order becomes the 1-based order values written
     * back after the device editor returns.
     */
    private List<PadDevparamsBean.DevMapBean> doDevicesList = new ArrayList<>();
    /**
     * The key adapter is built on this list. It is filled in initTitleAndData or setPadUi, and
     * setPadUi also assigns it as the bean's map.
     */
    private List<PadDevparamsBean.MapBean> mDatas = new ArrayList<>();
    /**
     * 1 or 2 depending on the model, and 0 for an unknown prefix. It sets the key grid's column
     * count and item layout, and it is passed on to SpadDeviceLeadActivity.
     */
    private int itemType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_spad;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.title_image_right:
                // Passes the whole bean as JSON; the edited bean comes back under REQUESTCODE.
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.lt_adddevice:
                // Unlike a tap on a device row, this sends no "item" extra, only the current list
                // and itemType.
                Intent intent1 = new Intent(this, SpadDeviceLeadActivity.class);
                intent1.putExtra("data", JsonUtils.parseBeantojson(doDevicesList));
                intent1.putExtra("itemType", itemType);
                UIUtils.startActivityForResult(intent1, REQUEST_CODE_DEVICES);
                break;
        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initData() {
        // The order matters. getDevTag must run before initkeyAdapter because the grid column
        // count reads itemType. setPadUi must run after initkeyAdapter because it calls
        // adapterkey.notifyDataSetChanged.
        databean = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        devtag = databean.getProtoInfo();
        initTitleAndData();
        getDevTag(devtag);
        initdeviceAdapter();
        initkeyAdapter();

        if (databean != null) {
            // Runs only when the device has no saved params. For "s300-…", three empty keys are
            // created and devParams becomes the serialized bean with type 3 and three blank map
            // entries.
            if (TextUtils.isEmpty(databean.getDevParams())) {
                setPadUi(itemNum);
            }

        }

    }

    private void getDevTag(String devtag) {
        if (devtag != null) {
            // Example: "s306-a" splits to "s306", giving 6 keys in two columns. The s200/s300/s500
            // prefixes give itemType 1, and s204/s306/s510 give itemType 2. Any other prefix
            // leaves both fields unchanged.
            switch (devtag.split("-")[0]) {
                case "s200":
                    itemNum = 2;
                    itemType = 1;
                    break;
                case "s300":
                    itemNum = 3;
                    itemType = 1;
                    break;
                case "s500":
                    itemNum = 5;
                    itemType = 1;
                    break;
                case "s204":
                    itemNum = 4;
                    itemType = 2;
                    break;
                case "s306":
                    itemNum = 6;
                    itemType = 2;
                    break;
                case "s510":
                    itemNum = 10;
                    itemType = 2;
                    break;

            }
        }
    }

    private void setPadUi(int itemNum) {
        // Refills the same list instance the key adapter holds, so notifyDataSetChanged is enough
        // to show the blank keys.
        mDatas.clear();
        if(padDevparamsBean==null){
            padDevparamsBean=new PadDevparamsBean();
        }
        for (int i = 0; i < itemNum; i++) {
            mDatas.add(new PadDevparamsBean.MapBean());
        }
        adapterkey.notifyDataSetChanged();
        padDevparamsBean.setType(itemNum);
        padDevparamsBean.setMap(mDatas);
        // Only updates the local bean; no server request is made here.
        databean.setDevParams(JsonUtils.parseBeantojson(padDevparamsBean));

    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        ViewUtils.setOnClickListeners(this, ltAdddevice);
        recyclerviewDevice.setFocusable(false);
        recyclerviewKey.setFocusable(false);

    }

    @Override
    public void onSuccess(int type, Object data) {
        // On type 55 a sticky Boolean true is posted on the default EventBus; sticky events are
        // also delivered to subscribers that register later.
        if (type == 55) {
            String json = JsonUtils.parseBeantojson(databean);
            EventBus.getDefault().postSticky(true);
        }
    }

    @Override
    public void onfailed(int type, String data) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish() only schedules closing, so the switch below still handles the same result.
        if (resultCode == RESULT_OK) {
            if (data.getBooleanExtra("delete", false)) {
                finish();
            }
            switch (requestCode) {
                case REQUESTCODE:
                    // Replaces databean with the edited copy and refreshes the title and icon,
                    // using the same homeId rule as initTitleAndData; the key and device lists are
                    // not re-read.
                    databean = JsonUtils.parseJsonToBean(data.getStringExtra("data"), DeviceDateBean.class);

                    if (databean != null) {
                        titleBar.titleMiddle.setText(databean.getDevName());
                        if (databean.getHomeId() == 0) {
                            titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                        } else {
                            titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);

                        }
                    }
                    break;
                case REQUESTCODE2:
                    // The key editor returns the complete devParams string. It is always stored
                    // locally, sent to the server only when homeId is not 0, and then parsed again
                    // so the key grid shows the new map.
                    String devparmStr = data.getStringExtra("devParams");
                    databean.setDevParams(devparmStr);
                    if (databean.getHomeId() != 0) {
                        Map<String, String> pamamap = new HashMap<>();
                        pamamap.put("devNo", databean.getDevNo());
                        pamamap.put("id", databean.getId() + "");
                        pamamap.put("homeId", databean.getHomeId() + "");
                        pamamap.put("devParams", databean.getDevParams());
                        myPresenter.setConfigParams(JsonUtils.parseBeantojson(pamamap));
                    }
                    if (!TextUtils.isEmpty(devparmStr)) {
                        padDevparamsBean = JsonUtils.parseJsonToBean(devparmStr, PadDevparamsBean.class);
                        adapterkey.refreshDatas(padDevparamsBean.getMap(), true);
                    }
                    break;
                case REQUEST_CODE_DEVICES:
                    // The device editor returns the full list as JSON under "json".
                    String json = data.getStringExtra("json");
                    List<PadDevparamsBean.DevMapBean> driList = JsonUtils.parseJsonToList(json, new TypeToken<List<PadDevparamsBean.DevMapBean>>() {
                    }.getType());
                    LogUtils.d("设备数据===========" + JsonUtils.parseBeantojson(driList));
                    adapterdevice.refreshDatas(driList, true);
                    // The add row is hidden when exactly 8 devices are shown and visible
                    // otherwise.
                    if (adapterdevice.getItemCount() == 8) {
                        ltAdddevice.setVisibility(View.GONE);
                    } else {
                        ltAdddevice.setVisibility(View.VISIBLE);
                    }
                    // Rewrites each entry of the list handed to the device adapter with its
                    // position plus one, giving 1, 2, 3 and so on.
                    for (int i = 0; i < doDevicesList.size(); i++) {
                        doDevicesList.get(i).setOrder(i + 1);
                    }
                    // The renumbered list goes into the pad bean, and the whole bean is
                    // reserialized, so the key map and the device list travel together in
                    // devParams.
                    padDevparamsBean.setDevMap(doDevicesList);
                    databean.setDevParams(JsonUtils.parseBeantojson(padDevparamsBean));
                    if (databean.getHomeId() != 0) {
                        Map<String, String> pamamap = new HashMap<>();
                        pamamap.put("devNo", databean.getDevNo());
                        pamamap.put("id", databean.getId() + "");
                        pamamap.put("homeId", databean.getHomeId() + "");
                        pamamap.put("devParams", databean.getDevParams());
                        myPresenter.setConfigParams(JsonUtils.parseBeantojson(pamamap));
                    }
                    break;
            }
        }
    }

    private void initTitleAndData() {
        if (databean == null) {
            return;
        }
        // homeId 0 shows the add icon; any other value shows the settings icon.
        if (databean.getHomeId() == 0) {
            titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
        } else {
            titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
        }
        // A bean whose id is 0 is titled with its category name; otherwise the device name is
        // used.
        if (databean.getId() == 0) {
            titleBar.titleMiddle.setText(databean.getCategoryName());

        } else {
            titleBar.titleMiddle.setText(databean.getDevName());
        }
        // Saved params are appended to the adapter lists, so this must run once and before the
        // adapters are built; a second call would duplicate entries.
        if (!TextUtils.isEmpty(databean.getDevParams())) {
            padDevparamsBean = JsonUtils.parseJsonToBean(databean.getDevParams(), PadDevparamsBean.class);
            if (padDevparamsBean != null) {
                if (padDevparamsBean.getMap() != null) {
                    mDatas.addAll(padDevparamsBean.getMap());
                }
                if (padDevparamsBean.getDevMap() != null) {
                    doDevicesList.addAll(padDevparamsBean.getDevMap());
                }
            }
        }

    }

    private void initdeviceAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerviewDevice.setLayoutManager(manager);
        // A 2dp gap with a column count of 1, matching the single-column linear list.
        recyclerviewDevice.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(2), 1));
        adapterdevice = new CommonRecyclerViewAdapter<PadDevparamsBean.DevMapBean>(this, doDevicesList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, PadDevparamsBean.DevMapBean dataBean, int position) {
                holder.setImage(R.id.iv_image, dataBean.getIcon());
                holder.setText(R.id.tv_name, dataBean.getName());
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_adddevice3;
            }
        };
        recyclerviewDevice.setAdapter(adapterdevice);
        adapterdevice.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent1 = new Intent(SPadActivity.this, SpadDeviceLeadActivity.class);
                intent1.putExtra("data", JsonUtils.parseBeantojson(doDevicesList));
                intent1.putExtra("itemType", itemType);
                // A row tap sends the full list plus the tapped entry as JSON; the result returns
                // under REQUEST_CODE_DEVICES like the add row.
                intent1.putExtra("item", JsonUtils.parseBeantojson(adapterdevice.getItem(position)));
                UIUtils.startActivityForResult(intent1, REQUEST_CODE_DEVICES);
            }
        });
        // This check uses the same limit of 8 as the one repeated after each device edit.
        if (adapterdevice.getItemCount() == 8) {
            ltAdddevice.setVisibility(View.GONE);
        } else {
            ltAdddevice.setVisibility(View.VISIBLE);
        }
    }

    private void initkeyAdapter() {
        // Column count equals itemType, raised to at least 1 so an unknown model still gets a
        // valid grid.
        GridLayoutManager manager = new GridLayoutManager(this, Math.max(1, itemType));
        recyclerviewKey.setLayoutManager(manager);
        recyclerviewKey.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(2), itemType));
        adapterkey = new CommonRecyclerViewAdapter<PadDevparamsBean.MapBean>(this, mDatas) {
            // These view fields are shared by every convert call and reassigned on each bind, so
            // they only ever point at the last bound row.
            private RelativeLayout ltBg;
            private TextView tvKeyname;
            private TextView tvAction;
            private ImageView ivNext;

            @Override
            public void convert(CommonRecyclerViewHolder holder, PadDevparamsBean.MapBean dataBean, int position) {
                ltBg = (RelativeLayout) holder.getView(R.id.lt_bg);
                tvKeyname = (TextView) holder.getView(R.id.tv_keyname);
                tvAction = (TextView) holder.getView(R.id.tv_action);
                ivNext = (ImageView) holder.getView(R.id.iv_next);
                // A key with an empty name is shown as not set: a black background, hint text in
                // half white, the arrow hidden and the action removed. Otherwise the background is
                // white, with the name, instruction and arrow shown.
                if (TextUtils.isEmpty(dataBean.getName())) {
                    ltBg.setBackgroundColor(UIUtils.getColor(R.color.black));
                    tvKeyname.setText(UIUtils.getString(SPadActivity.this, R.string.notset));
                    tvKeyname.setTextColor(UIUtils.getColor(R.color.halfwhite7));
                    ivNext.setVisibility(View.INVISIBLE);
                    tvAction.setVisibility(View.GONE);
                } else {
                    ltBg.setBackgroundColor(UIUtils.getColor(R.color.white));
                    tvAction.setText(dataBean.getInstruction());
                    tvKeyname.setText(dataBean.getName());
                    tvKeyname.setTextColor(UIUtils.getColor(R.color.black));
                    tvAction.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getLayoutViewId(int position) {
                // itemType 1 uses the key3 layout; any other value, including 0, uses key2.
                if (itemType == 1) {
                    return R.layout.item_mpad_key3;
                }
                return R.layout.item_mpad_key2;
            }
        };
        recyclerviewKey.setAdapter(adapterkey);

        adapterkey.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Sends the full devParams and the tapped position; the editor returns new
                // devParams that onActivityResult handles under REQUESTCODE2.
                Intent intent = new Intent(SPadActivity.this, PadTouchSetActivity.class);
                intent.putExtra("devParams", databean.getDevParams());
                intent.putExtra("position", position);
                UIUtils.startActivityForResult(intent, REQUESTCODE2);
            }
        });
    }
}
