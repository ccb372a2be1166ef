/*
 * Fills the activity's eight annotated view fields by finding each id under a root view and
 * casting it to the field's type, and clears them all again on unbind.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AddElectricBoxActivity_ViewBinding implements Unbinder {
    private AddElectricBoxActivity target;

    @UiThread
    public AddElectricBoxActivity_ViewBinding(AddElectricBoxActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddElectricBoxActivity_ViewBinding(AddElectricBoxActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in its message, when the id is absent or the view
        // has another type.
        target.etBoxname = Utils.findRequiredViewAsType(source, R.id.et_boxname, "field 'etBoxname'", EditText.class);
        target.ltBoxtype = Utils.findRequiredViewAsType(source, R.id.lt_boxtype, "field 'ltBoxtype'", LinearLayout.class);
        target.ltUpbox = Utils.findRequiredViewAsType(source, R.id.lt_upbox, "field 'ltUpbox'", LinearLayout.class);
        target.ltUpboxroad = Utils.findRequiredViewAsType(source, R.id.lt_upboxroad, "field 'ltUpboxroad'", LinearLayout.class);
        target.tvBoxtype = Utils.findRequiredViewAsType(source, R.id.tv_boxtype, "field 'tvBoxtype'", TextView.class);
        target.tvUpbox = Utils.findRequiredViewAsType(source, R.id.tv_upbox, "field 'tvUpbox'", TextView.class);
        target.tvUpboxroad = Utils.findRequiredViewAsType(source, R.id.tv_upboxroad, "field 'tvUpboxroad'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddElectricBoxActivity target = this.target;
        // Bindings can be cleared only once; a second call throws because target was nulled by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etBoxname = null;
        target.ltBoxtype = null;
        target.ltUpbox = null;
        target.ltUpboxroad = null;
        target.tvBoxtype = null;
        target.tvUpbox = null;
        target.tvUpboxroad = null;
        target.tvDelete = null;
    }
}
