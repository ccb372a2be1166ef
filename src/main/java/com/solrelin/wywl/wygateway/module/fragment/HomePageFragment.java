package com.solrelin.wywl.wygateway.module.fragment;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.MyHomeDevices;

import java.util.List;

/**
 * 主界面的“首页”tab。其他界面从这里的静态字段读取当前家庭和它的设备、网关。
 */
public class HomePageFragment extends BaseFragment {
    // 当前家庭 id
    public static int HOOMID;
    // 当前家庭的主人 id，与 SP "userid" 比较以判断是否为主人
    public static int OWNERID;
    // 新设备默认加入的房间 id
    public static int DefaultRoomid;
    // 当前家庭在涂鸦云上的 id
    public static long mCurrentHomeId;
    // 当前家庭的设备列表
    public static MyHomeDevices myHomeDevices;
    // 当前家庭的网关列表
    public static GatewaysOfHome gatewaysOfHome;
    // 当前家庭的涂鸦设备
    public static List<DeviceBean> tuyaHomeListBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
