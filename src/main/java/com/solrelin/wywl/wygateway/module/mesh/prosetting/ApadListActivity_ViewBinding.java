/*
 * Binds six views of an ApadListActivity to its fields and clears them again on unbind. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor looks up each id under that root and assigns the view, cast to the field's type
 * where one is given. unbind may run only once, because it drops the held target before nulling
 * the fields.
 */
package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class ApadListActivity_ViewBinding implements Unbinder {
  private ApadListActivity target;

  @UiThread
  public ApadListActivity_ViewBinding(ApadListActivity target) {
    // Lookups start from the decor view, so the activity's layout must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApadListActivity_ViewBinding(ApadListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the given class; the
    // quoted field name goes into that error message.
    target.apadOnlineState = Utils.findRequiredViewAsType(source, R.id.apadOnlineState, "field 'apadOnlineState'", TextView.class);
    target.apadChildList = Utils.findRequiredViewAsType(source, R.id.apadChildList, "field 'apadChildList'", RecyclerView.class);
    // Looked up without a type check, so the field receives a plain View.
    target.apadChildContainer = Utils.findRequiredView(source, R.id.apadChildContainer, "field 'apadChildContainer'");
    target.apadName = Utils.findRequiredViewAsType(source, R.id.apadName, "field 'apadName'", TextView.class);
    target.apadId = Utils.findRequiredViewAsType(source, R.id.apadId, "field 'apadId'", TextView.class);
    target.ivDevIcon = Utils.findRequiredViewAsType(source, R.id.iv_dev_icon, "field 'ivDevIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApadListActivity target = this.target;
    // A second unbind finds the target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apadOnlineState = null;
    target.apadChildList = null;
    target.apadChildContainer = null;
    target.apadName = null;
    target.apadId = null;
    target.ivDevIcon = null;
  }
}
