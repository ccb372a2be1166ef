/*
 * Shows a scene switch device with several keys and lets the user bind a scene to each key. The
 * device bean arrives as JSON in the "data" intent extra and sets the title bar. Each onResume
 * asks the presenter for the key count and producer (response 201). That response picks which
 * button rows are shown and then sends the request for the key bindings (response 129). The
 * bindings response fills the six labels and the SceneUid fields, using a different switch-to-key
 * layout when producer is "etor". A long press on a switch opens the scene picker for the matching
 * key, and the right title icon opens device settings; both screens reply through
 * onActivityResult.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.PadKeyDate;
import com.solrelin.wywl.wygateway.bean.SmartItemDataBean;
import com.solrelin.wywl.wygateway.bean.SwitchCount;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.List;

public class SceneSwitchActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View, View.OnLongClickListener {

    /**
     * Request code for the device settings screen; its result can finish this screen or replace
     * databean and refresh the title.
     */
    private static final int REQUESTCODE = 110;
    /**
     * Request code for the scene picker started from onLongClick; its result is only parsed and
     * logged here, and the labels are refreshed by the request chain that onResume starts again.
     */
    private static final int REQUEST_CODE_SCENE = 0x133;
    /**
     * The six switch blocks are the long-press targets, and each tvN is the label that onSuccess
     * fills with a scene name or a gray placeholder; which key a block stands for depends on
     * producer and Items.
     */
    @BindView(R.id.switch_1)
    LinearLayout switch1;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.view_line1)
    View viewLine1;
    /**
     * rt1, rt2 and rt3 are the row containers whose visibility onSuccess sets from the key count:
     * rt1 alone for 2 keys, rt1 and rt2 for 4, all three for 6, none for any other count.
     */
    @BindView(R.id.rt_1)
    RelativeLayout rt1;
    @BindView(R.id.switch_2)
    LinearLayout switch2;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.rt_2)
    RelativeLayout rt2;
    @BindView(R.id.switch_3)
    LinearLayout switch3;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.rt_3)
    RelativeLayout rt3;
    @BindView(R.id.switch_4)
    LinearLayout switch4;
    @BindView(R.id.iv_4)
    ImageView iv4;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.view_line4)
    View viewLine4;
    @BindView(R.id.switch_5)
    LinearLayout switch5;
    @BindView(R.id.iv_5)
    ImageView iv5;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.view_line5)
    View viewLine5;
    @BindView(R.id.switch_6)
    LinearLayout switch6;
    @BindView(R.id.iv_6)
    ImageView iv6;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.view_line6)
    View viewLine6;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    /**
     * Overlay that setSwitch shows whenever the device object is missing or not marked connected.
     */
    @BindView(R.id.include_outline)
    View includeOutline;
    /**
     * Device being shown, parsed from the "data" extra in initData and replaced by a settings
     * result; its puid, category and devNo feed every presenter request and the picker intent.
     */
    private DeviceDateBean databean;
    /**
     * Last key-binding response, used only as the source for the SceneUid fields and the labels.
     */
    private PadKeyDate padKeyDate;
    /**
     * SceneUid1 to SceneUid6 are indexed by device key number (key1 to key6), not by switch
     * position; each holds the scene uid of that key's first click action, or null when the key
     * has no click binding or no response has set it yet.
     */
    private String SceneUid1;
    private String SceneUid2;
    private String SceneUid3;
    private String SceneUid4;
    private String SceneUid5;
    private String SceneUid6;
    /**
     * Key count from the 201 response; it stays 0 until that response arrives, and only 2, 4 and 6
     * select a layout in onSuccess and onLongClick.
     */
    private int Items;
    /**
     * Producer from the 201 response; the value "etor" switches both the label placement and the
     * long-press mapping to a different key order, and any other value, null included, uses the
     * plain order.
     */
    private String producer;

    /**
     * A connected value of exactly 1 hides the overlay; a null object or any other value shows it.
     */
    private void setSwitch(DeviceObject deviceObject) {
        if (deviceObject != null && deviceObject.getConnected() == 1) {
            includeOutline.setVisibility(View.GONE);
        } else {
            includeOutline.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected int getLayoutId() {
        // Layout that supplies every @BindView target declared above.
        return R.layout.activity_homepage_sceneswitch;
    }

    @Override
    protected void onViewClick(View v) {
        // The base class handles the click first; the switch below only adds the help text and the
        // right title icon.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_help:
                // The help text opens UnlinehelpActivity without waiting for a result.
                UIUtils.startActivity(UnlinehelpActivity.class);
                break;
            case R.id.title_image_right:
                // Hands the current device over as JSON so the settings screen can work on it; its
                // reply comes back under REQUESTCODE.
                Intent intent = new Intent(this,DeviceSettingActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(intent,REQUESTCODE);
                break;
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initData() {
        // Reads the device JSON passed by the caller; the title setup runs only when parsing gives
        // a bean.
        databean = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        if (databean != null){
            // A homeId of 0 gets the add icon and the category name as the title; any other homeId
            // gets the settings icon and the device name.
            if (databean.getHomeId()==0){
                titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                titleBar.titleMiddle.setText(databean.getCategoryName());

            }else {
                titleBar.titleImageRight.setImageResource(R.mipmap.set_activity_black);
                titleBar.titleMiddle.setText(databean.getDevName());
            }

        }
        // Sets the outline overlay from the connection state of the embedded device object.
        setSwitch(databean.getDeviceObject());
    }

    @Override
    public HomeDataPresenter initPresenter() {
        // The presenter gets this activity, which implements the contract's view callbacks
        // onSuccess and onfailed.
        return new HomeDataPresenter(this);
    }


    @Override
    protected void initView() {
        // The right title icon is made visible here, while initData and onActivityResult choose
        // its image.
        titleBar.titleImageRight.setVisibility(View.VISIBLE);

        // All six switches share the activity as long-press handler, so onLongClick tells them
        // apart by view id.
        switch1.setOnLongClickListener(this);
        switch2.setOnLongClickListener(this);
        switch3.setOnLongClickListener(this);
        switch4.setOnLongClickListener(this);
        switch5.setOnLongClickListener(this);
        switch6.setOnLongClickListener(this);

        // The help text uses the activity as click listener; its id is one of the cases in
        // onViewClick.
        tvHelp.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUESTCODE:
                    // A true "delete" extra in the settings reply finishes this screen.
                    if (data.getBooleanExtra("delete",false)){
                        finish();
                    }
                    // Replaces the device with the copy from the reply; here the title always
                    // takes the device name, while the icon still follows homeId as in initData.
                    databean = JsonUtils.parseJsonToBean(data.getStringExtra("data"),DeviceDateBean.class);
                    if (databean != null){
                        titleBar.titleMiddle.setText(databean.getDevName());
                        if (databean.getHomeId()==0){
                            titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                        }else {
                            titleBar.titleImageRight.setImageResource(R.mipmap.set_activity_black);
                        }
                    }
                    break;
                case REQUEST_CODE_SCENE:
                    String data1 = data.getStringExtra("data");
                    // The picker replies with a JSON list of SmartItemDataBean that is only
                    // logged; the labels and SceneUid fields are refreshed by the request chain
                    // onResume starts again on return.
                    List<SmartItemDataBean> sceneBeans = JsonUtils.parseJsonToList(data1, new TypeToken<List<SmartItemDataBean>>() {
                    }.getType());
                    LogUtils.d("场景数据===========" + JsonUtils.parseBeantojson(sceneBeans));

                    break;
            }
        }
    }

    // Maps the pressed switch to its key; "etor" devices lay out their keys in a different order
    @Override
    public boolean onLongClick(View v) {
        // The picker always gets the device category and number; the switch below adds sceneUid
        // and keyType only when the pressed switch maps to a key for the current producer and key
        // count, and otherwise the picker starts without them.
        Intent intent = new Intent(this, MyScenesSelectOneActivity.class);
        intent.putExtra("category",databean.getCategory());
        intent.putExtra("devno",databean.getDevNo());
        switch (v.getId()) {
            case R.id.switch_1:
                // Each case mirrors where onSuccess puts the key labels, so a press edits the key
                // whose name that switch shows. Example: an "etor" device with 4 keys shows key4
                // on tv1, so switch 1 sends SceneUid4 and "key4".
                if ("etor".equals(producer)) {
                    switch (Items) {
                        case 2:
                            intent.putExtra("sceneUid", SceneUid2);
                            intent.putExtra("keyType", "key2");
                            break;
                        case 4:
                            intent.putExtra("sceneUid", SceneUid4);
                            intent.putExtra("keyType", "key4");
                            break;
                        case 6:
                            intent.putExtra("sceneUid", SceneUid6);
                            intent.putExtra("keyType", "key6");
                            break;
                    }
                } else {
                    // Devices that are not "etor" keep key1 on switch 1 for every count, matching
                    // onSuccess, which always writes key1 to tv1.
                    intent.putExtra("sceneUid", SceneUid1);
                    intent.putExtra("keyType", "key1");
                }
                break;
            case R.id.switch_2:
                if ("etor".equals(producer)) {
                    switch (Items) {
                        case 4:
                            intent.putExtra("sceneUid", SceneUid2);
                            intent.putExtra("keyType", "key2");
                            break;
                        case 6:
                            intent.putExtra("sceneUid", SceneUid4);
                            intent.putExtra("keyType", "key4");
                            break;
                    }
                } else {
                    intent.putExtra("sceneUid", SceneUid2);
                    intent.putExtra("keyType", "key2");
                }
                break;
            case R.id.switch_3:
                if ("etor".equals(producer)) {
                    // For "etor" devices switch 3 is mapped only in the 6-key layout, where it
                    // shows key2.
                    if (Items == 6) {
                        intent.putExtra("sceneUid", SceneUid2);
                        intent.putExtra("keyType", "key2");
                    }
                } else {
                    intent.putExtra("sceneUid", SceneUid3);
                    intent.putExtra("keyType", "key3");
                }
                break;
            case R.id.switch_4:
                if ("etor".equals(producer)) {
                    switch (Items) {
                        case 2:
                            intent.putExtra("sceneUid", SceneUid1);
                            intent.putExtra("keyType", "key1");
                            break;
                        case 4:
                            intent.putExtra("sceneUid", SceneUid3);
                            intent.putExtra("keyType", "key3");
                            break;
                        case 6:
                            intent.putExtra("sceneUid", SceneUid5);
                            intent.putExtra("keyType", "key5");
                            break;
                    }
                } else {
                    // On devices that are not "etor", switch 4 shows a different key per count:
                    // key2 with 2 keys, key3 with 4, key4 with 6.
                    switch (Items) {
                        case 2:
                            intent.putExtra("sceneUid", SceneUid2);
                            intent.putExtra("keyType", "key2");
                            break;
                        case 4:
                            intent.putExtra("sceneUid", SceneUid3);
                            intent.putExtra("keyType", "key3");
                            break;
                        case 6:
                            intent.putExtra("sceneUid", SceneUid4);
                            intent.putExtra("keyType", "key4");
                            break;
                    }
                }
                break;
            case R.id.switch_5:
                if ("etor".equals(producer)) {
                    // With 2 keys switch 5 has no key in either order, so no scene extras are
                    // added.
                    switch (Items) {
                        case 2:
                            break;
                        case 4:
                            intent.putExtra("sceneUid", SceneUid1);
                            intent.putExtra("keyType", "key1");
                            break;
                        case 6:
                            intent.putExtra("sceneUid", SceneUid3);
                            intent.putExtra("keyType", "key3");
                            break;
                    }
                } else {
                    switch (Items) {
                        case 2:
                            break;
                        case 4:
                            intent.putExtra("sceneUid", SceneUid4);
                            intent.putExtra("keyType", "key4");
                            break;
                        case 6:
                            intent.putExtra("sceneUid", SceneUid5);
                            intent.putExtra("keyType", "key5");
                            break;
                    }
                }
                break;
            case R.id.switch_6:
                // Switch 6 maps to a fixed key whatever the count: key1 for "etor", key6
                // otherwise.
                if ("etor".equals(producer)) {
                    intent.putExtra("sceneUid", SceneUid1);
                    intent.putExtra("keyType", "key1");
                } else {
                    intent.putExtra("sceneUid", SceneUid6);
                    intent.putExtra("keyType", "key6");
                }
                break;
            default:
                // Views other than the six switches start nothing.
                return false;
        }
        // Example: a device that is not "etor", with 6 keys, has switch 5 pressed and sends
        // SceneUid5 with "key5"; if key5 had no binding, SceneUid5 is null and the extra is null.
        UIUtils.startActivityForResult(intent, REQUEST_CODE_SCENE);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts the request chain, so bindings changed in the picker show up on
        // return; the 201 response has to come first because it sets Items and producer, which the
        // label layout depends on.
        myPresenter.matedata(databean.getPuid());

    }

    @Override
    public void onSuccess(int ResquestCode, Object t) {
        // Requests are chained: 201 stores the key count and layout and then asks for the
        // bindings, and 129 fills the labels from them.
        switch (ResquestCode) {
            // switch key count
            case 201:
                SwitchCount switchCount = (SwitchCount) t;
                if (switchCount != null && switchCount.getData() != null) {
                    // Items and producer are stored before the bindings request is sent, so the
                    // 129 handler sees the values for this device.
                    Items = switchCount.getData().getSwitchCount();
                    producer = switchCount.getData().getProducer();
                    switch (Items) {
                        case 2:
                            rt1.setVisibility(View.VISIBLE);
                            rt2.setVisibility(View.GONE);
                            rt3.setVisibility(View.GONE);
                            break;
                        case 4:
                            rt1.setVisibility(View.VISIBLE);
                            rt2.setVisibility(View.VISIBLE);
                            rt3.setVisibility(View.GONE);
                            break;
                        case 6:
                            Items = 6;
                            rt1.setVisibility(View.VISIBLE);
                            rt2.setVisibility(View.VISIBLE);
                            rt3.setVisibility(View.VISIBLE);
                            break;
                        // Any count other than 2, 4 or 6 hides all three rows; the bindings are
                        // still requested, and the 129 handler then sets no label except key1 on
                        // tv1 for devices that are not "etor".
                        default:
                            rt1.setVisibility(View.GONE);
                            rt2.setVisibility(View.GONE);
                            rt3.setVisibility(View.GONE);
                            break;
                    }
                    // The bindings are requested only after a usable 201 response; a null response
                    // or null data leaves Items, producer and the labels as they were.
                    myPresenter.padkeyEventlist(databean.getCategory(), databean.getDevNo());
                }
                break;
            // scenes bound to the keys
            case 129:
                padKeyDate = (PadKeyDate) t;
                // Without data nothing is touched, so earlier labels and SceneUid values stay.
                if (padKeyDate.getData() != null) {
                    // Each key follows one pattern: with a click binding, the scene uid and name
                    // of its first action are stored and shown in black; without one, the uid is
                    // cleared and the label gets a gray placeholder numbered after the key.
                    if ("etor".equals(producer)) {
                        switch (Items) {
                            // "etor" 2-key layout: key1 goes to tv4 and key2 to tv1, the order
                            // onLongClick reads back for switches 4 and 1.
                            case 2:
                                if (padKeyDate.getData().getKey1() != null && padKeyDate.getData().getKey1().getClick() != null) {
                                    // Only the first action of the click event is read; its detail
                                    // supplies both the uid kept for long presses and the text
                                    // shown.
                                    SceneUid1 = padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv4.setText(padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getName());
                                    tv4.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid1 = null;
                                    tv4.setText("场景1");
                                    tv4.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey2() != null && padKeyDate.getData().getKey2().getClick() != null) {
                                    SceneUid2 = padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv1.setText(padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getName());
                                    tv1.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid2 = null;
                                    tv1.setText("场景2");
                                    tv1.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                break;
                            // "etor" 4-key layout: key1 on tv5, key2 on tv2, key3 on tv4, key4 on
                            // tv1.
                            case 4:
                                if (padKeyDate.getData().getKey1() != null && padKeyDate.getData().getKey1().getClick() != null) {
                                    SceneUid1 = padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv5.setText(padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getName());
                                    tv5.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid1 = null;
                                    tv5.setText("场景1");
                                    tv5.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey2() != null && padKeyDate.getData().getKey2().getClick() != null) {
                                    SceneUid2 = padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv2.setText(padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getName());
                                    tv2.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid2 = null;
                                    tv2.setText("场景2");
                                    tv2.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey3() != null && padKeyDate.getData().getKey3().getClick() != null) {
                                    SceneUid3 = padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv4.setText(padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getName());
                                    tv4.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid3 = null;
                                    tv4.setText("场景3");
                                    tv4.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey4() != null && padKeyDate.getData().getKey4().getClick() != null) {
                                    SceneUid4 = padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv1.setText(padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getName());
                                    tv1.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid4 = null;
                                    tv1.setText("场景4");
                                    tv1.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                break;
                            // "etor" 6-key layout: key1 on tv6, key2 on tv3, key3 on tv5, key4 on
                            // tv2, key5 on tv4, key6 on tv1, matching the switch cases in
                            // onLongClick.
                            case 6:
                                if (padKeyDate.getData().getKey1() != null && padKeyDate.getData().getKey1().getClick() != null) {
                                    SceneUid1 = padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv6.setText(padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getName());
                                    tv6.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid1 = null;
                                    tv6.setText("场景1");
                                    tv6.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey2() != null && padKeyDate.getData().getKey2().getClick() != null) {
                                    SceneUid2 = padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv3.setText(padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getName());
                                    tv3.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid2 = null;
                                    tv3.setText("场景2");
                                    tv3.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey3() != null && padKeyDate.getData().getKey3().getClick() != null) {
                                    SceneUid3 = padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv5.setText(padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getName());
                                    tv5.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid3 = null;
                                    tv5.setText("场景3");
                                    tv5.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey4() != null && padKeyDate.getData().getKey4().getClick() != null) {
                                    SceneUid4 = padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv2.setText(padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getName());
                                    tv2.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid4 = null;
                                    tv2.setText("场景4");
                                    tv2.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey5() != null && padKeyDate.getData().getKey5().getClick() != null) {
                                    SceneUid5 = padKeyDate.getData().getKey5().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv4.setText(padKeyDate.getData().getKey5().getClick().getActions().get(0).getDetail().getName());
                                    tv4.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid5 = null;
                                    tv4.setText("场景5");
                                    tv4.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey6() != null && padKeyDate.getData().getKey6().getClick() != null) {
                                    SceneUid6 = padKeyDate.getData().getKey6().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv1.setText(padKeyDate.getData().getKey6().getClick().getActions().get(0).getDetail().getName());
                                    tv1.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid6 = null;
                                    tv1.setText("场景6");
                                    tv1.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                break;
                        }

                    } else {
                        // Devices that are not "etor" always put key1 on tv1 before the keys that
                        // depend on the count.
                        if (padKeyDate.getData().getKey1() != null && padKeyDate.getData().getKey1().getClick() != null) {
                            SceneUid1 = padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getSceneUid();
                            tv1.setText(padKeyDate.getData().getKey1().getClick().getActions().get(0).getDetail().getName());
                            tv1.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            SceneUid1 = null;
                            tv1.setText("场景1");
                            tv1.setTextColor(getResources().getColor(R.color.text_gray9));
                        }
                        switch (Items) {
                            // 2-key layout: key2 on tv4, which is why switch 4 maps to key2 for
                            // this count.
                            case 2:
                                if (padKeyDate.getData().getKey2() != null && padKeyDate.getData().getKey2().getClick() != null) {
                                    SceneUid2 = padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv4.setText(padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getName());
                                    tv4.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid2 = null;
                                    tv4.setText("场景2");
                                    tv4.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                break;
                            // 4-key layout: key2 on tv2, key3 on tv4, key4 on tv5.
                            case 4:
                                if (padKeyDate.getData().getKey2() != null && padKeyDate.getData().getKey2().getClick() != null) {
                                    SceneUid2 = padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv2.setText(padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getName());
                                    tv2.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid2 = null;
                                    tv2.setText("场景2");
                                    tv2.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey3() != null && padKeyDate.getData().getKey3().getClick() != null) {
                                    SceneUid3 = padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv4.setText(padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getName());
                                    tv4.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid3 = null;
                                    tv4.setText("场景3");
                                    tv4.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey4() != null && padKeyDate.getData().getKey4().getClick() != null) {
                                    SceneUid4 = padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv5.setText(padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getName());
                                    tv5.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid4 = null;
                                    tv5.setText("场景4");
                                    tv5.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                break;
                            // 6-key layout: each keyN goes to tvN for keys 2 to 6.
                            case 6:
                                if (padKeyDate.getData().getKey2() != null && padKeyDate.getData().getKey2().getClick() != null) {
                                    SceneUid2 = padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv2.setText(padKeyDate.getData().getKey2().getClick().getActions().get(0).getDetail().getName());
                                    tv2.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid2 = null;
                                    tv2.setText("场景2");
                                    tv2.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey3() != null && padKeyDate.getData().getKey3().getClick() != null) {
                                    SceneUid3 = padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv3.setText(padKeyDate.getData().getKey3().getClick().getActions().get(0).getDetail().getName());
                                    tv3.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid3 = null;
                                    tv3.setText("场景3");
                                    tv3.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey4() != null && padKeyDate.getData().getKey4().getClick() != null) {
                                    SceneUid4 = padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv4.setText(padKeyDate.getData().getKey4().getClick().getActions().get(0).getDetail().getName());
                                    tv4.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid4 = null;
                                    tv4.setText("场景4");
                                    tv4.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey5() != null && padKeyDate.getData().getKey5().getClick() != null) {
                                    SceneUid5 = padKeyDate.getData().getKey5().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv5.setText(padKeyDate.getData().getKey5().getClick().getActions().get(0).getDetail().getName());
                                    tv5.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid5 = null;
                                    tv5.setText("场景5");
                                    tv5.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                if (padKeyDate.getData().getKey6() != null && padKeyDate.getData().getKey6().getClick() != null) {
                                    SceneUid6 = padKeyDate.getData().getKey6().getClick().getActions().get(0).getDetail().getSceneUid();
                                    tv6.setText(padKeyDate.getData().getKey6().getClick().getActions().get(0).getDetail().getName());
                                    tv6.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    SceneUid6 = null;
                                    tv6.setText("场景6");
                                    tv6.setTextColor(getResources().getColor(R.color.text_gray9));
                                }
                                break;


                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onfailed(int ResquestCode, String msg) {
        // A failure of any request is shown as a toast; labels and Items keep their previous
        // values, and after a failed 201 the bindings request is not sent.
        UIUtils.showToast(msg);
    }

    /**
     * Empty, like hideLoading: no loading indicator is shown for presenter requests.
     */
    @Override
    public void showLoading() {

    }
}
