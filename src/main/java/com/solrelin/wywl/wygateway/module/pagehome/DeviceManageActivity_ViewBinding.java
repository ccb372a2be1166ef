/*
 * Seven required views of the device-management screen are found by id in one root view and cast
 * straight into the activity's own fields. The one-argument constructor searches the whole window,
 * so it can only run after the activity's layout has been set. unbind hands the fields back as
 * null and may be called once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

/**
 * Fills DeviceManageActivity's view fields from a root view. unbind() clears them again.
 */
public class DeviceManageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, and that is how a second unbind is
   * detected.
   */
  private DeviceManageActivity target;

  @UiThread
  public DeviceManageActivity_ViewBinding(DeviceManageActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceManageActivity_ViewBinding(DeviceManageActivity target, View source) {
    this.target = target;

    // Each lookup casts to the named class. If the id is absent or the view has another type, the
    // library reports the quoted field description in its error.
    target.tvAlldevice = Utils.findRequiredViewAsType(source, R.id.tv_alldevice, "field 'tvAlldevice'", TextView.class);
    target.tvOnlinedevice = Utils.findRequiredViewAsType(source, R.id.tv_onlinedevice, "field 'tvOnlinedevice'", TextView.class);
    target.tvUnlinedevice = Utils.findRequiredViewAsType(source, R.id.tv_unlinedevice, "field 'tvUnlinedevice'", TextView.class);
    target.gvGridview = Utils.findRequiredViewAsType(source, R.id.gv_gridview, "field 'gvGridview'", GridView.class);
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", PulltoRefreshview.class);
    target.ltContainer = Utils.findRequiredViewAsType(source, R.id.lt_container, "field 'ltContainer'", ConstraintLayout.class);
    target.rtContainer = Utils.findRequiredViewAsType(source, R.id.rt_container, "field 'rtContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManageActivity target = this.target;
    // A second call throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlldevice = null;
    target.tvOnlinedevice = null;
    target.tvUnlinedevice = null;
    target.gvGridview = null;
    target.swiprefresh = null;
    target.ltContainer = null;
    target.rtContainer = null;
  }
}
