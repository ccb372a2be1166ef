/*
 * Shows the pairing guide for the chosen step: its name as the title, and the icon and text of
 * step1 when present. The next button continues to the scan when Bluetooth is on. Otherwise it
 * asks to turn Bluetooth on and goes to ble_enable, passing the same arguments on.
 */
package com.solrelin.wywl.wygateway.module.mesh.scan;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.mesh.utils.LeBluetooth;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * add_guide: the pairing guide of the tapped step (argument datastep). Next goes on to the scan, or,
 * while Bluetooth is off, asks to turn it on and goes to ble_enable.
 */
public class AddMeshGuideFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_mesh_guide;
    }

    @Override
    protected void initView() {
        // The fragment requires a datastep argument holding the step JSON; it supplies the title
        // and guide content.
        StepBean step = JsonUtils.parseJsonToBean(getArguments().getString("datastep"), StepBean.class);
        ((TextView) rootView.findViewById(R.id.title_middle)).setText(step.getName());
        // Without step1, the image and text keep the layout's defaults.
        if (step.getStep1() != null) {
            GlideImgManager.loadImage(mContext, step.getStep1().getIcon(), findViewById(R.id.iv_step));
            ((TextView) findViewById(R.id.tv_content)).setText(step.getStep1().getText());
        }
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_next));
    }

    @Override
    protected void onViewClick(View v) {
        // The value returned by enable chooses the route: true goes straight to start_scan, and
        // false goes to ble_enable, which waits for Bluetooth. The arguments are forwarded either
        // way.
        boolean ble = LeBluetooth.getInstance().enable(rootView);
        Navigation.findNavController(rootView, R.id.nav_one_fragment).navigate(ble ? R.id.start_scan : R.id.ble_enable, getArguments());
    }
}
