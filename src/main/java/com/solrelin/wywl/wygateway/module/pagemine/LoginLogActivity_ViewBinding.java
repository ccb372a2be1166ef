/*
 * Binds LoginLogActivity's six view fields by looking up each id in the source view and casting it
 * to the field's type, failing with the field name when a view is missing or of another type.
 * unbind clears those fields and the target reference, so a second call throws
 * IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

public class LoginLogActivity_ViewBinding implements Unbinder {
  private LoginLogActivity target;

  @UiThread
  public LoginLogActivity_ViewBinding(LoginLogActivity target) {
    // With no source given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginLogActivity_ViewBinding(LoginLogActivity target, View source) {
    this.target = target;

    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
    target.ivBefor = Utils.findRequiredViewAsType(source, R.id.iv_befor, "field 'ivBefor'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ltTime = Utils.findRequiredViewAsType(source, R.id.lt_time, "field 'ltTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginLogActivity target = this.target;
    // Clearing target first makes this check reject any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipRefresh = null;
    target.lvListview = null;
    target.ivBefor = null;
    target.ivNext = null;
    target.tvTime = null;
    target.ltTime = null;
  }
}
