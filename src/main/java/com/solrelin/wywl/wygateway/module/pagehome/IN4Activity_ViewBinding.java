/*
 * Binds six required views of IN4Activity: a status image, today's count, history, help, the
 * outline include and the time. It stores them in the activity's fields and nulls them again on
 * unbind. Utils throws while constructing if a view is missing or has the wrong type.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class IN4Activity_ViewBinding implements Unbinder {
  private IN4Activity target;

  @UiThread
  public IN4Activity_ViewBinding(IN4Activity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IN4Activity_ViewBinding(IN4Activity target, View source) {
    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvTodaynum = Utils.findRequiredViewAsType(source, R.id.tv_todaynum, "field 'tvTodaynum'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    // includeOutline is bound as a plain View, so no type check is made on it.
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IN4Activity target = this.target;
    // Clearing twice throws instead of being ignored, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvTodaynum = null;
    target.tvHistory = null;
    target.tvHelp = null;
    target.includeOutline = null;
    target.tvTime = null;
  }
}
