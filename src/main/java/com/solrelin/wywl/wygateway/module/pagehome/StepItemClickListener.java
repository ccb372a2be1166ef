/*
 * Handles a tap on a pairing step in a device-class group. It first maps the step's pair string to
 * a pair type (0 to 4, or -1 if the string is not known), and then acts on that type. Types 1 to 4
 * open an add-device activity and pass the step as JSON in "datastep" and the pair string in
 * "pair". Type 0 fills fragment.gatewaysList with the home's gateways whose category equals one of
 * the step's requirement keys, then asks the fragment for a popup. Because gatewaysList belongs to
 * the fragment and is cleared on each tap, the popup only sees gateways found for this step.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrelin.wywl.wygateway.bean.DeviceClassStep;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.RequiresBean;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.module.mesh.scan.AddMeshDeviceActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

class StepItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    /**
     * The owning fragment, which supplies the home's gateways, the shared gateway list and the
     * popups.
     */
    private final AddDeviceFragment fragment;
    /**
     * The group whose values list holds the StepBean rows that this listener indexes by tap
     * position.
     */
    private final DeviceClassStep.DataBean group;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Clearing first stops gateways collected on an earlier tap from showing in this step's
        // popup.
        fragment.gatewaysList.clear();
        LogUtils.d((new StringBuilder()).append("entity=").append(JsonUtils.parseBeantojson(((StepBean)group.getValues().get(i)).getRequires())).toString());
        LogUtils.d((new StringBuilder()).append("pair=").append(((StepBean)group.getValues().get(i)).getPair()).toString());
        LogUtils.d((new StringBuilder()).append("pair=").append(JsonUtils.parseBeantojson(group.getValues().get(i))).toString());
        int pairType;
        Intent intent;
        switch (((StepBean)group.getValues().get(i)).getPair()) {

            // Pair strings that need an existing gateway map to 0; the other known strings each
            // map to their own activity type.
            case "zigbee":
            case "autoconfig":
            case "ircontroller":
            case "subdev":
                pairType=0;
                break;
            case "wifi":
            case "scancode":
                pairType=1;
                break;
            case "qrcode":
                pairType=2;
                break;
            case "tuwire":
                pairType=3;
                break;
            case "ble":
                pairType=4;
                break;
            // -1 matches no case in the second switch, so control reaches the log line at the end.
            default:
                pairType=-1;
                break;
        }
        switch (pairType) {
            case 1:
                intent = new Intent(fragment.getActivity(), AddWifiContainerActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(group.getValues().get(i)));
                intent.putExtra("pair", ((StepBean)group.getValues().get(i)).getPair());
                UIUtils.startActivity(intent);
                return;


            case 3:
                intent = new Intent(fragment.getActivity(), AddTuyaZigbeeGatewayActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(group.getValues().get(i)));
                intent.putExtra("pair", ((StepBean)group.getValues().get(i)).getPair());
                UIUtils.startActivity(intent);
                return;
            case 0:
                //收集家中满足该配网方式要求的网关
                if(fragment.gatewaysOfHome!=null&&fragment.gatewaysOfHome.getData()!=null) {
                    for (int j = 0; j < fragment.gatewaysOfHome.getData().size(); j++) {
                        for (int k = 0; k < ((StepBean) group.getValues().get(i)).getRequires().size(); k++) {
                            if (((RequiresBean) ((StepBean) group.getValues().get(i)).getRequires().get(k)).getKey().equals(((GatewaysOfHome.DataBean) fragment.gatewaysOfHome.getData().get(j)).getCategory()) && !fragment.gatewaysList.contains(fragment.gatewaysOfHome.getData().get(j))) {
                                fragment.gatewaysList.add(fragment.gatewaysOfHome.getData().get(j));
                            }
                        }
                    }
                }
                // With no matching gateway, showPopupHW receives the requirement list instead of a
                // gateway list.
                if(fragment.gatewaysList.size()==0) {
                    fragment.showPopupHW(((StepBean) group.getValues().get(i)).getRequires());
                }else {
                    // showPopup receives the pair string, two empty strings, the matched gateways,
                    // the requirements and the step as JSON.
                    fragment.showPopup(((StepBean) group.getValues().get(i)).getPair(), "", "", fragment.gatewaysList, ((StepBean) group.getValues().get(i)).getRequires(), JsonUtils.parseBeantojson(group.getValues().get(i)));
                }
                return;

            case 4:
                intent = new Intent(fragment.getActivity(), AddMeshDeviceActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(group.getValues().get(i)));
                intent.putExtra("pair", ((StepBean)group.getValues().get(i)).getPair());
                UIUtils.startActivity(intent);
                return;
            case 2:
                intent = new Intent(fragment.getActivity(), AddSoundMusicActivity.class);
                intent.putExtra("datastep", JsonUtils.parseBeantojson(group.getValues().get(i)));
                intent.putExtra("pair", ((StepBean)group.getValues().get(i)).getPair());
                UIUtils.startActivity(intent);
                return;
        }
        // Reached only when the pair string is not known (type -1).
        LogUtils.d("啥都么有classGvright1");
        return;
    }

    /**
     * One listener is made per group, so taps on different groups index different values lists.
     */
    StepItemClickListener(AddDeviceFragment fragment, DeviceClassStep.DataBean group) {
        this.fragment = fragment;
        this.group = group;
    }
}
