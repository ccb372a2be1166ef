/*
 * Starts the add-mesh-device flow. As soon as data is initialised, it tries to enable Bluetooth
 * and sends the navigation host either to scanning or to an enable-Bluetooth step. Back presses
 * always dispatch the device-add-finish mesh event.
 */
package com.solrelin.wywl.wygateway.module.mesh.scan;

import android.text.TextUtils;

import androidx.navigation.Navigation;

import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.CheckPermissionsActivity;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.utils.LeBluetooth;

public class AddMeshDevice0Activity extends CheckPermissionsActivity  {

    private static final String TAG = AddMeshDevice0Activity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_mesh0;
    }

    @Override
    protected void initData() {
        checkBle2NextFragment();
    }

    @Override
    protected void initView() {

    }


    private void checkBle2NextFragment() {
        // The result decides the route: true navigates with start_scan, false navigates with
        // ble_enable.
        boolean ble = LeBluetooth.getInstance().enable(this);
        int dest = R.id.nav_one_fragment;
        // The id refers to the navigation host in the layout, so the layout must already be
        // inflated when initData runs.
        Navigation.findNavController(this, dest).navigate(ble ? R.id.start_scan : R.id.ble_enable);
    }

    @Override
    public void onBackPressed() {
        // A current destination with a non-empty label means a flow step is showing. The stack is
        // popped through add_guide, including it, and the activity finishes.
        if (!TextUtils.isEmpty(Navigation.findNavController(this, R.id.nav_one_fragment).getCurrentDestination().getLabel())) {
            Navigation.findNavController(this, R.id.nav_one_fragment).popBackStack(R.id.add_guide,true);
            TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_ADD_FINISH", null));
            finish();
        }else {
            TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_ADD_FINISH", null));
        }
        // Runs in both branches, after finish in the labelled case, so the default back handling
        // still applies.
        super.onBackPressed();
    }
}
