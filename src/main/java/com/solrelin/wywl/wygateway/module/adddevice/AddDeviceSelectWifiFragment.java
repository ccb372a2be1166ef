/*
 * Asks for the Wi-Fi network and password a gateway should join, then passes them on with the
 * device details to the adding-progress screen. initData copies address, category, devno and
 * devname from the arguments. initView registers for network status changes and runs
 * checkPermission, which reads the current SSID once coarse location access is held, either
 * directly or after the permission callback. The reset icon opens the system Wi-Fi settings, and
 * confirm packs the SSID, the password and the copied arguments into a bundle for navigation.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.networkreceiver.NetStatusWatch;
import com.solrelin.wywl.wygateway.networkreceiver.NetworkStatus;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.utils.WifiUtil;
import com.solrelin.wywl.wygateway.view.EyeEditText;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.List;

public class AddDeviceSelectWifiFragment extends BaseFragment implements NetStatusWatch.OnNetStatusChangedListener {
    /**
     * Request code sent with the location request and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 110;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.tv_wifiname)
    TextView tvWifiname;
    @BindView(R.id.et_password)
    EyeEditText etPassword;
    @BindView(R.id.iv_resetwifi)
    ImageView ivResetwifi;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private ConnectivityManager mConnectivityManager;
    /**
     * SSID without its surrounding quotes, set by setWifiname and sent on confirm.
     */
    private String wifiSSID;
    private String address;
    private String category;
    private String devno;
    private String devname;
    private SignDialog signDialog;

    /**
     * From API 23, the SSID is read only once ACCESS_COARSE_LOCATION is granted; otherwise the
     * permission is requested and onRequestPermissionsResult reads it. With no activity attached
     * nothing happens, and older versions read it directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null)
                if (getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
                } else {
                    setWifiname();
                }
        } else {
            setWifiname();
        }
    }

    /**
     * True only when an active, available network reports the type name WIFI; no active network,
     * an unavailable one, or any other type gives false.
     */
    private boolean isConnectIsWifi() {
        if (getActivity().getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                String tp = activeNetInfo.getTypeName();
                LogUtils.d("当前网络名称：" + tp);
                if ("WIFI".equals(tp)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                LogUtils.d("当前没有可用网络");
                return false;
            }
        }
        return false;
    }

    /**
     * wifi 工作在5G 频段
     *
     * @param context
     */
    public static boolean isWifi5G(Context context) {
        // Up to API 21, the frequency in MHz comes from the first scan result whose SSID matches
        // the connected one with its quotes stripped. Later versions ask WifiInfo directly. A null
        // or two-character SSID, or no matching scan result, leaves freq at 0.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int freq;
        boolean boo = false;
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String ssid = wifiInfo.getSSID();
            if (ssid != null && ssid.length() > 2) {
                String ss = ssid.substring(1, ssid.length() - 1);//默认输出SSID带双引号,去掉
                List<ScanResult> scanResults = wifiManager.getScanResults();
                freq = 0;
                for (ScanResult result : scanResults) {
                    if (result.SSID.equals(ss)) {
                        freq = result.frequency;
                        LogUtils.d("freq====" + freq);
                        break;
                    }
                }

            } else {
                freq = 0;
            }
        } else {
            freq = wifiInfo.getFrequency();
            LogUtils.d("freq====" + freq);
        }
        // Only values strictly between 4900 and 5900 count as 5 GHz: 5180 gives true, while 2437
        // or 0 gives false.
        if (freq > 4900 && freq < 5900) {
            boo = true;
        }
        return boo;
    }

    private void setWifiname() {
        if (getActivity() != null) {
            // Takes the SSID from the Wi-Fi NetworkInfo extra info, falling back to WifiUtil when
            // that is empty.
            mConnectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = mConnectivityManager.
                    getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiSSID = mWifi.getExtraInfo();
            if (TextUtils.isEmpty(wifiSSID)) {
                WifiUtil.getIns().init(getActivity().getApplicationContext());
                wifiSSID = WifiUtil.getIns().getConnectWifiSsid(getActivity());
            }
            // Drops the first and last character, the quotes, so "Home" becomes Home; the value is
            // expected to carry both quotes.
            wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);//去掉前后引号
            tvWifiname.setText(wifiSSID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adddevice_selectwifi;
    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments must be present; any key missing from them reads as null and is passed on as
        // null on confirm.
        address = getArguments().getString("address");
        category = getArguments().getString("category");
        devno = getArguments().getString("devno");
        devname = getArguments().getString("devname");
    }

    @Override
    protected void initView() {
        titleMiddle.setText("添加设备");
        NetStatusWatch.getInstance().regisiterListener(this);
        checkPermission();
        // Both views are routed to onViewClick.
        ViewUtils.setOnClickListeners(this, ivResetwifi, tvConfirm);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_resetwifi:
                // Opens the system Wi-Fi settings; the name is read again when the network status
                // changes back to Wi-Fi.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.tv_confirm:
                Bundle bundle = new Bundle();
                // wifiSSID is whatever was read last, or null if no read has happened yet.
                bundle.putString("wifiname", wifiSSID);
                // Appending an empty string turns the editable text into a String, which is empty
                // when nothing was typed.
                bundle.putString("password", etPassword.getText() + "");
                bundle.putString("address", address);
                bundle.putString("category", category);
                bundle.putString("devno", devno);
                bundle.putString("devname", devname);
                Navigation.findNavController(rootView, R.id.nav_fragment).navigate(R.id.fragment_adding_progress, bundle);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no status change reaches this fragment while its views are
        // being torn down.
        NetStatusWatch.getInstance().unRegisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onNetStatusChanged(NetworkStatus status) {
        // On Wi-Fi the permission check runs again and the SSID is re-read. Any other status shows
        // the "no Wi-Fi" text; wifiSSID keeps the last name read.
        if (status.name().equals(NetworkStatus.NETWORK_WIFI.name())) {
            checkPermission();
        } else {
            tvWifiname.setText(UIUtils.getString(R.string.nowifi));
        }
    }

    /**
     * 权限回调
     * 首先，这个方法会在用户选择是否授权时被系统回调，回调结果则存在grantResults这个参数里面。
     * 然后，就是grantResults参数的说明，它的返回值是一个int数组，表示用户选择的结果，即用户同意或禁止，
     * 这里的值只有两个：1）禁止：PackageManager.PERMISSION_DENIED，其值为-1；2）同意：PackageManager.PERMISSION_GRAN,其值等于0.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked because a single permission is requested; a denial
            // leaves the name unread and shows a toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWifiname();
            } else {
                UIUtils.showToast("需要打开位置权限,才可以访问网络");
            }
        }
    }

    private void showPopup() {
        // The dialog is built once and reused on later calls; the left button only dismisses it,
        // and the right one dismisses it and opens Wi-Fi settings.
        if (signDialog == null) {
            signDialog = new SignDialog.Builder(getActivity())
                    .setTitleText(UIUtils.getString(getActivity(), R.string.string_alarm))
                    .setContentText(UIUtils.getString(getActivity(), R.string.string_only4G))
                    .setLeftOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signDialog.dismiss();
                        }
                    })
                    .setRightText(UIUtils.getString(getActivity(), R.string.gotoreset))
                    .setRightOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signDialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .create();
        }

        signDialog.show();
    }

    public void startToFragment(Context appCompatActivity, int resId, Fragment fragment) {
        // Replaces whatever is in container resId with the given fragment, using the activity's
        // support FragmentManager, and commits straight away.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(resId, fragment);
        fragmentTransaction.commit();
    }
}
