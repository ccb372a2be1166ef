/*
 * Binds the list screen's SwipeMenuListView and its container by id into the activity. It looks
 * them up in the window's decor view unless another root view is given. unbind nulls both fields
 * and throws if the binding has already been cleared.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solrelin.wywl.wygateway.R;

public class PeakandValleypriceActivity_ViewBinding implements Unbinder {
  private PeakandValleypriceActivity target;

  @UiThread
  public PeakandValleypriceActivity_ViewBinding(PeakandValleypriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeakandValleypriceActivity_ViewBinding(PeakandValleypriceActivity target, View source) {
    this.target = target;

    target.swiplistView = Utils.findRequiredViewAsType(source, R.id.swiplistView, "field 'swiplistView'", SwipeMenuListView.class);
    target.rtContainer = Utils.findRequiredViewAsType(source, R.id.rt_container, "field 'rtContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeakandValleypriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiplistView = null;
    target.rtContainer = null;
  }
}
