/*
 * Binds five views of a SetGateWayActivity: the unlink button, the title and the gateway's name,
 * number and icon. Construction looks each one up by id under a root view, which defaults to the
 * window's decor view. unbind nulls those fields and may be called only once.
 */
package com.solrelin.wywl.wygateway.module.mesh.prosetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class SetGateWayActivity_ViewBinding implements Unbinder {
  private SetGateWayActivity target;

  @UiThread
  public SetGateWayActivity_ViewBinding(SetGateWayActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGateWayActivity_ViewBinding(SetGateWayActivity target, View source) {
    this.target = target;

    // Throws if tv_unlink is missing or is not a TextView, which stops the activity before
    // initView can attach its click listener.
    target.tvUnlink = Utils.findRequiredViewAsType(source, R.id.tv_unlink, "field 'tvUnlink'", TextView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.tvGatewayName = Utils.findRequiredViewAsType(source, R.id.tv_gateway_name, "field 'tvGatewayName'", TextView.class);
    target.tvGatewayDevno = Utils.findRequiredViewAsType(source, R.id.tv_gateway_devno, "field 'tvGatewayDevno'", TextView.class);
    target.ivGatewayIcon = Utils.findRequiredViewAsType(source, R.id.iv_gateway_icon, "field 'ivGatewayIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGateWayActivity target = this.target;
    // The target is cleared before the fields are, so a repeated unbind throws instead of acting
    // on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnlink = null;
    target.titleMiddle = null;
    target.tvGatewayName = null;
    target.tvGatewayDevno = null;
    target.ivGatewayIcon = null;
  }
}
