/*
 * Final screen of the device-adding flow, built from the device JSON passed in the "json" extra.
 * initData parses the extra into databean, which the name, icon and room editors change through
 * onActivityResult. After each accepted edit, the full bean is sent back through the presenter's
 * resetDevice. The complete button asks the server for the device's gateways, shows them in a
 * bottom popup, and posts a link request for the chosen one. Leaving by the cancel row, the title
 * back button or the back key sets the "refresh" preference before moving on.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.AddDeviceSuccess;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.module.pagehome.FindGatewayFragment;
import com.solrelin.wywl.wygateway.module.pagehome.SelectDeviceClassActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SelectRoomsActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletePjlinkActivity extends BaseMVPActivity<HomeDataContract.View,HomeDataPresenter> implements HomeDataContract.View  {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on the same three
     * values to decide which field of databean to update.
     */
    private static final int REQUEST_CODE_NAME = 0x82;
    private static final int REQUEST_CODE_ICON = 0x83;
    private static final int REQUEST_CODE_ROOM = 0x84;
    @BindView(R.id.tv_next_cancle)
    TextView tvNextCancle;
    @BindView(R.id.tv_next_complete)
    TextView tvNextComplete;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.lt_devicename)
    LinearLayout ltDevicename;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.lt_deviceclass)
    LinearLayout ltDeviceclass;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.lt_deviceroom)
    LinearLayout ltDeviceroom;
    /**
     * Raw JSON from the launching intent's "json" extra; databean is parsed from it.
     */
    private String jsondata;
    /**
     * Device being completed; stays null when the extra is empty, and the room, class, link and
     * result paths then return early.
     */
    private AddDeviceSuccess.DataBean databean;
    /**
     * Assigned in initData only for categories starting with "TU_".
     */
    private ITuyaDevice mDevice;
    private TextView tvClose;
    /**
     * Created lazily on the first gateway popup and reused; tvClose and tvCancle are looked up
     * once at that time.
     */
    private CommonPopupWindow commonPopupWindow;
    private TextView tvCancle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adddevice_complete;
    }

    /**
     * Each editing case fills intent and a request code and breaks to the shared
     * startActivityForResult call below; cases that launch nothing return before it.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        Intent intent = null;
        int what=0;
        switch (v.getId()) {
            case R.id.tv_next_cancle:
                // Marks that the main screen should refresh, then opens MainActivity without
                // finishing this activity.
                SPutils.put("refresh", "refresh");
                UIUtils.startActivity(MainActivity.class);
                return;

            case R.id.lt_devicename://修改名字
                intent=new Intent(this, EditorRoomNameActivity.class);
                intent.putExtra("name",tvName.getText().toString());
                intent.putExtra("key",2);
                what=REQUEST_CODE_NAME;
                break;
            case R.id.lt_deviceclass://设备类型  换图标
                // Icon choice is offered only for categories that do not start with "TU_" and are
                // not "APAD"; for those, a tap does nothing.
                if(databean!=null&&!databean.getCategory().startsWith("TU_")&&!databean.getCategory().equals("APAD")){
                    intent=new Intent(this, SelectDeviceClassActivity.class);
                    intent.putExtra("icon",databean.getIcon());
                    intent.putExtra("category", databean.getCategory());
                    intent.putExtra("protoInfo", databean.getProtoInfo());
                    what=REQUEST_CODE_ICON;
                }else{
                    return;
                }
                break;
            case R.id.lt_deviceroom://所在房间
                if(databean!=null){
                    intent=new Intent(this,SelectRoomsActivity.class);
                    intent.putExtra("roomId",databean.getRoomId());
                    what=REQUEST_CODE_ROOM;
                }else{
                    return;
                }
                break;
            case R.id.tv_next_complete:
                // Starts the gateway query and returns, so the shared activity launch below is
                // skipped.
                createLinkGateWay();
                return;
            default:
                return;
        }
        UIUtils.startActivityForResult(intent,what);
    }

    /**
     * Without a parsed device there is no device number to look up, so the tap is ignored.
     */
    private void createLinkGateWay() {
        if (databean == null) {
            return;
        }
        RetrofitManager.getInstance().getBelongGateways(databean.getDevNo()).enqueue(new Callback<GatewaysOfHome>() {
            @Override
            public void onResponse(Call<GatewaysOfHome> call, Response<GatewaysOfHome> response) {
                // A non-success HTTP response is ignored without a message; only a transport
                // failure reaches onFailure's toast.
                if(response.isSuccessful()){
                    List<GatewaysOfHome.DataBean> data = response.body().getData();
                    if(data!=null&&data.size()>0){
                        showSelectPopup(data);
                    }else{
                        UIUtils.showToast("没有可关联的设备");
                    }
                }
            }

            @Override
            public void onFailure(Call<GatewaysOfHome> call, Throwable t) {
                UIUtils.showToast("查询网关失败");
            }
        });
    }

    /**
     * Serializes the request bean to JSON and posts it. On success it shows a toast, hides the
     * loading dialog and dispatches a device-update MeshEvent through TelinkMeshApplication so
     * listeners reload device data. On failure the dialog is only hidden.
     */
    private void httpLinkGateway(LinkGateWayBean linkGateWayBean) {
        RetrofitManager.getInstance().linkGateway(PostBody.toBody(JsonUtils.parseBeantojson(linkGateWayBean)))
                .enqueue(new MyCallback<DeviceData>() {
                    @Override
                    public void onSuccess(DeviceData data) {
                        UIUtils.showToast("关联网关成功");
                        hideLoaddialog();
                        TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_UPDATE", null));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoaddialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds a link request that attaches exactly one device, the current databean's number, to
     * the chosen gateway's category and number.
     */
    private void linkGateWay(GatewaysOfHome.DataBean bean) {
        LinkGateWayBean linkGateWayBean=new LinkGateWayBean();
        linkGateWayBean.GatewayCategory=bean.getCategory();
        linkGateWayBean.GatewayNo=bean.getDevNo();
        ArrayList<String> list = new ArrayList<>();
        list.add(0,databean.getDevNo());
        linkGateWayBean.DevNoList = list.toArray(new String[0]);
        httpLinkGateway(linkGateWayBean);
        // The dialog is shown after the call is enqueued; enqueue returns without waiting, and
        // both callbacks hide the dialog again.
        showLoaddialog();
    }

    /**
     * Each call rebuilds the name list, adapter and listeners over the popup views cached on the
     * first call. List positions match indexes in gateways.
     */
    private void showSelectPopup(List<GatewaysOfHome.DataBean> gateways) {
        LogUtils.e("data==============" + JsonUtils.parseBeantojson(gateways));
        if(commonPopupWindow==null){
            commonPopupWindow = new CommonPopupWindow(this, R.layout.popup_listview);
            commonPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            tvClose = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_close);
            tvCancle = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_cancle);

        }
        List<String> data = new ArrayList<>();
        tvClose.setText(UIUtils.getString(R.string.string_selecte_gateway));

        // Names are added in the same order as gateways, so a row's position also indexes the
        // matching gateway bean in convert and onItemClick.
        for (int i = 0; i < gateways.size(); i++) {
                data.add(gateways.get(i).getDevName());
        }

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
        ListView listView = (ListView) commonPopupWindow.getMenuView().findViewById(R.id.lv_listview);
        listView.setAdapter(new CommonAdapter<String>(CompletePjlinkActivity.this, data, R.layout.popup_gateway_line) {

            @Override
            public void convert(ViewHolder holder, String item, int position) {
                if (position < 0) {
                    return;
                }
                GatewaysOfHome.DataBean baseSceneData = gateways.get(position);
                // The flag is fixed to true, so every row hides the tv_gateway_line view and takes
                // the black background.
                boolean baseSceneOnline = true;
                holder.setViewVisible(R.id.tv_gateway_line, baseSceneOnline ? View.INVISIBLE : View.VISIBLE);
                holder.setText(R.id.tv_gatewayname, baseSceneData.getDevName());
                holder.setViewBg(R.id.tv_gatewayname, baseSceneOnline?Color.BLACK:R.color.color_969899);

            }

        });
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the 0.6 dim applied when the popup is
                // shown, however the popup is closed.
                backgroundAlpha(1f);
            }

        });
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position < 0) {
                    return;
                }
                // Dismissing first also fires the dismiss listener, which restores the background
                // before the link request starts.
                commonPopupWindow.dismiss();
                linkGateWay(gateways.get(position));

            }
        });
        // Anchored to the bottom of the root view; the background is dimmed only after the popup
        // is shown.
        commonPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);

    }

    @Override
    protected void initData() {
        // An absent or empty extra leaves databean null, and the screen keeps its layout defaults.
        jsondata = getIntent().getStringExtra("json");
        LogUtils.d("jsondata="+jsondata);
        if (!TextUtils.isEmpty(jsondata)){
            databean = JsonUtils.parseJsonToBean(jsondata, AddDeviceSuccess.DataBean.class);
            // The room is always reset to the home page's default room, whatever room the JSON
            // carried; a room change comes only from SelectRoomsActivity.
            databean.setRoomId(HomePageFragment.DefaultRoomid);
            // Falls back to the category name when the device has no name, for example a freshly
            // added device with an empty devName.
            tvName.setText(TextUtils.isEmpty(databean.getDevName())?databean.getCategoryName():databean.getDevName());

            GlideImgManager.loadImage(this, databean.getIcon(), ivDevice);
            // For G1 and G4 categories the class and room rows are hidden, and the name row is
            // disabled with its drawables removed, so none of the edit paths can start.
            if (databean.getCategory().equals("G1")||databean.getCategory().equals("G4")){
                ltDeviceclass.setVisibility(View.GONE);
                ltDeviceroom.setVisibility(View.GONE);
                ltDevicename.setEnabled(false);
                tvName.setCompoundDrawables(null,null,null,null);
            }
            if (databean.getCategory().startsWith("TU_")){
                mDevice= TuyaHomeSdk.newDeviceInstance(databean.getDevNo());
            }
        }

    }



    @Override
    protected void initView() {
        // Sets up the title bar and routes clicks on the two buttons and three rows to
        // onViewClick.
        titleBar.titleMiddle.setText(UIUtils.getString(R.string.addsuccess));
        titleBar.titleBack.setVisibility(View.VISIBLE);
        ViewUtils.setOnClickListeners(this, tvNextCancle, tvNextComplete, ltDevicename, ltDeviceclass, ltDeviceroom);

        titleBar.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPutils.put("refresh", "refresh");
                // For G1 and G4 the back button sets FindGatewayFragment.REFRESG and only
                // finishes, returning to the previous screen; other devices go to MainActivity
                // first.
                if(databean!=null&&(databean.getCategory().equals("G1")||databean.getCategory().equals("G4"))){
                    FindGatewayFragment.REFRESG=true;
                }else{
                    UIUtils.startActivity(MainActivity.class);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results when no device was parsed, change nothing and send no
        // update.
        if(resultCode==RESULT_OK&&databean!=null){
            switch (requestCode){
                case REQUEST_CODE_ICON://改图标
                    databean.setIcon(data.getStringExtra("icon"));
                    databean.setDevTag(data.getStringExtra("devTag"));
                    GlideImgManager.loadImage(this, databean.getIcon(), ivDevice);
                    break;
                case REQUEST_CODE_NAME://更换名字
                    databean.setDevName(data.getStringExtra("name"));
                    tvName.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_CODE_ROOM://更换房间
                    databean.setRoomName(data.getStringExtra("roomName"));
                    // A result without "roomId" sets the room id to 0.
                    databean.setRoomId(data.getIntExtra("roomId",0));
                    tvRoom.setText(data.getStringExtra("roomName"));
                    break;
                default:
                    // Unknown request codes return here, so resetDevice is called only after one
                    // of the three handled edits.
                    return;
            }
            // Sends the whole edited bean, not just the changed field, so earlier edits on this
            // screen are included too.
            myPresenter.resetDevice(JsonUtils.parseBeantojson(databean));
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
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
    public void onSuccess(int tag, Object msg) {
        // Only tag 22 is acted on; any other tag is ignored.
        if (tag==22){
            UIUtils.showToast("修改成功");
            SPutils.put("refresh","refresh");
        }
    }

    @Override
    public void onfailed(int tag, String msg) {
            // Failure messages from the presenter are shown as they are.
            UIUtils.showToast(msg);
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event){
        // A first back-key press (repeat count 0) sets the refresh flag and opens MainActivity.
        // The super call is skipped in that case, so the activity's default back-key handling does
        // not run from this method. Held, repeating presses and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SPutils.put("refresh", "refresh");
            UIUtils.startActivity(MainActivity.class);
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
