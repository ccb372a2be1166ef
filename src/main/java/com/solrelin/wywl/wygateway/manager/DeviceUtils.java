/*
 * Looks up and replaces devices in the static lists held by HomePageFragment, matching devNo by a
 * linear scan. Both getters return the first match. They return null when the list is unset, devNo
 * is null or empty, or nothing matches.
 */
package com.solrelin.wywl.wygateway.manager;

import android.text.TextUtils;

import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

public class DeviceUtils {

    public static DeviceDateBean getDevice(String devNo){
        if (HomePageFragment.myHomeDevices!=null&&!TextUtils.isEmpty(devNo)){
            for (int i =0;i<HomePageFragment.myHomeDevices.getData().size();i++){
                if (HomePageFragment.myHomeDevices.getData().get(i).getDevNo().equals(devNo)){
                    return HomePageFragment.myHomeDevices.getData().get(i);
                }
            }
        }else {
            return null;
        }
        return null;
    }

    /**
     * Runs the same first-match scan as getDevice, over gatewaysOfHome instead.
     */
    public static GatewaysOfHome.DataBean getGatewayDev(String devNo){
        if (HomePageFragment.gatewaysOfHome!=null&&!TextUtils.isEmpty(devNo)){
            for (int i =0;i<HomePageFragment.gatewaysOfHome.getData().size();i++){
                if (HomePageFragment.gatewaysOfHome.getData().get(i).getDevNo().equals(devNo)){
                    return HomePageFragment.gatewaysOfHome.getData().get(i);
                }
            }
        }else {
            return null;
        }
        return null;
    }

    /**
     * Replaces every entry whose devNo matches, not just the first. myHomeDevices must already be
     * set, and each entry's devNo must be non-null.
     */
    public static  void resetDevice(String devNo, DeviceDateBean param){
        for (int i =0;i<HomePageFragment.myHomeDevices.getData().size();i++){
            if (HomePageFragment.myHomeDevices.getData().get(i).getDevNo().equals(devNo)){
                 HomePageFragment.myHomeDevices.getData().set(i,param);
            }
        }
    }


}
