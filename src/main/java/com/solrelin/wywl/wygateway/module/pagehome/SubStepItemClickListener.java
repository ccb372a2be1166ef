/*
 * Handles a tap on a pairing step inside a device-class subgroup and switches directly on the
 * step's pair string. For "zigbee", "autoconfig", "ircontroller" and "subdev", it fills the
 * fragment's shared gatewaysList with the home's gateways whose category equals a requirement key,
 * then asks the fragment for a popup and returns. "wifi", "scancode", "tuwire", "ble", "qrcode",
 * "blewifi" and "ip" each build an intent for their own add-device activity, carrying the step as
 * JSON in "datastep" and the pair string in "pair". All of these intents are started by the one
 * call after the switch. Pair strings not listed here are only logged.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrelin.wywl.wygateway.bean.DeviceClassStep;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.RequiresBean;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.module.adddevice.AddDeviceContainerActivity;
import com.solrelin.wywl.wygateway.module.adddevice.AddPjLinkActivity;
import com.solrelin.wywl.wygateway.module.mesh.scan.AddMeshDeviceActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

class SubStepItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    /**
     * The owning fragment, which supplies the home's gateways, the shared gateway list and the
     * popups.
     */
    private final AddDeviceFragment fragment;
    /**
     * The subgroup whose values list holds the StepBean rows that the tap position indexes.
     */
    private final DeviceClassStep.DataBean.SubsBean subs;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The shared list is cleared on every tap, so a popup never shows gateways left over from
        // an earlier step.
        fragment.gatewaysList.clear();
        LogUtils.d((new StringBuilder()).append("item=").append(JsonUtils.parseBeantojson(((StepBean) subs.getValues().get(i)).getRequires())).toString());
        LogUtils.d((new StringBuilder()).append("pair=").append(((StepBean) subs.getValues().get(i)).getPair()).toString());

        Intent intent;
        switch (((StepBean) subs.getValues().get(i)).getPair()) {

            case "zigbee":
            case "autoconfig":
            case "ircontroller":
            case "subdev":
                //收集家中满足该配网方式要求的网关
                if (fragment.gatewaysOfHome != null && fragment.gatewaysOfHome.getData() != null) {
                    for (int j = 0; j < fragment.gatewaysOfHome.getData().size(); j++) {
                        for (int k = 0; k < ((StepBean) subs.getValues().get(i)).getRequires().size(); k++) {
                            if (((RequiresBean) ((StepBean) subs.getValues().get(i)).getRequires().get(k)).getKey().equals(((GatewaysOfHome.DataBean) fragment.gatewaysOfHome.getData().get(j)).getCategory()) && !fragment.gatewaysList.contains(fragment.gatewaysOfHome.getData().get(j))) {
                                fragment.gatewaysList.add(fragment.gatewaysOfHome.getData().get(j));
                            }
                        }
                    }
                }
                // With no matching gateway, showPopupHW receives the requirements; otherwise
                // showPopup receives the pair string, two empty strings, the gateways, the
                // requirements and the step as JSON.
                if (fragment.gatewaysList.size() == 0) {
                    fragment.showPopupHW(((StepBean) subs.getValues().get(i)).getRequires());
                } else {
                    fragment.showPopup(((StepBean) subs.getValues().get(i)).getPair(), "", "", fragment.gatewaysList, ((StepBean) subs.getValues().get(i)).getRequires(), JsonUtils.parseBeantojson(subs.getValues().get(i)));
                }
                // Returns early because this branch builds no intent.
                return;
            case "wifi":
            case "scancode":
                intent = new Intent(fragment.getActivity(), AddWifiContainerActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(subs.getValues().get(i)));
                intent.putExtra("pair", ((StepBean) subs.getValues().get(i)).getPair());
                // Each activity branch ends with break, so one shared startActivity call below
                // launches it.
                break;
            case "tuwire":
                intent = new Intent(fragment.getActivity(), AddTuyaZigbeeGatewayActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(subs.getValues().get(i)));
                intent.putExtra("pair", ((StepBean) subs.getValues().get(i)).getPair());
                break;
            case "ble":
                intent = new Intent(fragment.getActivity(), AddMeshDeviceActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(subs.getValues().get(i)));
                intent.putExtra("pair", ((StepBean) subs.getValues().get(i)).getPair());
                break;
            case "qrcode":
                intent = new Intent(fragment.getActivity(), AddSoundMusicActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(subs.getValues().get(i)));
                intent.putExtra("pair", ((StepBean) subs.getValues().get(i)).getPair());
                break;
            case "blewifi":
                intent = new Intent(fragment.getActivity(), AddDeviceContainerActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(subs.getValues().get(i)));
                intent.putExtra("pair", ((StepBean) subs.getValues().get(i)).getPair());
                break;
            case "ip":
                intent = new Intent(fragment.getActivity(), AddPjLinkActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(subs.getValues().get(i)));
                intent.putExtra("pair", ((StepBean) subs.getValues().get(i)).getPair());
                // The "ip" target also receives the step's name as "devname" and its icon as
                // "icon".
                intent.putExtra("devname",((StepBean) subs.getValues().get(i)).getName());
                intent.putExtra("icon",((StepBean) subs.getValues().get(i)).getIcon());
                break;
            default:
                LogUtils.d("啥都么有");
                // Returning here is what lets the shared start below use intent: every path that
                // reaches it has assigned a value.
                return;
        }
        // Starts the intent built by whichever activity branch matched.
        UIUtils.startActivity(intent);
    }

    /**
     * One listener is made per subgroup, so taps on different subgroups index different values
     * lists.
     */
    SubStepItemClickListener(AddDeviceFragment fragment, DeviceClassStep.DataBean.SubsBean subs) {
        this.fragment = fragment;
        this.subs = subs;
    }
}
