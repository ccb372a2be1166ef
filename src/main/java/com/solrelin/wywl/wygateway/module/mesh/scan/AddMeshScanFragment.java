/*
 * Runs the add-device sequence of scan, provision, bind and register, with progress arriving as
 * mesh events handled in performed. Found devices are kept once per MAC. A tap stops the scan and
 * provisions the device at the next free unicast address. A provisioning success starts binding,
 * and a binding success registers the device with the server. Only after the server replies with
 * success is a NodeInfo added to the stored mesh and saved. Provisioning and binding failures hide
 * the dialog and toast the reason. onDestroyView stops the scan and removes the listeners.
 */
package com.solrelin.wywl.wygateway.module.mesh.scan;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.CreateMeshCommonBean;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.BindingEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.foundation.parameter.BindingParameters;
import com.telink.ble.mesh.foundation.parameter.ProvisioningParameters;
import com.telink.ble.mesh.foundation.parameter.ScanParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * start_scan: lists the unprovisioned devices near the phone. The one tapped is provisioned at the
 * next free unicast address of the stored mesh and given the application key, then registered with
 * the server in the current home's default room as the step's category, added to the stored mesh,
 * and the home page shown again (reloaded through "refresh"). A scan that finds nothing offers to
 * search again.
 */
public class AddMeshScanFragment extends BaseFragment implements EventListener<String> {
    /**
     * The six event types subscribed in initData and handled in performed; any other type falls to
     * the default branch.
     */
    private static final String[] EVENTS = {ScanEvent.EVENT_TYPE_DEVICE_FOUND, ScanEvent.EVENT_TYPE_SCAN_TIMEOUT,
            ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS, ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL,
            BindingEvent.EVENT_TYPE_BIND_SUCCESS, BindingEvent.EVENT_TYPE_BIND_FAIL};
    /**
     * Backing list of the adapter, holding at most one entry per MAC.
     */
    private final List<AdvertisingDevice> devices = new ArrayList<>();
    private CommonAdapter<AdvertisingDevice> adapter;
    private TextView tvState;
    /**
     * Parsed from datastep; supplies the row label and the category, name and icon used at
     * registration.
     */
    private StepBean step;
    /** the device being added */
    private AdvertisingDevice adding;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_mesh_devices;
    }

    @Override
    protected void initView() {
        step = JsonUtils.parseJsonToBean(getArguments().getString("datastep"), StepBean.class);
        ((TextView) rootView.findViewById(R.id.title_middle)).setText(R.string.string_nearby_ble_device);
        tvState = findViewById(R.id.tv_state);
        adapter = new CommonAdapter<AdvertisingDevice>(mContext, devices, android.R.layout.simple_list_item_2) {
            @Override
            public void convert(ViewHolder holder, AdvertisingDevice device, int position) {
                // Every row shows the step's name, so only the MAC in the second line tells the
                // devices apart.
                holder.setText(android.R.id.text1, step.getName());
                holder.setText(android.R.id.text2, device.device.getAddress());
            }
        };
        ListView list = findViewById(R.id.lv_listview);
        list.setAdapter(adapter);
        // A tap on any row starts provisioning; the scan is stopped first inside provision.
        list.setOnItemClickListener((parent, view, position, id) -> provision(devices.get(position)));
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_retry));
    }

    @Override
    protected void initData() {
        // The listeners are registered before scanning starts, so the first found events are
        // already delivered here.
        for (String type : EVENTS) {
            TelinkMeshApplication.getInstance().addEventListener(type, this);
        }
        scan();
    }

    @Override
    protected void onViewClick(View v) {
        // Only the retry view has this listener, so any click restarts the scan.
        scan();
    }

    private void scan() {
        // Clearing first means a retry starts from an empty list. The retry button stays hidden
        // until a timeout with nothing found.
        devices.clear();
        adapter.notifyDataSetChanged();
        tvState.setText(R.string.add_mesh_searching);
        findViewById(R.id.tv_retry).setVisibility(View.GONE);
        ScanParameters parameters = ScanParameters.getDefault(false, false);
        // Ten seconds: after this, SCAN_TIMEOUT arrives.
        parameters.setScanTimeout(10 * 1000);
        MeshService.getInstance().startScan(parameters);
    }

    private void provision(AdvertisingDevice device) {
        // Scanning stops before provisioning, and no more found events are added while the device
        // is being set up.
        MeshService.getInstance().stopScan();
        showLoaddialog(getString(R.string.add_mesh_adding));
        // Kept so register can read the MAC once binding succeeds.
        adding = device;
        // the next free unicast address: after the last element of the stored mesh's nodes
        int address = 1;
        // For example, nodes at 1 with 2 elements and at 5 with 1 element give max(1, 3, 6) = 6.
        // An empty mesh gives 1.
        for (NodeInfo node : TelinkMeshApplication.getInstance().getMesh().nodes) {
            address = Math.max(address, node.meshAddress + node.elementCnt);
        }
        // the device UUID of the advertisement is not kept by this app
        MeshService.getInstance().startProvisioning(new ProvisioningParameters(new ProvisioningDevice(device.device, null, address)));
    }

    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case ScanEvent.EVENT_TYPE_DEVICE_FOUND:
                AdvertisingDevice found = ((ScanEvent) event).getAdvertisingDevice();
                for (AdvertisingDevice device : devices) {
                    // A repeat advertisement from a listed MAC returns at once, leaving the list
                    // and status text untouched.
                    if (device.device.getAddress().equals(found.device.getAddress())) {
                        return;
                    }
                }
                devices.add(found);
                adapter.notifyDataSetChanged();
                // The status changes to the pick prompt once at least one device is listed.
                tvState.setText(R.string.add_mesh_pick);
                break;
            case ScanEvent.EVENT_TYPE_SCAN_TIMEOUT:
                // A timeout after devices were found keeps the list as it is; only an empty result
                // shows the nothing-found text and the retry button.
                if (devices.isEmpty()) {
                    tvState.setText(R.string.add_mesh_nothing);
                    findViewById(R.id.tv_retry).setVisibility(View.VISIBLE);
                }
                break;
            case ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS:
                ProvisioningDevice provisioned = ((ProvisioningEvent) event).getProvisioningDevice();
                // Binding targets the unicast address the device received while provisioning.
                MeshService.getInstance().startBinding(new BindingParameters(
                        new BindingDevice(provisioned.getUnicastAddress(), provisioned.getDeviceUUID(), 0)));
                break;
            case ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL:
                failed(((ProvisioningEvent) event).getDesc());
                break;
            case BindingEvent.EVENT_TYPE_BIND_FAIL:
                failed(((BindingEvent) event).getDesc());
                break;
            case BindingEvent.EVENT_TYPE_BIND_SUCCESS:
                // The bound device's mesh address becomes the meshid sent to the server.
                register(((BindingEvent) event).getBindingDevice().getMeshAddress());
                break;
            default:
                break;
        }
    }

    private void failed(String why) {
        // Hides the dialog opened in provision; the toast carries the event's description.
        hideLoaddialog();
        UIUtils.showToast(getString(R.string.add_mesh_failed, why));
    }

    /** Registers the node with the server, then keeps it in the stored mesh and goes back to the home page. */
    private void register(int address) {
        String mac = adding.device.getAddress();
        Map<String, Object> body = new HashMap<>();
        body.put("category", step.getCategory());
        // Colons are removed, so a MAC of six colon-separated byte pairs becomes a
        // twelve-character devNo.
        body.put("devNo", mac.replace(":", ""));
        body.put("devName", step.getName());
        body.put("icon", step.getIcon());
        body.put("roomId", HomePageFragment.DefaultRoomid);
        // Sent as a decimal string; LightGroupActivity.meshAddress parses such meshid values with
        // Integer.parseInt.
        body.put("meshid", String.valueOf(address));
        // The device is registered to the current home, and put into the default room by the body
        // above.
        RetrofitManager.getInstance().createMesh(HomePageFragment.HOOMID, PostBody.toBody(JsonUtils.parseBeantojson(body)))
                .enqueue(new MyCallback<CreateMeshCommonBean>() {
                    @Override
                    public void onSuccess(CreateMeshCommonBean created) {
                        // Reached only when the server reply succeeds. On failure the device stays
                        // provisioned and bound, but it is not added to the stored mesh.
                        NodeInfo node = new NodeInfo();
                        node.macAddress = mac;
                        node.meshAddress = address;
                        // dimmable is true only for categories that MeshProductUtils treats as
                        // lights.
                        node.dimmable = MeshProductUtils.isLight(step.getCategory());
                        MeshInfo mesh = TelinkMeshApplication.getInstance().getMesh();
                        mesh.nodes.add(node);
                        // Persists the mesh with its new node, so the next free-address search
                        // counts this node's addresses.
                        mesh.saveOrUpdate(mContext);
                        UIUtils.showToast(UIUtils.getString(R.string.addsuccess));
                        SPutils.put("refresh", "refresh");
                        UIUtils.startActivity(MainActivity.class);
                        rootView.finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        UIUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loading dialog on this path; it is called neither in onSuccess
                        // nor in onFailure.
                        hideLoaddialog();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Stopping the scan and removing this listener keeps later events from reaching views that
        // no longer exist.
        MeshService.getInstance().stopScan();
        TelinkMeshApplication.getInstance().removeEventListener(this);
        super.onDestroyView();
    }
}
