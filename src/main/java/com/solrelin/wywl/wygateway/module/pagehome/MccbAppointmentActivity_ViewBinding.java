/*
 * Binds the view fields of MccbAppointmentActivity from a view tree and clears them again. The
 * one-argument constructor uses the decor view of the activity's window as the source. The
 * two-argument constructor looks up eight ids and casts each view to the expected widget class,
 * and it fails if an id is missing or the view is of another type. unbind may run only once: it
 * nulls the target and every bound field, and a second call throws IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class MccbAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as already cleared.
   */
  private MccbAppointmentActivity target;

  @UiThread
  public MccbAppointmentActivity_ViewBinding(MccbAppointmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MccbAppointmentActivity_ViewBinding(MccbAppointmentActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.cbYctz = Utils.findRequiredViewAsType(source, R.id.cb_yctz, "field 'cbYctz'", RadioButton.class);
    target.cbYchz = Utils.findRequiredViewAsType(source, R.id.cb_ychz, "field 'cbYchz'", RadioButton.class);
    target.cbMnst = Utils.findRequiredViewAsType(source, R.id.cb_mnst, "field 'cbMnst'", RadioButton.class);
    target.btClick = Utils.findRequiredViewAsType(source, R.id.bt_click, "field 'btClick'", Button.class);
    target.tvYyzx = Utils.findRequiredViewAsType(source, R.id.tv_yyzx, "field 'tvYyzx'", TextView.class);
    target.ltTime = Utils.findRequiredViewAsType(source, R.id.lt_time, "field 'ltTime'", LinearLayout.class);
    target.tvTimeyy = Utils.findRequiredViewAsType(source, R.id.tv_time_yy, "field 'tvTimeyy'", TextView.class);
    target.tvCancelTime = Utils.findRequiredViewAsType(source, R.id.tv_cancel_time, "field 'tvCancelTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MccbAppointmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind hits the check above.
    this.target = null;

    target.cbYctz = null;
    target.cbYchz = null;
    target.cbMnst = null;
    target.btClick = null;
    target.tvYyzx = null;
    target.ltTime = null;
    target.tvTimeyy = null;
    target.tvCancelTime = null;
  }
}
