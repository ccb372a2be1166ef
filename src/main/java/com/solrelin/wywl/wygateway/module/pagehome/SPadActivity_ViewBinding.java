/*
 * Binds three views of SPadActivity's layout into its fields and clears them again. The
 * constructors look each id up under the source view. unbind nulls the fields and can run only
 * once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class SPadActivity_ViewBinding implements Unbinder {
  private SPadActivity target;

  @UiThread
  public SPadActivity_ViewBinding(SPadActivity target) {
    // With no source view given, the search starts from the activity's decor view, which covers
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SPadActivity_ViewBinding(SPadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must keep these ids.
    target.ltAdddevice = Utils.findRequiredViewAsType(source, R.id.lt_adddevice, "field 'ltAdddevice'", LinearLayout.class);
    target.recyclerviewDevice = Utils.findRequiredViewAsType(source, R.id.recyclerview_device, "field 'recyclerviewDevice'", RecyclerView.class);
    target.recyclerviewKey = Utils.findRequiredViewAsType(source, R.id.recyclerview_key, "field 'recyclerviewKey'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPadActivity target = this.target;
    // A second unbind throws, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltAdddevice = null;
    target.recyclerviewDevice = null;
    target.recyclerviewKey = null;
  }
}
