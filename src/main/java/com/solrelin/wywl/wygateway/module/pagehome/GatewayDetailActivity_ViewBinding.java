/*
 * Resolves six required views of the gateway detail screen by id into the activity's fields. These
 * are the gateway image, the two name texts, the expandable list, the refresh wrapper and the
 * container. The expandable list and the refresh wrapper are cast to their specific classes.
 * unbind nulls all six and refuses a second call.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.SwipRefreshViewCommon;

/**
 * Fills GatewayDetailActivity's view fields from a root view. unbind() clears them again.
 */
public class GatewayDetailActivity_ViewBinding implements Unbinder {
  private GatewayDetailActivity target;

  @UiThread
  public GatewayDetailActivity_ViewBinding(GatewayDetailActivity target) {
    // The decor view is the search root here, so this works only after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayDetailActivity_ViewBinding(GatewayDetailActivity target, View source) {
    this.target = target;

    // Each id must exist with the stated type, or the library throws and names the quoted field.
    target.ivGateway = Utils.findRequiredViewAsType(source, R.id.iv_gateway, "field 'ivGateway'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
    target.swipContainer = Utils.findRequiredViewAsType(source, R.id.swip_container, "field 'swipContainer'", SwipRefreshViewCommon.class);
    target.ltContainer = Utils.findRequiredViewAsType(source, R.id.lt_container, "field 'ltContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayDetailActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGateway = null;
    target.tvName = null;
    target.tvName2 = null;
    target.listView = null;
    target.swipContainer = null;
    target.ltContainer = null;
  }
}
