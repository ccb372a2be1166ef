/*
 * Binds the RecyclerView with id lv_listview into LoginLogDetailActivity's lvListview field, and
 * clears that field on unbind. The one-argument constructor looks the view up under the activity
 * window's decor view, while the two-argument form searches any given root view.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class LoginLogDetailActivity_ViewBinding implements Unbinder {
  private LoginLogDetailActivity target;

  @UiThread
  public LoginLogDetailActivity_ViewBinding(LoginLogDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginLogDetailActivity_ViewBinding(LoginLogDetailActivity target, View source) {
    this.target = target;

    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginLogDetailActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListview = null;
  }
}
