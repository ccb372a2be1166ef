/*
 * Binds the three view fields of BluetoothLnOnOffActivity to the views with ids lnTitle,
 * lnOnOffContainer and include_outline, and clears them again on unbind.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * LN系列开关
 */
public class BluetoothLnOnOffActivity_ViewBinding implements Unbinder {
    private BluetoothLnOnOffActivity target;

    @UiThread
    public BluetoothLnOnOffActivity_ViewBinding(BluetoothLnOnOffActivity target) {
        // When only the activity is given, lookups start from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BluetoothLnOnOffActivity_ViewBinding(BluetoothLnOnOffActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, naming the field in its message.
        target.lnTitle = Utils.findRequiredView(source, R.id.lnTitle, "field 'lnTitle'");
        target.lnOnOffContainer = Utils.findRequiredView(source, R.id.lnOnOffContainer, "field 'lnOnOffContainer'");
        target.offlineView = Utils.findRequiredView(source, R.id.include_outline, "field 'offlineView'");

    }

    @Override
    @CallSuper
    public void unbind() {
        BluetoothLnOnOffActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnTitle = null;
        target.lnOnOffContainer = null;
        target.offlineView = null;

    }
}
