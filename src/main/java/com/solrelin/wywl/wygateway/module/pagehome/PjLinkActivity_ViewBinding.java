/*
 * Connects PjLinkActivity's six view fields to the views with the matching layout ids, and clears
 * them again on unbind. With only the activity given, the lookup starts at its window's decor
 * view.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.RippleLayout;

public class PjLinkActivity_ViewBinding implements Unbinder {
    private PjLinkActivity target;

    @UiThread
    public PjLinkActivity_ViewBinding(PjLinkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PjLinkActivity_ViewBinding(PjLinkActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or its view has a
        // different type, naming the field in the message.
        target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        target.riplayout = Utils.findRequiredViewAsType(source, R.id.riplayout, "field 'riplayout'", RippleLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.btLink = Utils.findRequiredViewAsType(source, R.id.bt_link, "field 'btLink'", Button.class);
        target.ltBg = Utils.findRequiredViewAsType(source, R.id.ltBg, "field 'ltBg'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PjLinkActivity target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws
        // IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSwitch = null;
        target.riplayout = null;
        target.tvState = null;
        target.tvContent = null;
        target.btLink = null;
        target.ltBg = null;
    }
}
