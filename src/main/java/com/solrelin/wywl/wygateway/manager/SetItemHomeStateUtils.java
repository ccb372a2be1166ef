/*
 * Fills one device row by setting text, colors, images and visibility on the views passed in; the
 * class keeps no state of its own. The bean-based setState handles Bluetooth codes first. Some
 * panel codes are always drawn online, and LGDP5B reads the bean's on/off value. The mesh switch
 * codes look up a Telink mesh node by MAC, then fall back to the pushed DeviceObject. Every other
 * category, and the mesh codes when no mesh is loaded, goes to the DeviceObject-only overload,
 * which picks a layout per category code. setSwitchChildState picks the icon for one key of a
 * multi-key switch.
 */
package com.solrelin.wywl.wygateway.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseApplication;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.switchpanel.SwitchPanelDevice;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.NetworkUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.List;
import java.util.Objects;

/**
 * @class describe 根据设备类型正设备状态
 */
public class SetItemHomeStateUtils {

    /**
     *
     * @param context 上下文
     * @param bean 设备数据
     * @param category  设备分类
     * @param mac 设设备mac地址
     * @param device  ws推送的设备
     * @param tv_title  标题
     * @param tv_status  在线状态
     * @param tv_state  具体状态
     * @param iv_switch 开关按钮
     * @param v_backgound  在线状态灰 蓝 色区域
     * @param tv_button 蓝牙多开关状态
     * @param rl_status 蓝灰色区域
     * @param tv_num 状态值
     * @param tv_unit 状态单位
     * @param rl_temperature 温湿度区域
     * @param tv_huminity_val  湿度值
     * @param tv_temperature_val 温度值
     * @param tv_temperature_state 温度状态
     * @param tv_huminity  湿度状态
     * @param tvRoomname  所在房间名称
     * @param isBazigang 是否显示开关按钮
     */
    public static void setState(Context context, DeviceDateBean bean, String category, String mac, DeviceObject device, TextView tv_title, TextView tv_status, TextView tv_state, ImageView iv_switch, View v_backgound, TextView tv_button, RelativeLayout rl_status, TextView tv_num, TextView tv_unit, RelativeLayout rl_temperature, TextView tv_huminity_val, TextView tv_temperature_val, TextView tv_temperature_state, TextView tv_huminity,TextView tvRoomname , boolean isBazigang) {
        MeshLogger.e(category);
            // category must not be null, because a switch on a null String throws
            // NullPointerException. The panel codes and LGDP5B return directly. The mesh switch
            // codes return unless no mesh is loaded. Anything else breaks out to the generic
            // overload at the end.
            switch (category){
                // These panel codes are always drawn online with the white background, whatever
                // the device or bean holds. Every detail view is hidden, and INVISIBLE rather than
                // GONE keeps the switch, button, unit and number slots taking up layout space.
                case "SE2B":
                case "SE4B":
                case "SE6B":
                case "WR2B":
                case "WR4B":
                case "WR6B":
                    v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_5);
                    tv_status.setText(UIUtils.getString(context, R.string.online));
                    // The online text is written but kept hidden; only offline rows show
                    // tv_status.
                    tv_status.setVisibility(View.GONE);
                    tv_title.setTextColor(UIUtils.getColor(R.color.black));
                    tvRoomname.setTextColor(UIUtils.getColor(R.color.black));
                    rl_temperature.setVisibility(View.GONE);
                    rl_status.setVisibility(View.GONE);
                    tv_state.setVisibility(View.GONE);
                    iv_switch.setVisibility(View.INVISIBLE);
                    tv_button.setVisibility(View.INVISIBLE);
                    tv_unit.setVisibility(View.INVISIBLE);
                    tv_num.setVisibility(View.INVISIBLE);
                    return;
                // LGDP5B is drawn online from the bean alone, with its switch icon driven by
                // bean.onoffState.
                case "LGDP5B":
                    v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_5);
                    tv_status.setText(UIUtils.getString(context, R.string.online));
                    tv_status.setVisibility(View.GONE);
                    tv_title.setTextColor(UIUtils.getColor(R.color.black));
                    tvRoomname.setTextColor(UIUtils.getColor(R.color.black));
                    rl_temperature.setVisibility(View.GONE);
                    rl_status.setVisibility(View.GONE);
                    tv_state.setVisibility(View.GONE);
                    // Unlike the panel codes above, LGDP5B keeps its switch icon visible.
                    iv_switch.setVisibility(View.VISIBLE);
                    tv_button.setVisibility(View.INVISIBLE);
                    tv_unit.setVisibility(View.INVISIBLE);
                    tv_num.setVisibility(View.INVISIBLE);
                    // A missing on/off value is written back into the bean as 0, so the row shows
                    // closed and later readers of this same bean see 0 rather than null.
                    if (bean.onoffState == null) {
                        bean.onoffState = 0;
                    }
                    // Only the value 1 counts as open; 0 or any other number shows the closed
                    // icon.
                    iv_switch.setImageResource(bean.onoffState == 1 ? R.mipmap.switch_open : R.mipmap.switch_close);
                    return;
                // Mesh switch codes try three sources in order: live state from the Telink mesh
                // node, then the pushed DeviceObject, then the offline layout.
                case "DP1B":
                case "DP2B":
                case "DP3B":
                case "DP5B":
                case "DP4B":
                case "D10B":
                case "DSCB":
                case "URB":
                case "LN1B":
                case "LN2B":
                case "LN3B":
                case "BRCB1":
                case "BS5":
                case "GBGS3":
                case "SK10T":
                case "SK16T":
                case "SK10S":
                case "SK16S":
                case "SK10US":
                case "GMLT":
                case "GML16T":
                case "GMLIRT":
                case "LNLNK1":
                case "LNLNK2":
                case "LNLNK3":
                    // The mesh is only fetched when BaseApplication.hasmesh is set; otherwise
                    // meshInfo stays null.
                    MeshInfo meshInfo=null;
                    if(BaseApplication.hasmesh){
                      meshInfo = TelinkMeshApplication.getInstance().getMesh();
                    }

