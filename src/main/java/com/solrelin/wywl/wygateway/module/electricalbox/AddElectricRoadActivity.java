/*
 * Lets the user add a circuit to a breaker box, or edit or delete one of its existing circuits,
 * and sends the result to the server through the presenter. initData decodes the box from the
 * "data" extra and uses the "position" extra to pick add mode (-1) or to load that circuit from
 * the box's circuit list. Taps go through onViewClick. Bottom popups set circuitype and
 * parentCircuit, the device picker returns devNo through onActivityResult, and the save button
 * checks the fields before building the JSON request. Fields such as circuitype, parentCircuit,
 * devNo and number carry the form state between these handlers, and onSuccess closes the screen
 * after a save or delete.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.SelectDevicesBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.ElectricBoxContract;
import com.solrelin.wywl.wygateway.mvp.presenter.ElectricBoxPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//电闸控制 ---添加/编辑线路
public class AddElectricRoadActivity extends BaseMVPActivity<ElectricBoxContract.View,ElectricBoxPresenter> implements ElectricBoxContract.View{
    /**
     * Request code for the device picker; onActivityResult only accepts results that carry this
     * code.
     */
    private static int REQUEST_CODE = 0x110;
    @BindView(R.id.et_boxname)
    EditText etBoxname;//线路名称
    @BindView(R.id.tv_roadtype)
    TextView tvRoadtype;//选择线路类型
    @BindView(R.id.lt_roadtype)
    LinearLayout ltRoadtype;
    @BindView(R.id.et_roadnum)
    EditText etRoadnum;//编号
    @BindView(R.id.lt_roadnum)
    LinearLayout ltRoadnum;
    @BindView(R.id.tv_uproad)
    TextView tvUproad;//上级线路
    @BindView(R.id.lt_uproad)
    LinearLayout ltUproad;
    @BindView(R.id.tv_linkdev)
    TextView tvLinkdev;//关联设备
    @BindView(R.id.lt_linkdev)
    LinearLayout ltLinkdev;
    @BindView(R.id.tv_delete)
    TextView tvDelete;//删除

    /**
     * Box decoded from the "data" extra in initData; its circuit list supplies both the circuit
     * being edited and the candidates for the parent circuit.
     */
    private BoxListBean.DataBean dataBean;
    private CommonPopupWindow smartSelectPopupWindow;
    /**
     * Sent as "id" on save and passed to deletecircuit; 0 in add mode, the existing circuit's id
     * when editing.
     */
    private int circuiteId;
    private int boxId;
    private int number;
    /**
     * Reused option list for the type popup; it is cleared and refilled on every tap, so the
     * branch option always follows boxType.
     */
    private List<String>lists = new ArrayList<>();
    private  int boxType;
    private String devNo;
    //选择线路类型 0总路，1分路，2支路
    private int circuitype = -1;
    /**
     * Id of the chosen parent circuit; 0 means none is chosen, and the save check rejects that for
     * types 1 and 2.
     */
    private int parentCircuit;
    private SignDialog signDialog;
    private SelectDevicesBean.DataBean.DeviceListBean deviceBean;


    //选择线路类型
    private void showPopupSmartSelect(List<String>lists){
        smartSelectPopupWindow = new CommonPopupWindow(this,R.layout.popup_select_smartcenter );
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View menuView = smartSelectPopupWindow.getMenuView();

        TextView tv_title =(TextView)menuView.findViewById(R.id.tv_title);
        tv_title.setText("请选择线路类型");
        TextView tv_cancle = (TextView)menuView.findViewById(R.id.tv_cancle);
        ListView lv_listview= (ListView)menuView.findViewById(R.id.lv_listview);
        CommonAdapter<String>adapter = new CommonAdapter<String>(AddElectricRoadActivity.this,lists,R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(R.id.tv_name,item);
            }
        };
        lv_listview.setAdapter(adapter);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                smartSelectPopupWindow.dismiss();
                //0总路，1分路，2支路
                if(circuitype != position){
                    parentCircuit = 0;
                    tvUproad.setText("");
                }
                circuitype = position;
                if(position == 0){
                    tvRoadtype.setText("总路");
                    // A main circuit has no number and no parent, so those rows are hidden.
                    ltRoadnum.setVisibility(View.GONE);
                    ltUproad.setVisibility(View.GONE);
                }else if(position == 1){
                    tvRoadtype.setText("分路");
                    ltRoadnum.setVisibility(View.VISIBLE);
                    ltUproad.setVisibility(View.VISIBLE);
                }else if(position == 2){
                    tvRoadtype.setText("支路");
                    ltRoadnum.setVisibility(View.VISIBLE);
                    ltUproad.setVisibility(View.VISIBLE);
                }

            }
        });
        // The shared smartSelectPopupWindow field always holds whichever popup was opened last,
        // which is the one the row and cancel handlers dismiss.
        smartSelectPopupWindow.showAtLocation(ltRoadtype, Gravity.BOTTOM,0,0);
        backgroundAlpha(0.6f);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smartSelectPopupWindow.dismiss();
            }
        });

        smartSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }
    //选择上级线路
    private void showPopupUproad(final List<CircuitListBean> circuits){
        smartSelectPopupWindow = new CommonPopupWindow(this,R.layout.popup_select_smartcenter );
        smartSelectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        View menuView = smartSelectPopupWindow.getMenuView();

        TextView tv_title =(TextView)menuView.findViewById(R.id.tv_title);
        tv_title.setText("请选择上级线路");
        TextView tv_cancle = (TextView)menuView.findViewById(R.id.tv_cancle);
        ListView lv_listview= (ListView)menuView.findViewById(R.id.lv_listview);
        CommonAdapter<CircuitListBean>adapter = new CommonAdapter<CircuitListBean>(AddElectricRoadActivity.this,circuits,R.layout.item_smartcenter_select) {
            @Override
            public void convert(ViewHolder helper, CircuitListBean item, int position) {
                helper.setText(R.id.tv_name,item.getName());
            }
        };
        lv_listview.setAdapter(adapter);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                smartSelectPopupWindow.dismiss();
                tvUproad.setText(circuits.get(position).getName());
                parentCircuit = circuits.get(position).getId();

            }
        });
        // Anchored to the type row, like the type chooser, so both popups appear in the same
        // place.
        smartSelectPopupWindow.showAtLocation(ltRoadtype, Gravity.BOTTOM,0,0);
        backgroundAlpha(0.6f);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smartSelectPopupWindow.dismiss();
            }
        });

        smartSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_electriroad;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        HideKeyboard(titleBar.mBar);
        switch (v.getId()){
            //0总路，1分路，2支路
            case R.id.lt_roadtype://选择线路类型,编辑时不可选
                // With boxType 1 the options are main, sub and branch (indexes 0, 1, 2); any other
                // boxType offers only main and sub.
                lists.clear();
                lists.add("总路");
                lists.add("分路");
                //boxType为1时添加支路
                if(boxType==1){
                    lists.add("支路");
                }
                showPopupSmartSelect(lists);
                break;
            case R.id.lt_uproad://选择上级线路

                // Copies the box's circuits so that removing candidates below leaves dataBean's
                // own list unchanged.
                List<CircuitListBean>list = new ArrayList<>(dataBean.getCircuitList());
                Iterator<CircuitListBean> iterator = list.iterator();
                // Keeps only valid parents: a sub circuit (1) needs a main circuit (0) and a
                // branch (2) needs a sub circuit (1). For example, circuits of types 0, 1 and 2
                // leave only the type 0 one when the form is for a sub circuit. Any other
                // circuitype leaves the list unfiltered.
                if(circuitype==1){//选分路的父级
                    while (iterator.hasNext()) {
                        CircuitListBean x = iterator.next();
                        if (x.getType() != 0) {
                            iterator.remove();
                        }
                    }
                }else if(circuitype==2){//选支路的父级
                    while (iterator.hasNext()) {
                        CircuitListBean x = iterator.next();
                        if (x.getType() !=1 ) {
                            iterator.remove();
                        }
                    }
                }
                //没有可选的上级线路时提示
                if(list.size()>0){
                    showPopupUproad(list);
                }else{
                    UIUtils.showToast("没有可选择的线路");
                }
                break;
            //关联设备
            case R.id.lt_linkdev:
                // The device picker receives circuitype, so a type has to be chosen before the
                // picker can open.
                if(circuitype==-1){
                    UIUtils.showToast("请选择线路类型");
                    return;
                }
                Intent intent = new Intent(this,LinkElectricRoadDeviceActivity.class);
                intent.putExtra("circuitype",circuitype);
                intent.putExtra("devNo",devNo);
               UIUtils.startActivityForResult(intent,REQUEST_CODE);
                break;
            //保存
            case R.id.title_right:
                // Checks run in this order and only the first failure is shown: name, number for
                // types 1 and 2, type, parent for types 1 and 2, then linked device.
                if(TextUtils.isEmpty(etBoxname.getText().toString())){
                    UIUtils.showToast("请输入线路名称");
                }else if(circuitype ==1&&TextUtils.isEmpty(etRoadnum.getText().toString())){
                    UIUtils.showToast("请输入编号");
                }else if(circuitype ==2&&TextUtils.isEmpty(etRoadnum.getText().toString())){
                    UIUtils.showToast("请输入编号");
                }else if(circuitype ==-1){
                    UIUtils.showToast("请选择线路类型");
                }else if(circuitype ==1&&parentCircuit == 0){
                    UIUtils.showToast("请选择上级线路");
                }else if(circuitype ==2&&parentCircuit == 0){
                    UIUtils.showToast("请选择上级线路");
                }else if(TextUtils.isEmpty(devNo)){
                    UIUtils.showToast("请选择关联设备");
                }else{
                    // The number is read from the field only for sub and branch circuits; for a
                    // main circuit the current value of number is sent, which is 0 in add mode and
                    // the loaded number when editing.
                    if(circuitype ==1&&!TextUtils.isEmpty(etRoadnum.getText().toString())){
                        number = Integer.parseInt(etRoadnum.getText().toString());
                    }
                    if(circuitype ==2&&!TextUtils.isEmpty(etRoadnum.getText().toString())){
                        number = Integer.parseInt(etRoadnum.getText().toString());
                    }
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("id",circuiteId);//id修改线路的id,添加为0
                    paramMap.put("boxId",boxId);//电闸盒id
                    paramMap.put("name", etBoxname.getText().toString());
                    paramMap.put("roomId", HomePageFragment.DefaultRoomid);
                    paramMap.put("type", circuitype);//线路类型:0总路，1分路，2支路
                    paramMap.put("parentCircuit", parentCircuit);//上级电路id
                    paramMap.put("devNo", devNo);//设备编号
                    paramMap.put("number", number);//number线路编号
                    // The map is serialized to JSON and the presenter makes the request; onSuccess
                    // reports the result and closes the screen.
                    myPresenter.setcircuit(JsonUtils.parseBeantojson(paramMap));
                }
                break;
            //删除
            case R.id.tv_delete:
                // Asks for confirmation first; only the right-hand button sends the delete, for
                // the circuiteId loaded in initData, and the delete row is hidden in add mode.
                signDialog = new SignDialog.Builder(this).setTitleText(UIUtils.getString(this, R.string.string_alarm))
                        .setContentText("确认删除此线路吗?")
                        .setLeftOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                signDialog.dismiss();
                            }
                        })
                        .setRightOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                signDialog.dismiss();
                                myPresenter.deletecircuit(circuiteId);
                            }
                        }).create();
                signDialog.show();
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        // Both modes take boxId and boxType from the decoded box.
        String str = getIntent().getStringExtra("data");
        //传过来的position如果是-1，就代表添加，其余代表编辑
        int position = getIntent().getIntExtra("position",-1);
        dataBean = JsonUtils.parseJsonToBean(str,BoxListBean.DataBean.class);
        boxId = dataBean.getId();
        boxType = dataBean.getType();
        //position为-1时进入添加线路
        if(position==-1){
            circuiteId = 0;
            titleBar.titleMiddle.setText("新增线路");
            tvDelete.setVisibility(View.GONE);
            ltRoadnum.setVisibility(View.GONE);
            ltUproad.setVisibility(View.GONE);
        }else{
            // In edit mode, position indexes the box's circuit list, so it has to match the order
            // of the list the caller sent.
            CircuitListBean circuitListBean = dataBean.getCircuitList().get(position);
            //线路id
            circuiteId = circuitListBean.getId();
            titleBar.titleMiddle.setText("编辑线路");
            // Disabling the type row keeps the type, and with it the parent filter, fixed while
            // editing.
            ltRoadtype.setEnabled(false);
            tvDelete.setVisibility(View.VISIBLE);
            circuitype = circuitListBean.getType();
            //父电路id
            parentCircuit = circuitListBean.getParentCircuit();
            devNo = circuitListBean.getDevNo();
            number = circuitListBean.getNumber();

            if(circuitype==0){
                ltRoadnum.setVisibility(View.GONE);
                ltUproad.setVisibility(View.GONE);
                tvRoadtype.setText("总路");
            }else if(circuitype==1){
                ltRoadnum.setVisibility(View.VISIBLE);
                ltUproad.setVisibility(View.VISIBLE);
                tvRoadtype.setText("分路");
            } else if(circuitype==2){
                ltRoadnum.setVisibility(View.VISIBLE);
                ltUproad.setVisibility(View.VISIBLE);
                tvRoadtype.setText("支路");
            }
            tvLinkdev.setText(circuitListBean.getDevName());
            // The number is written into the field even for a main circuit, whose number row stays
            // hidden.
            etRoadnum.setText(number+"");
            tvUproad.setText(circuitListBean.getParentCircuitName());
            etBoxname.setText(circuitListBean.getName());//线路名称
            //编辑时不能修改线路类型
            tvRoadtype.setCompoundDrawables(null, null, null, null);
        }


    }

    @Override
    public ElectricBoxPresenter initPresenter() {
        return new ElectricBoxPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        // onViewClick switches on these views' ids and on the title bar's right button, which
        // triggers saving.
        ViewUtils.setOnClickListeners(this,ltRoadtype,ltRoadnum,ltUproad,ltLinkdev,tvDelete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results from the device picker are used; a missing "device" extra leaves
        // the previously chosen device in place.
        if(resultCode ==RESULT_OK&&requestCode==REQUEST_CODE){
            String str =data.getStringExtra("device");
            if(str!=null){
                // The picked device's number becomes devNo for the save request, and its name is
                // shown in the device row.
                deviceBean = JsonUtils.parseJsonToBean(str,SelectDevicesBean.DataBean.DeviceListBean.class);
                devNo = deviceBean.getDevNo();
                tvLinkdev.setText(deviceBean.getName());
            }
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        String str;
        if(code == HttpConstants.CODE_SETCIRCUIT){//添加
            str = "添加成功";
        }else if(code == 205){//删除
            str ="删除成功";
        }else{
            return;
        }
        UIUtils.showToast(str);
        finish();
    }

    @Override
    public void onfailed(int code, String msg) {

    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
