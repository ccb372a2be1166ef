/*
 * Binds the nine views that CompletePjlinkActivity uses, two buttons, name, success and room
 * labels, the device image and three setting rows, to that activity's fields. unbind clears them
 * again. Each field is filled once in the constructor, before the activity reads it, and unbind
 * nulls every one of them, so code that touches these fields after unbind gets null.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class CompletePjlinkActivity_ViewBinding implements Unbinder {
  private CompletePjlinkActivity target;

  @UiThread
  public CompletePjlinkActivity_ViewBinding(CompletePjlinkActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletePjlinkActivity_ViewBinding(CompletePjlinkActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails with an exception that names the field, so
    // layout and field types must stay in step.
    target.tvNextCancle = Utils.findRequiredViewAsType(source, R.id.tv_next_cancle, "field 'tvNextCancle'", TextView.class);
    target.tvNextComplete = Utils.findRequiredViewAsType(source, R.id.tv_next_complete, "field 'tvNextComplete'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.ltDevicename = Utils.findRequiredViewAsType(source, R.id.lt_devicename, "field 'ltDevicename'", LinearLayout.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.ltDeviceclass = Utils.findRequiredViewAsType(source, R.id.lt_deviceclass, "field 'ltDeviceclass'", LinearLayout.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.ltDeviceroom = Utils.findRequiredViewAsType(source, R.id.lt_deviceroom, "field 'ltDeviceroom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletePjlinkActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds these views after unbinding.
    target.tvNextCancle = null;
    target.tvNextComplete = null;
    target.tvName = null;
    target.tvSuccess = null;
    target.ltDevicename = null;
    target.ivDevice = null;
    target.ltDeviceclass = null;
    target.tvRoom = null;
    target.ltDeviceroom = null;
  }
}