                    // 没有mesh网络时按普通设备显示
                    if (meshInfo == null) {
                        // Breaking out of the outer switch skips every check below and runs the
                        // generic overload at the end. None of these codes is listed there, so a
                        // connected one lands in its default case with all detail views hidden.
                        break;
                    }
                    // index stays null for a plain MAC and is only set for one key of a multi-key
                    // panel.
                    Integer index = null;
                    // A MAC of the form address$key carries a key number, e.g. "AABBCCDDEEFF$2"
                    // gives address "AABBCCDDEEFF" and key 2. split takes a regex, hence the
                    // escaped dollar sign. The text after it must parse as an int, or parseInt
                    // throws NumberFormatException.
                    if (mac.contains("$")) {
                        String[] temps = mac.split("\\$");
                        mac = temps[0];
                        index = Integer.parseInt(temps[1]);
                    }
                    // Inserts a colon after every pair of characters that still has a character
                    // after it, turning "AABBCCDDEEFF" into "AA:BB:CC:DD:EE:FF". The lookahead
                    // stops a colon after the last pair. Only the local mac variable is
                    // reassigned.
                    mac = mac.replaceAll(".{2}(?=.)", "$0:");
                    // When there is no node for that address, control falls through to the
                    // pushed-device check below.
                    NodeInfo nodeinfo = meshInfo.getDeviceByMecAddress(mac);//telink设备有返回为在线或者为在线
                    if (nodeinfo != null) {
                        int onOff = nodeinfo.getOnOff();
                        // An onOff of -1 also skips the mesh layout and falls through to the
                        // pushed-device check.
                        if (onOff != -1) {
                            // For one key of a multi-key panel, the node-wide value is replaced by
                            // that key's entry. Key numbers are 1-based, so key 2 reads list
                            // element 1, and a key past the end of the list throws
                            // IndexOutOfBoundsException.
                            if (index != null) {
                               List<SwitchPanelDevice> objectlist = nodeinfo.getSwitchPanelList();
                                // Logs the whole key list as JSON and the requested key before
                                // reading it.
                                LogUtils.d("蓝牙状态======" + JsonUtils.parseBeantojson(objectlist));
                                LogUtils.d("蓝牙状态======keyIndex=" + index);
                                int onOffStatus = objectlist.get(index - 1).getOnOffStatus();
                                onOff = onOffStatus;
                            }

                            // The same rule applies here: only 1 is open.
                            iv_switch.setImageResource(onOff == 1 ? R.mipmap.switch_open : R.mipmap.switch_close);
                            v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_5);
                            tv_status.setText(UIUtils.getString(context, R.string.online));
                            tv_status.setVisibility(View.GONE);
                            tv_title.setTextColor(UIUtils.getColor(R.color.black));
                            tvRoomname.setTextColor(UIUtils.getColor(R.color.black));
                            //开关时才需要显示按钮 其余均不需要
                            rl_temperature.setVisibility(View.GONE);
                            rl_status.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            iv_switch.setVisibility(View.VISIBLE);
                            tv_button.setVisibility(View.INVISIBLE);
                            tv_unit.setVisibility(View.INVISIBLE);
                            tv_num.setVisibility(View.INVISIBLE);

                            // These per-category changes sit on top of the online layout just set.
                            // Plain LN keys, GMLT and URB remove the switch. The LNLNK keys show a
                            // grey label naming which key of the panel this row controls.
                            switch (category) {
                                case "LN2B":  //蓝牙两键
                                case "LN1B": //蓝牙单键
                                case "LN3B": //蓝牙三键
                                case "GMLT":
                                    // GONE removes the switch slot from the layout, unlike
                                    // INVISIBLE, which keeps its space.
                                    iv_switch.setVisibility(View.GONE);
                                    break;
                                case "URB"://单火线大
                                    iv_switch.setVisibility(View.GONE);
                                    break;
                                case "LNLNK1": //蓝牙单键
                                    tv_button.setVisibility(View.VISIBLE);
                                    tv_button.setTextColor(context.getResources().getColor(R.color.text_gray9));
                                    // The label reads "switch | right key".
                                    tv_button.setText("开关|右键");
                                    break;
                                case "LNLNK2": //蓝牙两键
                                    // The label for the second key depends on the parent panel.
                                    // Under an LN2B parent it is the left key; under any other
                                    // parent it is the middle key.
                                    String category1 = bean.getParentCategory();
                                    if ("LN2B".equals(category1)) {//两键开关
                                        tv_button.setText("开关|左键");
                                    } else {//蓝牙两键
                                        tv_button.setText("开关|中键");
                                    }
                                    tv_button.setVisibility(View.VISIBLE);
                                    tv_button.setTextColor(context.getResources().getColor(R.color.text_gray9));
                                    break;
                                case "LNLNK3": //蓝牙三键
                                    tv_button.setVisibility(View.VISIBLE);
                                    tv_button.setTextColor(context.getResources().getColor(R.color.text_gray9));
                                    tv_button.setText("开关|左键");
                                    break;
                            }

                            // Returning here keeps the pushed-device and offline branches below
                            // from overwriting the mesh result.
                            return;
                        }
                    }
                    // Reached when there is no mesh node or its onOff is -1. The pushed
                    // DeviceObject then decides between online and offline.
                    if (device != null) {//有连接状态
                        // Online needs both a connected flag equal to 1 and the phone's own
                        // network connection; if either fails, the row is drawn offline.
                        if (device.getConnected() == 1 && NetworkUtils.isConnected()) {
                            // Objects.equals compares the boxed state with 1, so null or any other
                            // number shows closed.
                            iv_switch.setImageResource(device.getState() != null && Objects.equals(device.getState(), 1) ? R.mipmap.switch_open : R.mipmap.switch_close);
                            v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_5);
                            tv_status.setText(UIUtils.getString(context, R.string.online));
                            tv_status.setVisibility(View.GONE);
                            tv_title.setTextColor(UIUtils.getColor(R.color.black));
                            tvRoomname.setTextColor(UIUtils.getColor(R.color.black));
                            //开关时才需要显示按钮 其余均不需要
                            rl_temperature.setVisibility(View.GONE);
                            rl_status.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            iv_switch.setVisibility(View.VISIBLE);
                            tv_button.setVisibility(View.INVISIBLE);
                            tv_unit.setVisibility(View.INVISIBLE);
                            tv_num.setVisibility(View.INVISIBLE);
                            // GMLT is not listed in this branch, so it keeps the visible switch.
                            // LNLNK2 always gets the middle-key label here, without checking the
                            // parent category.
                            switch (category) {
                                case "LN2B":  //蓝牙两键
                                case "LN1B": //蓝牙单键
                                case "LN3B": //蓝牙三键
                                    iv_switch.setVisibility(View.GONE);
                                    break;
                                case "URB": //单火线大
                                    iv_switch.setVisibility(View.GONE);
                                    break;
                                case "LNLNK1": //蓝牙单键
                                    // Overrides the icon just set with the first key's value when
                                    // the device-wide state is negative; LNLNK2 and LNLNK3 read
                                    // switch2 and switch3 the same way.
                                    setSwitchChildState(device, iv_switch, device.getSwitch1());
                                    tv_button.setVisibility(View.VISIBLE);
                                    tv_button.setTextColor(context.getResources().getColor(R.color.text_gray9));
                                    tv_button.setText("开关|右键");
                                    break;
                                case "LNLNK2": //蓝牙两键
                                    setSwitchChildState(device, iv_switch, device.getSwitch2());
                                    tv_button.setVisibility(View.VISIBLE);
                                    tv_button.setTextColor(context.getResources().getColor(R.color.text_gray9));
                                    tv_button.setText("开关|中键");
                                    break;
                                case "LNLNK3": //蓝牙三键
                                    setSwitchChildState(device, iv_switch, device.getSwitch3());
                                    tv_button.setVisibility(View.VISIBLE);
                                    tv_button.setTextColor(context.getResources().getColor(R.color.text_gray9));
                                    tv_button.setText("开关|左键");
                                    break;
                            }

                        } else {
                            // Offline layout: outlined background, visible offline text, switch
                            // icon forced closed and hidden, grey title and room name. tv_num and
                            // tv_unit are not set here, so they keep their previous visibility.
                            v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_stroke_outline);
                            tv_status.setText(UIUtils.getString(context, R.string.outline));
                            iv_switch.setImageResource(R.mipmap.switch_close);

                            iv_switch.setVisibility(View.GONE);
                            tv_status.setVisibility(View.VISIBLE);
                            tv_state.setVisibility(View.GONE);
                            rl_status.setVisibility(View.GONE);
                            tv_button.setVisibility(View.INVISIBLE);
                            rl_temperature.setVisibility(View.GONE);
                            tv_title.setTextColor(UIUtils.getColor(R.color.text_gray9));
                            tvRoomname.setTextColor(UIUtils.getColor(R.color.text_gray9));
                        }
                    } else {
                        // A missing pushed device gets the same layout as a disconnected one.
                        v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_stroke_outline);
                        tv_status.setText(UIUtils.getString(context, R.string.outline));
                        iv_switch.setImageResource(R.mipmap.switch_close);
                        iv_switch.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.GONE);
                        rl_status.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        rl_temperature.setVisibility(View.GONE);
                        tv_title.setTextColor(UIUtils.getColor(R.color.text_gray9));
                        tvRoomname.setTextColor(UIUtils.getColor(R.color.text_gray9));
                    }
                    // Every mesh code that got this far has been drawn, so the generic overload is
                    // not run for it.
                    return;

                // Any code not listed above uses the generic layout below.
                default:
                    break;
            }
            // Also reached through the break when no mesh is loaded. bean and mac are not passed
            // on, so the generic overload works from device alone.
            setState(context, category, device, tv_title, tv_status, tv_state, iv_switch, v_backgound, tv_button, rl_status, tv_num, tv_unit, rl_temperature, tv_huminity_val, tv_temperature_val, tv_temperature_state, tv_huminity,tvRoomname ,isBazigang);
    }

    /**
     * Draws a row from the pushed DeviceObject only. A null device, or a connected flag other than
     * 1, draws it offline; otherwise it is drawn online and the category picks which detail views
     * show and what they say. Unlike the mesh fallback, phone network state is not checked here.
     * isBazigang only matters for the switch-type codes, where it decides whether the on/off icon
     * shows.
     */
    public static void setState(Context context, String category, DeviceObject device, TextView tv_title, TextView tv_status, TextView tv_state, ImageView iv_switch, View v_backgound, TextView tv_button, RelativeLayout rl_status, TextView tv_num, TextView tv_unit, RelativeLayout rl_temperature, TextView tv_huminity_val, TextView tv_temperature_val, TextView tv_temperature_state, TextView tv_huminity,TextView tvRoomname , boolean isBazigang) {
        LogUtils.d("category:"+category);
        if(device!=null){
            // Logs the whole device as JSON at debug level before drawing.
            LogUtils.d("显示设备状态:"+JsonUtils.parseBeantojson(device));
        }
        if(device!=null){
            if(device.getConnected()== 1){
                // The icon is set for every online category, even those that hide it below; only
                // state 1 is open.
                iv_switch.setImageResource(device.getState() != null && device.getState() == 1 ? R.mipmap.switch_open : R.mipmap.switch_close);
                v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_5);
                tv_status.setText(UIUtils.getString(context, R.string.online));
                // As in the bean overload, online rows carry the online text but hide tv_status.
                tv_status.setVisibility(View.GONE);
                tv_title.setTextColor(UIUtils.getColor(R.color.black));
                tvRoomname.setTextColor(UIUtils.getColor(R.color.black));

                // category must be non-null here too. Each case sets visibility only for the views
                // it lists; any view a case does not set keeps its previous visibility and text.
                switch (category){
                    case "GWM":
                    case "GWMS":
                    case "E1":
                    case "E4":
                    case "E8":
                    case "OUT4":
                    case "ZIL": //大屏调光开关
                    case "ZIP": //小屏调光开关
                    case "ZSLP":
                    case "D6":
                    case "D8":
                    case "ZID":
                    case "QF1":
                    case "QF3":
                    case "RCB1":
                    case "RCB3":
                    case "MCB":
                    case "SWT":
                    case "DMXRGB":
                    case "RGB":
                    case "RGBW":
                    case "NAIR":
                    case "FHT":
                    case "W3ZQF1":
                    case "W3ZRCB1":
                    case "W3GO2":
                    case "W3ZQF2":
                    // Switch-like codes: with isBazigang the on/off icon is visible, otherwise it
                    // is removed. tv_button stays INVISIBLE either way.
                    case "W3ZRCB2":{
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.GONE);
                        tv_state.setVisibility(View.GONE);
                        if (isBazigang) {
                            iv_switch.setVisibility(View.VISIBLE);
                            tv_button.setVisibility(View.INVISIBLE);
                        } else {
                            iv_switch.setVisibility(View.GONE);
                            tv_button.setVisibility(View.INVISIBLE);
                        }
                        tv_unit.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case "W3QF1":
                    case "W3QF3":
                    case "W3RCB1":
                    case "W3RCB3":
                    // Any non-null, non-zero wmode hides every detail, including tv_button as
                    // GONE. A wmode of null or 0 uses the same isBazigang rule as the switch
                    // codes.
                    case "W3S": {
                        if (device.getWmode() != null && device.getWmode() != 0) {
                            rl_temperature.setVisibility(View.GONE);
                            rl_status.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            iv_switch.setVisibility(View.GONE);
                            tv_button.setVisibility(View.GONE);
                        } else {
                            rl_temperature.setVisibility(View.GONE);
                            rl_status.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            if (isBazigang) {
                                iv_switch.setVisibility(View.VISIBLE);
                                tv_button.setVisibility(View.INVISIBLE);
                            } else {
                                iv_switch.setVisibility(View.GONE);
                                tv_button.setVisibility(View.INVISIBLE);
                            }
                        }
                        tv_unit.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        break;
                    }
                    // These codes hide every detail view except tv_num, whose visibility is left
                    // as it was.
                    case "ZIC":
                    case "W8":
                    case "AQD": //空气质量传感器
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_state.setVisibility(View.GONE);
                        iv_switch.setVisibility(View.GONE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        break;

                    // Air-conditioner codes show tv_state, the switch and tv_button. rl_status is
                    // set GONE and then INVISIBLE, and the later INVISIBLE is what stays.
                    case "ACC": //中央空调
                    case "GAC": //空调面板等
                    {
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.GONE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.VISIBLE);
                        tv_button.setVisibility(View.VISIBLE);
                        rl_status.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        String displayMode = "";
                        // device.getMode() must not be null. Codes "1" to "4" map to cooling,
                        // dehumidify, fan and heating labels; any other code leaves the mode label
                        // empty.
                        switch (device.getMode()){
                            case "1":
                                displayMode = "制冷";
                                break;
                            case "2":
                                displayMode = "除湿";
                                break;
                            case "3":
                                displayMode = "送风";
                                break;
                            case "4":
                                displayMode = "制热";
                                break;
                        }
                        // When the unit is on (state 1), tv_button shows room temperature and
                        // mode, with the raw temperature divided by 100 (e.g. 2500 becomes 25).
                        // Any other state clears the text, and a null state leaves the previous
                        // text.
                        if(device.getState() !=null){
                            if (device.getState() == 1) {
                                tv_button.setText("室温 "+device.getTemperature()/100+"°C\t"+displayMode);
                            }else{
                                tv_button.setText("");
                            }

                        }

                        break;
                    }

                    // Presence sensor: state 0 sets the no-people text but hides tv_state, and
                    // state 1 shows the people text. Any other value, or null, leaves tv_state
                    // visible with its previous text.
                    case "ZSP": //人体传感器
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        if (device.getState() != null) {
                            if (device.getState() == 0) {
                                tv_state.setText(UIUtils.getString(context, R.string.nopeople));
                                tv_state.setVisibility(View.GONE);
                                tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            } else if (device.getState() == 1) {
                                tv_state.setText(UIUtils.getString(context, R.string.havepeople));
                                tv_state.setVisibility(View.VISIBLE);
                                tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            }
                        }
                        break;

                    // Door sensor: 0 (closed) hides the label, and 1 (open) shows it on the red
                    // badge.
                    case "ZSD": //门磁
                    {
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);

                        tv_num.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);

                        // Only 0 and 1 change the label; other values keep it visible with its
                        // earlier text.
                        if(device.getState() !=null){
                            if(device.getState() == 0){
                                tv_state.setText(UIUtils.getString(context, R.string.closedor));
                                tv_state.setVisibility(View.GONE);
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            }else if(device.getState() == 1){
                                tv_state.setVisibility(View.VISIBLE);
                                tv_state.setText(UIUtils.getString(context, R.string.opendor));
                                tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                                tv_state.setBackgroundResource(R.drawable.bgred_oval);
                            }
                        }


                        break;
                    }

                    // PM2.5 sensor: tv_num shows the integer reading, and tv_state shows a grade
                    // from the bands listed below. The badge is green up to 75, orange up to 150
                    // and red above.
                    case "ZSPM"://pm2.5
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.VISIBLE);
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_unit.setText("PM2.5/1h");
                        //1、良好	0-35
                        //2、适中	35-75
                        //3、轻度污染	75-115
                        //4、中度污染	115-150
                        //5、重度污染	150-250
                        //6、严重污染	250以上
                        if (!TextUtils.isEmpty(device.getPM25())) {
                            // The reading must be a whole-number string, or parseInt throws. Each
                            // band includes its upper bound: 35 is optimal, 36 good, 80 mild, 260
                            // serious, and negatives count as optimal. An empty reading leaves
                            // tv_num and tv_state as they were.
                            int pm25 = Integer.parseInt(device.getPM25());
                            tv_num.setText("" + pm25);
                            if (pm25 <= 35) {
                                tv_state.setText(UIUtils.getString(context, R.string.optimal));
                                tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            } else if (pm25 > 35 & pm25 <= 75) {
                                tv_state.setText(UIUtils.getString(context, R.string.good));
                                tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            } else if (pm25 > 75 & pm25 <= 115) {
                                tv_state.setText(UIUtils.getString(context, R.string.mild));
                                tv_state.setTextColor(UIUtils.getColor(R.color.oriange));
                                tv_state.setBackgroundResource(R.drawable.bgorigin_oval);
                            } else if (pm25 > 115 & pm25 <= 150) {
                                tv_state.setText(UIUtils.getString(context, R.string.moderate));
                                tv_state.setTextColor(UIUtils.getColor(R.color.oriange));
                                tv_state.setBackgroundResource(R.drawable.bgorigin_oval);
                            } else if (pm25 > 150 & pm25 <= 250) {
                                tv_state.setText(UIUtils.getString(context, R.string.severe));
                                tv_state.setTextColor(UIUtils.getColor(R.color.red));
                                tv_state.setBackgroundResource(R.drawable.bgred_oval);
                            } else if (pm25 > 250) {
                                tv_state.setText(UIUtils.getString(context, R.string.serious));
                                tv_state.setTextColor(UIUtils.getColor(R.color.red));
                                tv_state.setBackgroundResource(R.drawable.bgred_oval);
                            }
                            tv_state.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Alarm sensors: 0 (normal) makes tv_state INVISIBLE so it keeps its space,
                    // and 1 (abnormal) shows it in red. Other values leave the label visible with
                    // its previous text.
                    case "ZSG":
                    case "ZSW":
                    case "ZSB":
                    case "ZSA":
                    case "ZS1":
                    case "ZSS":
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        if (device.getState() != null) {
                            if (device.getState() == 0) {
                                tv_state.setVisibility(View.INVISIBLE);
                                tv_state.setText(UIUtils.getString(context, R.string.normal));
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            } else if (device.getState() == 1) {
                                tv_state.setVisibility(View.VISIBLE);
                                tv_state.setText(UIUtils.getString(context, R.string.abnormal));
                                tv_state.setTextColor(UIUtils.getColor(R.color.red));
                                tv_state.setBackgroundResource(R.drawable.bgred_oval);
                            }
                        }
                        break;

                    // SOS button: an active sos flag takes priority over the arm state.
                    case "ZSR"://SOS紧急按钮
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);

                        tv_num.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);

                        // When sos is not 1, state decides. 0 shows R.string.removal on a grey
                        // badge, any other non-null state shows R.string.bufang on green, and null
                        // leaves the label unchanged.
                        if (device.getSos() == 1) {
                            tv_state.setText(UIUtils.getString(context, R.string.abnormal));
                            tv_state.setTextColor(UIUtils.getColor(R.color.red));
                            tv_state.setBackgroundResource(R.drawable.bgred_oval);
                        } else {
                            if(device.getState() !=null){
                                if (device.getState() == 0) {
                                    tv_state.setText(UIUtils.getString(context, R.string.removal));
                                    tv_state.setTextColor(UIUtils.getColor(R.color.black));
                                    tv_state.setBackgroundResource(R.drawable.bggrayblack_oval);
                                } else {
                                    tv_state.setText(UIUtils.getString(context, R.string.bufang));
                                    tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                                    tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                                }
                            }

                        }
                        break;

                    // Motion sensor: tv_state is hidden, so the text and badge set below do not
                    // show unless something else makes it visible. tv_unit is not set in this
                    // case.
                    case "ZSM": //有无移动
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.GONE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        if (device.getState() != null) {
                            if (device.getState() == 0) {
                                tv_state.setText(UIUtils.getString(context, R.string.nomove));
                                tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                            } else if (device.getState() == 1) {
                                tv_state.setText(UIUtils.getString(context, R.string.havemove));
                                tv_state.setBackgroundResource(R.drawable.bgred_oval);
                            }
                        }
                        break;

                    case "ZSL": //光照
                    {
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        // Brightness bands: up to 120 is dim (blue), 121 to 240 comfortable
                        // (green), above 240 bright (orange); e.g. 200 is comfortable.
                        int brightness = device.getBrightness();
                        if (brightness <= 120) {
                            tv_state.setText(UIUtils.getString(context, R.string.dim));
                            tv_state.setTextColor(UIUtils.getColor(R.color.blue));
                            tv_state.setBackgroundResource(R.drawable.bgblue_oval);
                        } else if (brightness > 120 & brightness <= 240) {
                            tv_state.setText(UIUtils.getString(context, R.string.comfortable));
                            tv_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                            tv_state.setBackgroundResource(R.drawable.bggreen_oval);
                        } else if (brightness > 240) {
                            tv_state.setText(UIUtils.getString(context, R.string.bright));
                            tv_state.setTextColor(UIUtils.getColor(R.color.oriange));
                            tv_state.setBackgroundResource(R.drawable.bgorigin_oval);
                        }
                        break;
                    }

                    case "ZST": //温湿度传感器
                    case "THS": //温湿度传感器
                    {
                        // Only these codes show the temperature/humidity area; every other branch
                        // in this file sets it GONE.
                        rl_temperature.setVisibility(View.VISIBLE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.GONE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        final double temperature = device.getTemperature();
                        // The raw value is divided by 100. The label shows the rounded value, but
                        // the band uses the unrounded one: 1570 gives 15.7, shown as 16°C yet
                        // classed below 16 (R.string.hanleng, blue). 16 to 26 inclusive is
                        // comfortable; above 26 shows R.string.yanre in red.
                        double wd = temperature / 100.00;
                        tv_temperature_val.setText(UIUtils.getString(context, R.string.wen) + Math.round(wd)+"°C");
                        if(wd<16){
                            tv_temperature_state.setText(UIUtils.getString(context, R.string.hanleng));
                            tv_temperature_val.setTextColor(UIUtils.getColor(R.color.blue));
                            tv_temperature_state.setTextColor(UIUtils.getColor(R.color.blue));
                            tv_temperature_state.setBackgroundResource(R.drawable.bgblue_oval);
                        }else if(16<=wd&&wd<=26){
                            tv_temperature_state.setText(UIUtils.getString(context, R.string.comfortable));
                            tv_temperature_val.setTextColor(UIUtils.getColor(R.color.themcolor));
                            tv_temperature_state.setTextColor(UIUtils.getColor(R.color.themcolor));
                            tv_temperature_state.setBackgroundResource(R.drawable.bggreen_oval);
                        }else{
                            tv_temperature_state.setText(UIUtils.getString(context, R.string.yanre));
                            tv_temperature_val.setTextColor(UIUtils.getColor(R.color.red));
                            tv_temperature_state.setTextColor(UIUtils.getColor(R.color.red));
                            tv_temperature_state.setBackgroundResource(R.drawable.bgred_oval);
                        }

                        int humidity = device.getHumidity();
                        // Humidity uses the same scaling and rounding. 5530 gives 55.3, shown as
                        // 55% and comfortable. Below 40 shows R.string.ganzao in blue and above 60
                        // shows R.string.chaoshi in red, so 6040 shows 60% but is classed above
                        // 60.
                        double sd = humidity / 100.00;
                        tv_huminity_val.setText(UIUtils.getString(context, R.string.shi) + Math.round(sd)+"%");
                        if(sd<40){
                            tv_huminity.setText(UIUtils.getString(context, R.string.ganzao));
                            tv_huminity_val.setTextColor(UIUtils.getColor(R.color.blue));
                            tv_huminity.setTextColor(UIUtils.getColor(R.color.blue));
                            tv_huminity.setBackgroundResource(R.drawable.bgblue_oval);
                        }else if(40<=sd&&sd<=60){
                            tv_huminity.setText(UIUtils.getString(context, R.string.comfortable));
                            tv_huminity_val.setTextColor(UIUtils.getColor(R.color.themcolor));
                            tv_huminity.setTextColor(UIUtils.getColor(R.color.themcolor));
                            tv_huminity.setBackgroundResource(R.drawable.bggreen_oval);
                        }else{
                            tv_huminity.setText(UIUtils.getString(context, R.string.chaoshi));
                            tv_huminity_val.setTextColor(UIUtils.getColor(R.color.red));
                            tv_huminity.setTextColor(UIUtils.getColor(R.color.red));
                            tv_huminity.setBackgroundResource(R.drawable.bgred_oval);
                        }
                        break;
                    }

                    // Infrared-controlled appliances and EIBOX show no detail views, only the
                    // title and online look.
                    case "IRFAN": //风扇指令
                    case "IRTV": //电视
                    case "IRIPTV": //iptv
                    case "IRWATER": //热水器
                    case "IRARC": //空调指令空调
                    case "IRTVBOX": //电视机顶盒
                    case "IRPJT": //投影仪
                    case "IRSLR": //太阳能
                    case "IRDVD": //dvd
                    case "EIBOX": //智能盒子
                    {
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.GONE);
                        tv_state.setVisibility(View.GONE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);

                        tv_unit.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);

                        break;
                    }
                    case "FAD":
                    {
                        LogUtils.d("FAD="+ JsonUtils.parseBeantojson(device));
                        rl_temperature.setVisibility(View.GONE);
                        rl_status.setVisibility(View.VISIBLE);
                        tv_state.setVisibility(View.VISIBLE);
                        iv_switch.setVisibility(View.GONE);

                        tv_button.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        // Only a warning of 1 shows the abnormal badge; any other value hides
                        // tv_state.
                        if (device.getWarning() == 1) {
                            tv_state.setText(UIUtils.getString(context, R.string.abnormal));
                            tv_state.setTextColor(UIUtils.getColor(R.color.red));
                            tv_state.setBackgroundResource(R.drawable.bgred_oval);
                        }else{
                            tv_state.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Unlisted codes, including every mesh switch code that arrives here, hide all
                    // detail views.
                    default:
                        rl_temperature.setVisibility(View.GONE);
                        tv_state.setVisibility(View.GONE);
                        iv_switch.setVisibility(View.GONE);
                        tv_button.setVisibility(View.INVISIBLE);
                        rl_status.setVisibility(View.GONE);
                        tv_unit.setVisibility(View.INVISIBLE);
                        tv_num.setVisibility(View.INVISIBLE);
                        break;
                }
            }else{
                // A connected flag other than 1 gets the offline layout, the same as the bean
                // overload. tv_num and tv_unit keep their previous visibility.
                v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_stroke_outline);
                tv_status.setText(UIUtils.getString(context, R.string.outline));
                iv_switch.setImageResource(R.mipmap.switch_close);

                iv_switch.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);
                rl_status.setVisibility(View.GONE);
                tv_button.setVisibility(View.INVISIBLE);
                rl_temperature.setVisibility(View.GONE);
                tv_title.setTextColor(UIUtils.getColor(R.color.text_gray9));
                tvRoomname.setTextColor(UIUtils.getColor(R.color.text_gray9));
            }
        }else{
            // A null device gets the same offline layout.
            v_backgound.setBackgroundResource(R.drawable.bgwhite_oval_stroke_outline);
            tv_status.setText(UIUtils.getString(context, R.string.outline));
            iv_switch.setImageResource(R.mipmap.switch_close);

            iv_switch.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
            rl_status.setVisibility(View.GONE);
            tv_button.setVisibility(View.INVISIBLE);
            rl_temperature.setVisibility(View.GONE);
            tv_title.setTextColor(UIUtils.getColor(R.color.text_gray9));
            tvRoomname.setTextColor(UIUtils.getColor(R.color.text_gray9));
        }
    }

    /**
     * Chooses the icon for one key of a multi-key switch. The device-wide state is used when it is
     * 0 or positive.
     */
    private static void setSwitchChildState(DeviceObject device, ImageView iv_switch, Integer value) {
        // A null device-wide state leaves isOpen false, so the closed icon is shown.
        Integer state1 = device.getState();
        boolean isOpen = false;
        if (state1 != null) {
            // 状态为负数时使用子开关的状态
            if (state1 < 0) {
                state1 = (value);
            }
            // Only a final value of 1 opens. For example, device state -1 with key value 1 is
            // open, and device state 0 is closed whatever the key holds.
            isOpen = state1 == 1;
        }
        if (isOpen) {
            iv_switch.setImageResource(R.mipmap.switch_open);
        } else {
            iv_switch.setImageResource(R.mipmap.switch_close);
        }
    }
}
