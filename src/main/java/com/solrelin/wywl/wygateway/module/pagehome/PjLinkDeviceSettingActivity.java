/*
 * Shows and edits the settings of one device: initData looks up the device record by the "devno"
 * intent extra, and setData fills in its name, number, icon, room, IP and linked gateway. Each
 * editable row opens another screen for a result, and onActivityResult writes the returned value
 * into the shared databean or the views; nothing reaches the server until the Save button sends
 * the fields through the presenter. Presenter replies come back in onSuccess, which posts sticky
 * EventBus events, sets the activity result and finishes. Linking a gateway skips the presenter:
 * it calls RetrofitManager directly and, when no gateway is bound, offers a popup list of
 * candidate gateways.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DeleteDeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailEvent;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.SetGateWayActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
  投影仪修改设置页
 */


public class PjLinkDeviceSettingActivity
        extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * Device number from the launching intent; it is the key used to fetch databean from
     * DeviceUtils.
     */
    private String devno;
    /**
     * Request codes for the child screens; each must be distinct because onActivityResult routes
     * results by this value alone.
     */
    private static final int REQUEST_CODE_NAME=304;
    private static final int REQUEST_CODE_ICON=305;
    private static final int REQUEST_CODE_ROOM=306;
    private static final int REQUEST_CODE_IP=307;
    private static final int REQUEST_CODE_GATEWAY=308;
    private Context context;
    private SignDialog signDialog;
    /**
     * Working copy of the device that every row handler, Save and the gateway flow read and change
     * in place; it is set in initData, so click handling depends on initData having run.
     */
    private  DeviceDateBean databean;
    /**
     * Category captured at load time; it is passed to the icon picker and put into the delete
     * event.
     */
    private String category;
    /**
     * Gateway picker popup, created on first use and then reused, together with its two label
     * views below.
     */
    private CommonPopupWindow commonPopupWindow;
    private TextView tvCancle;
    private TextView tvClose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_devicesetting_iplink;
    }

    @Override
    protected void initView() {
        context=this;
        titleBar.titleMiddle.setText("设置");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        ViewUtils.setOnClickListeners(this,ltName,ltAddress,ltImage,ltRoomname,ivCopy,ltCaozuo,tvDelete);

    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // One intent shared by all branches; each branch sets its own target class and extras.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.lt_name:
                // Every edit row is gated the same way: the tap does nothing unless canWrite is
                // exactly "yes", and a null canWrite also fails the check because equals is called
                // on the literal.
                if (!"yes".equals(databean.getCanWrite())) return;
                intent.setClass(this, EditorRoomNameActivity.class);
                intent.putExtra("name",tvName.getText().toString());
                intent.putExtra("key",2);
                UIUtils.startActivityForResult(intent,REQUEST_CODE_NAME);
                break;
            case R.id.lt_address:
                if (!"yes".equals(databean.getCanWrite())) return;
                intent.setClass(this, PjlinkSetIpActivity.class);
                // The whole bean goes as JSON, so the IP screen sees the current devParams.
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(intent,REQUEST_CODE_IP);
                break;
            case R.id.lt_image:
                if (!"yes".equals(databean.getCanWrite())) return;
                intent.setClass(this,SelectDeviceClassActivity.class);
                intent.putExtra("icon",databean.getIcon());
                intent.putExtra("category",category);
                intent.putExtra("protoInfo", databean.getProtoInfo());
                UIUtils.startActivityForResult(intent,REQUEST_CODE_ICON);
                break;
            case R.id.lt_roomname:
                if (!"yes".equals(databean.getCanWrite())) return;
                intent.setClass(this, SelectRoomsActivity.class);
                intent.putExtra("roomId",databean.getRoomId());
                UIUtils.startActivityForResult(intent,REQUEST_CODE_ROOM);
                break;
            case R.id.title_right:    /*保存*/
                //保存内容
                if (!"yes".equals(databean.getCanWrite())) return;
                // Validation stops at the first failure: an empty name is reported before a
                // missing icon, and the request is built only when both are present.
                if (TextUtils.isEmpty(tvName.getText().toString())){
                    UIUtils.showToast(UIUtils.getString(context,R.string.please_inputname));
                }else if (TextUtils.isEmpty(databean.getIcon())){
                    UIUtils.showToast(UIUtils.getString(context,R.string.please_selectdeviceclass));
                }else{
                    // The name comes from the TextView because a name result only updates the
                    // view; the bean's devName is set after the server accepts the change. The ""+
                    // prefix turns values into strings, so a null room name is sent as the text
                    // "null".
                    Map<String,String> map=new HashMap<>();
                    map.put("devTag",databean.getDevTag());
                    map.put("devNo",databean.getDevNo());
                    map.put("id",""+databean.getId());
                    map.put("devName",tvName.getText().toString());
                    map.put("roomId",""+databean.getRoomId());
                    map.put("roomName",""+databean.getRoomName());
                    map.put("icon",""+databean.getIcon());
                    map.put("homeId",""+databean.getHomeId());
                    myPresenter.resetDevice(JsonUtils.parseBeantojson(map));
                }
                break;
            case R.id.tv_delete:
                if (!"yes".equals(databean.getCanWrite())) return;
                // Delete needs confirmation: the left button only closes the dialog, and the right
                // one closes it and sends the device id as a string.
                signDialog = new SignDialog.Builder(this)
                        .setTitleText(UIUtils.getString(context,R.string.string_alarm))
                        .setContentText(UIUtils.getString(context,R.string.confirm_deletedevice))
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
                                myPresenter.deleteDevice(databean.getId()+"");
                            }
                        }).create();
                signDialog.show();
                break;
            case R.id.iv_copy:
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("Label", tvDeviceno.getText().toString());
                // 把数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clipData);
                UIUtils.showToast("已复制到粘贴板");
                break;
            case R.id.lt_caozuo:
                // Unlike the edit rows, the gateway row has no canWrite check.
                linkGateWay();
                break;
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initData() {
        devno =getIntent().getStringExtra("devno");
        databean=DeviceUtils.getDevice(devno);
        // The category is read straight from the looked-up record.
        category=databean.getCategory();
        setData();
        LogUtils.d("data=============="+JsonUtils.parseBeantojson(databean));
    }
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ivnext_devname)
    ImageView ivnextDevname;
    @BindView(R.id.lt_name)
    LinearLayout ltName;
    @BindView(R.id.tv_deviceaddress)
    TextView tvDeviceaddress;
    @BindView(R.id.tv_deviceno)
    TextView tvDeviceno;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ivnext_devtype)
    ImageView ivnextDevtype;
    @BindView(R.id.lt_image)
    LinearLayout ltImage;
    @BindView(R.id.tv_roomname)
    TextView tvRoomname;
    @BindView(R.id.ivnext_devaddress)
    ImageView ivnextDevaddress;
    @BindView(R.id.lt_roomname)
    LinearLayout ltRoomname;
    @BindView(R.id.lt_address)
    LinearLayout ltAddress;
    @BindView(R.id.ivnext_devcaozuo)
    ImageView ivnextDevcaozuo;
    @BindView(R.id.lt_caozuo)
    LinearLayout ltCaozuo;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_gatewaylink)
    TextView tvGatewaylink;
    /**
     * The IP is read from the "ip" field of the devParams JSON and is skipped when devParams is
     * empty. A gateway number that is empty or "notbind" shows the unlinked text; otherwise the
     * gateway's name is looked up, and if none is found the label keeps its current text.
     */
    private void setData() {
        if (databean!=null){
            tvName.setText(databean.getDevName());
            tvDeviceno.setText(databean.getDevNo());
            GlideImgManager.loadImage(this,databean.getIcon(), ivImage);
            tvRoomname.setText(databean.getRoomName());
            String devParams=databean.getDevParams();
            if (!TextUtils.isEmpty(devParams)){
                String ip=JsonUtils.getFieldValue(devParams,"ip");
                tvDeviceaddress.setText(ip);
            }
            if (TextUtils.isEmpty(databean.getGatewayNo())||TextUtils.equals(databean.getGatewayNo(),"notbind")){
                tvGatewaylink.setText(getString(R.string.string_unlink_gateway));
            }else {
                GatewaysOfHome.DataBean gatewayDev = DeviceUtils.getGatewayDev(databean.getGatewayNo());
                if (gatewayDev != null){
                    tvGatewaylink.setText(gatewayDev.getDevName());
                }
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; in those branches data is used without a null check.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_NAME:
                    // Only the view changes here; Save reads the name from it.
                    tvName.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_CODE_ICON:
                    databean.setIcon(data.getStringExtra("icon"));
                    // The icon screen also returns a devTag, which Save sends with the icon.
                    databean.setDevTag(data.getStringExtra("devTag"));
                    GlideImgManager.loadImage(this,databean.getIcon(),ivImage);
                    break;
                case REQUEST_CODE_ROOM:
                    databean.setRoomName(data.getStringExtra("roomName"));
                    // A missing roomId extra falls back to 0.
                    databean.setRoomId(data.getIntExtra("roomId",0));
                    tvRoomname.setText(data.getStringExtra("roomName"));
                    break;
                case REQUEST_CODE_IP:
                    String ip=data.getStringExtra("ipStr");
                    tvDeviceaddress.setText(ip);
                    Map<String,String> map=new HashMap<>();
                    map.put("ip",ip);
                    // devParams is replaced by a new JSON object holding only the ip key, so any
                    // other keys it had are dropped.
                    databean.setDevParams(JsonUtils.parseBeantojson(map));
                    break;
                case REQUEST_CODE_GATEWAY:
                    // An OK result from the gateway screen is treated as unlinking, so the gateway
                    // number and name are cleared locally.
                    databean.setGatewayNo(null);
                    databean.gatewayName="";
                    tvGatewaylink.setText(getString(R.string.string_unlink_gateway));
                    break;
            }
        }
    }


    @Override
    public void onSuccess(int key, Object data) {
        Intent intent=new Intent();
        switch (key){
            case 15:
                UIUtils.showToast(UIUtils.getString(context,R.string.string_deletecomplete));
                DeleteDeviceDateBean deleteDeviceDateBean=new DeleteDeviceDateBean();
                deleteDeviceDateBean.setCategory(category);
                deleteDeviceDateBean.setDevNo(databean.getDevNo());
                deleteDeviceDateBean.setId(databean.getId());
                // Posted sticky, so subscribers that register later still receive them.
                EventBus.getDefault().postSticky(deleteDeviceDateBean);
                EventBus.getDefault().postSticky(new GatewayDetailEvent(true));
                intent.putExtra("delete",true);
                setResult(RESULT_OK,intent);
                break;
            case 22:
                UIUtils.showToast(UIUtils.getString(context,R.string.editorsuccess));
                databean.setDevName(tvName.getText().toString());
                String tojson = JsonUtils.parseBeantojson(databean);
                // The bean is serialised once. That JSON is parsed into the object posted on the
                // bus and is also returned as the "data" extra.
                DeviceDateBean deviceDateBean = JsonUtils.parseJsonToBean(tojson, DeviceDateBean.class);
                EventBus.getDefault().postSticky(deviceDateBean);
                EventBus.getDefault().postSticky(new GatewayDetailEvent(true));
                intent.putExtra("data",tojson);
                setResult(RESULT_OK,intent);
                break;
            default:
                return;
        }
        // Reached only from the two handled keys, after setResult.
        finish();
    }

    @Override
    public void onfailed(int key, String des) {

    }


    /**
     * Uses the same "bound" test as setData. With no gateway it fetches candidates to link; with a
     * bound gateway it opens SetGateWayActivity, whose OK result clears the link.
     */
    private void linkGateWay() {
        if (TextUtils.isEmpty(databean.getGatewayNo())||TextUtils.equals(databean.getGatewayNo(),"notbind")){
            createLinkGateWay();
        }else {
            Intent intent=new Intent();
            intent.putExtra("device",JsonUtils.parseBeantojson(databean));
            intent.setClass(this, SetGateWayActivity.class);
            UIUtils.startActivityForResult(intent,REQUEST_CODE_GATEWAY);
        }
    }

    private void createLinkGateWay() {
        // Fetches the gateways available to this device number. A non-successful HTTP response
        // gets no feedback, an empty or null list shows a toast, and only a network failure
        // reaches onFailure.
        RetrofitManager.getInstance().getBelongGateways(databean.getDevNo()).enqueue(new Callback<GatewaysOfHome>() {
            @Override
            public void onResponse(Call<GatewaysOfHome> call, Response<GatewaysOfHome> response) {
                if (response.isSuccessful()){
                    final List<GatewaysOfHome.DataBean> data = response.body().getData();
                    if (data!=null&&data.size()>0){
                        showSelectPopup(data);
                    }else {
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
     * Each call rebinds the adapter and listeners to the new gateways list, so a tap position
     * always indexes the list from the latest fetch.
     */
    private void showSelectPopup(final List<GatewaysOfHome.DataBean> gateways) {
        LogUtils.e("data=============="+JsonUtils.parseBeantojson(gateways));
        if(commonPopupWindow == null){
            commonPopupWindow = new CommonPopupWindow(this,R.layout.popup_listview);
            commonPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            tvClose = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_close);
            tvCancle = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_cancle);
        }
        // Names are added in the same order as gateways, so an adapter position is also an index
        // into gateways.
        final List<String> data=new ArrayList<>();

        tvClose.setText(UIUtils.getString(R.string.string_selecte_gateway));
        for (int i=0;i<gateways.size();i++){
            data.add(gateways.get(i).getDevName());
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
        ListView lv=(ListView) commonPopupWindow.getMenuView().findViewById(R.id.lv_listview);
        lv.setAdapter(new CommonAdapter<String>(this,data,R.layout.popup_gateway_line) {

            private boolean isOnline;

            @Override
            public void convert(ViewHolder holder, String  item, int position) {
                if (position<0) return;
                GatewaysOfHome.DataBean dataBean = gateways.get(position);
                // isOnline is set true for every row, so the line marker stays invisible and the
                // name background is black.
                isOnline = true;
                holder.setViewVisible(R.id.tv_gateway_line,isOnline?View.INVISIBLE:View.VISIBLE);
                holder.setText(R.id.tv_gatewayname,dataBean.getDevName());

                holder.setViewBg(R.id.tv_gatewayname,isOnline? Color.BLACK:R.color.color_969899);
            }
        });
        // Restores the window alpha on any dismissal, including a tap on cancel or a chosen item,
        // undoing the 0.6 dim applied at show time.
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position<0) return;
                commonPopupWindow.dismiss();
                GatewaysOfHome.DataBean dataBean = gateways.get(position);
                linkGateWay2(dataBean);
            }
        });
        // Shown anchored to the bottom of the root view, and the rest of the window is then dimmed
        // to 0.6.
        commonPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }


    /**
     * Links only this device. The label shows the chosen gateway's name before the request is
     * answered, and the failure callback restores the unlinked text.
     */
    private void linkGateWay2(GatewaysOfHome.DataBean gateways) {
        LinkGateWayBean body=new LinkGateWayBean();
        body.GatewayCategory=gateways.getCategory();
        body.GatewayNo=gateways.getDevNo();
        ArrayList<String> devnos=new ArrayList<>();
        devnos.add(0,databean.getDevNo());
        // Produces a one-element String[] holding this device's number.
        body.DevNoList= (String[]) devnos.toArray(new String[0]);
        tvGatewaylink.setText(gateways.getDevName());
        httpLinkGateway(body);
        // The loading dialog opens after the call is enqueued; both the success and the failure
        // callbacks hide it.
        showLoaddialog();

    }

    private void httpLinkGateway(final LinkGateWayBean body) {
        RetrofitManager.getInstance().linkGateway(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new MyCallback<DeviceData>() {
            @Override
            public void onSuccess(DeviceData data) {
                hideLoaddialog();
                // The bean is updated only on success, so the next tap on the gateway row opens
                // SetGateWayActivity instead of the picker.
                databean.setGatewayNo(body.GatewayNo);
                databean.setGatewayCategory(body.GatewayCategory);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoaddialog();
                tvGatewaylink.setText(getString(R.string.string_unlink_gateway));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
