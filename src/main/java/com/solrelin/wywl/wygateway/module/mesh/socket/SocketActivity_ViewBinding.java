/*
 * Connects the views of a SocketActivity's layout to that activity's fields, and later releases
 * them. The constructor looks up each view by resource id and assigns it to a field on the
 * activity. The views must already exist when the binding is built. unbind() sets the same fields
 * back to null and may only be called once per binding.
 */
package com.solrelin.wywl.wygateway.module.mesh.socket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.TimeRunTextView;

public class SocketActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound. unbind() sets it to null, and that null is how a repeated unbind is detected.
   */
  private SocketActivity target;

  @UiThread
  public SocketActivity_ViewBinding(SocketActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketActivity_ViewBinding(SocketActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
    // the id is absent or the view is not of the given class. Field and id names differ in places
    // (meshDeviceAn takes mesh_device_current), so renaming one does not rename the other.
    target.meshDeviceAn = Utils.findRequiredViewAsType(source, R.id.mesh_device_current, "field 'meshDeviceAn'", TextView.class);
    target.meshDeviceV = Utils.findRequiredViewAsType(source, R.id.mesh_device_v, "field 'meshDeviceV'", TextView.class);
    target.meshDeviceKw = Utils.findRequiredViewAsType(source, R.id.mesh_device_kw, "field 'meshDeviceKw'", TextView.class);
    target.meshDeviceQianYa = Utils.findRequiredViewAsType(source, R.id.meshDeviceQianYa, "field 'meshDeviceQianYa'", TextView.class);
    target.meshDeviceGuoYa = Utils.findRequiredViewAsType(source, R.id.meshDeviceGuoYa, "field 'meshDeviceGuoYa'", TextView.class);
    target.meshDeviceGuoWen = Utils.findRequiredViewAsType(source, R.id.meshDeviceGuoWen, "field 'meshDeviceGuoWen'", TextView.class);
    target.meshDeviceGuoZai = Utils.findRequiredViewAsType(source, R.id.meshDeviceGuoZai, "field 'meshDeviceGuoZai'", TextView.class);
    target.meshDeviceLouDian = Utils.findRequiredViewAsType(source, R.id.meshDeviceLouDian, "field 'meshDeviceLouDian'", TextView.class);
    target.meshDeviceSwitch = Utils.findRequiredViewAsType(source, R.id.mesh_device_switch, "field 'meshDeviceSwitch'", ImageView.class);
    target.tvSwitchState = Utils.findRequiredViewAsType(source, R.id.tv_switch_state, "field 'tvSwitchState'", TextView.class);
    // findRequiredView only requires the view to exist and does no class check, so these two
    // containers may be any View type.
    target.meshDeviceContainer = Utils.findRequiredView(source, R.id.mesh_device_container, "field 'meshDeviceContainer'");
    target.meshDeviceContainer3 = Utils.findRequiredView(source, R.id.mesh_device_container3, "field 'meshDeviceContainer3'");
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
    target.ltCountdown = Utils.findRequiredViewAsType(source, R.id.lt_countdown, "field 'ltCountdown'", LinearLayout.class);
    // The cast to TimeRunTextView is checked, so the layout must use that class for this id.
    target.countdownTextview = Utils.findRequiredViewAsType(source, R.id.countdown_textview, "field 'countdownTextview'", TimeRunTextView.class);
    target.tvStateCountdown = Utils.findRequiredViewAsType(source, R.id.tv_state_countdown, "field 'tvStateCountdown'", TextView.class);
    target.meshDeviceDS = Utils.findRequiredViewAsType(source, R.id.meshDeviceDS, "field 'meshDeviceDS'", TextView.class);
    target.meshDeviceDJS = Utils.findRequiredViewAsType(source, R.id.meshDeviceDJS, "field 'meshDeviceDJS'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketActivity target = this.target;
    // Any second unbind lands here and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partial unbind counts as done.
    this.target = null;

    // Nulling each field keeps the activity from holding views past unbind. Any code touching them
    // afterward sees null.
    target.meshDeviceAn = null;
    target.meshDeviceV = null;
    target.meshDeviceKw = null;
    target.meshDeviceQianYa = null;
    target.meshDeviceGuoYa = null;
    target.meshDeviceGuoWen = null;
    target.meshDeviceGuoZai = null;
    target.meshDeviceLouDian = null;
    target.meshDeviceSwitch = null;
    target.tvSwitchState = null;
    target.meshDeviceContainer = null;
    target.meshDeviceContainer3 = null;
    target.tvOnline = null;
    target.ltCountdown = null;
    target.countdownTextview = null;
    target.tvStateCountdown = null;
    target.meshDeviceDS = null;
    target.meshDeviceDJS = null;
  }
}
