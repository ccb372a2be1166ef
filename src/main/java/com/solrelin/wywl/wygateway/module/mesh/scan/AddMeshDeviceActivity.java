/*
 * Hosts the add-mesh-device navigation flow and passes the caller's "datastep" extra to the
 * graph's start destination. On back it pops the stack through add_guide and finishes when the
 * current destination has a label. In every case it dispatches the device-add-finish mesh event
 * before the default back handling.
 */
package com.solrelin.wywl.wygateway.module.mesh.scan;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.Navigation;

import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.CheckPermissionsActivity;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;

public class AddMeshDeviceActivity extends CheckPermissionsActivity  {

    private static final String TAG = AddMeshDeviceActivity.class.getSimpleName();
    private String datastep;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_mesh;
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; the null is then stored in the bundle as is.
        datastep = getIntent().getStringExtra("datastep");
        Bundle bundle = new Bundle();
        bundle.putString("datastep",datastep);
        // The graph is set here, with the bundle, so that the start destination receives datastep
        // as its argument.
        Navigation.findNavController(this, R.id.nav_one_fragment).setGraph(R.navigation.nav_add_mesh,bundle);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onBackPressed() {
        // An empty or missing label on the current destination skips the pop and finish, and only
        // the finish event is dispatched.
        if (!TextUtils.isEmpty(Navigation.findNavController(this, R.id.nav_one_fragment).getCurrentDestination().getLabel())) {
            Navigation.findNavController(this, R.id.nav_one_fragment).popBackStack(R.id.add_guide,true);
            TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_ADD_FINISH", null));
            finish();
        }else {
            TelinkMeshApplication.getInstance().dispatchEvent(new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_DEVICE_ADD_FINISH", null));
        }
        super.onBackPressed();
    }
}
