/*
 * Prompts the user to turn Bluetooth on and continues to the scan once it is on. The button asks
 * LeBluetooth to enable Bluetooth. On every resume, including the return from the system prompt,
 * the fragment checks whether Bluetooth is on. If it is and this destination is still current, it
 * navigates to start_scan with its own arguments.
 */
package com.solrelin.wywl.wygateway.module.mesh.scan;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.mesh.utils.LeBluetooth;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * ble_enable: asks to turn Bluetooth on; back from the system's request with Bluetooth on, the scan
 * follows (with the same arguments).
 */
public class AddMeshBleEnableFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_mesh_guide;
    }

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(R.id.title_middle)).setText(R.string.add_mesh_ble_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.add_mesh_ble_content);
        ((TextView) findViewById(R.id.tv_next)).setText(R.string.add_mesh_ble_title);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_next));
    }

    @Override
    protected void onViewClick(View v) {
        // Every click lands here, since tv_next is the only view given this listener.
        LeBluetooth.getInstance().enable(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        NavController controller = Navigation.findNavController(rootView, R.id.nav_one_fragment);
        // The destination check keeps a repeat resume from navigating twice. Navigation would
        // throw if start_scan were not an action of the current destination.
        if (LeBluetooth.getInstance().isEnabled() && controller.getCurrentDestination().getId() == R.id.ble_enable) {
            // Forwarding the arguments carries datastep on to the scan screen.
            controller.navigate(R.id.start_scan, getArguments());
        }
    }
}
