/*
 * Resolves six required views of the controller screen by id and casts each into the activity
 * field of the same name. The list, the pull-to-refresh wrapper, the three bulk-action labels and
 * the container all have to be present in the layout. unbind returns them to null once; a second
 * call throws.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

/**
 * Fills GatewayControlerActivity's view fields from a root view. unbind() clears them again.
 */
public class GatewayControlerActivity_ViewBinding implements Unbinder {
  private GatewayControlerActivity target;

  @UiThread
  public GatewayControlerActivity_ViewBinding(GatewayControlerActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayControlerActivity_ViewBinding(GatewayControlerActivity target, View source) {
    this.target = target;

    // The quoted field name is what the library reports if this id is missing or has another type.
    target.homeRecycleview = Utils.findRequiredViewAsType(source, R.id.home_recycleview, "field 'homeRecycleview'", RecyclerView.class);
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", PulltoRefreshview.class);
    target.tvAllopen = Utils.findRequiredViewAsType(source, R.id.tv_allopen, "field 'tvAllopen'", TextView.class);
    target.tvAllclose = Utils.findRequiredViewAsType(source, R.id.tv_allclose, "field 'tvAllclose'", TextView.class);
    target.tvAlladd = Utils.findRequiredViewAsType(source, R.id.tv_alladd, "field 'tvAlladd'", TextView.class);
    target.ltContainer = Utils.findRequiredViewAsType(source, R.id.lt_container, "field 'ltContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayControlerActivity target = this.target;
    // The first unbind nulled target, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbind.
    target.homeRecycleview = null;
    target.swiprefresh = null;
    target.tvAllopen = null;
    target.tvAllclose = null;
    target.tvAlladd = null;
    target.ltContainer = null;
  }
}
