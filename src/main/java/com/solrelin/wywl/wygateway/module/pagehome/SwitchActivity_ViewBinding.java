/*
 * Binds views of SwitchActivity's layout to its fields through ButterKnife's lookup helpers, and
 * unbind clears those fields again. Construction looks up every view at once and fails if one is
 * missing or has the wrong type. unbind may run only once per binding.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.RippleLayout;
import com.solrelin.wywl.wygateway.view.TimeRunTextView;

/**
 * Implements ButterKnife's Unbinder, so the holder of this binding calls unbind when the views are
 * no longer needed.
 */
public class SwitchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; null after unbind, which is how a second unbind is
   * detected.
   */
  private SwitchActivity target;

  @UiThread
  public SwitchActivity_ViewBinding(SwitchActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchActivity_ViewBinding(SwitchActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error message.
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.ivData = Utils.findRequiredViewAsType(source, R.id.iv_data, "field 'ivData'", ImageView.class);
    target.ivDingshi = Utils.findRequiredViewAsType(source, R.id.iv_dingshi, "field 'ivDingshi'", ImageView.class);
    target.ivTimedown = Utils.findRequiredViewAsType(source, R.id.iv_timedown, "field 'ivTimedown'", ImageView.class);
    target.ltBg = Utils.findRequiredViewAsType(source, R.id.lt_bg, "field 'ltBg'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.riplayout = Utils.findRequiredViewAsType(source, R.id.riplayout, "field 'riplayout'", RippleLayout.class);
    target.tvWmode = Utils.findRequiredViewAsType(source, R.id.tv_wmode, "field 'tvWmode'", TextView.class);
    target.ltTodayuse = Utils.findRequiredViewAsType(source, R.id.lt_todayuse, "field 'ltTodayuse'", LinearLayout.class);
    target.tvTodayuse = Utils.findRequiredViewAsType(source, R.id.tv_todayuse, "field 'tvTodayuse'", TextView.class);
    // These fields take a plain View, so the lookup has no cast and fails only when the id is
    // missing.
    target.vieww = Utils.findRequiredView(source, R.id.vieww, "field 'vieww'");
    target.viewv = Utils.findRequiredView(source, R.id.viewv, "field 'viewv'");
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.tvStateCountdown = Utils.findRequiredViewAsType(source, R.id.tv_state_countdown, "field 'tvStateCountdown'", TextView.class);
    target.countdownTextview = Utils.findRequiredViewAsType(source, R.id.countdown_textview, "field 'countdownTextview'", TimeRunTextView.class);
    target.ltCountdown = Utils.findRequiredViewAsType(source, R.id.lt_countdown, "field 'ltCountdown'", LinearLayout.class);
    target.ltData = Utils.findRequiredViewAsType(source, R.id.lt_data, "field 'ltData'", LinearLayout.class);
    target.lineData = Utils.findRequiredView(source, R.id.line_data, "field 'lineData'");
    target.ltSwitch = Utils.findRequiredViewAsType(source, R.id.lt_switch, "field 'ltSwitch'", LinearLayout.class);
    target.ltRcbcontent = Utils.findRequiredViewAsType(source, R.id.lt_rcbcontent, "field 'ltRcbcontent'", LinearLayout.class);
    target.rtSinglep = Utils.findRequiredViewAsType(source, R.id.rt_singlep, "field 'rtSinglep'", RelativeLayout.class);
    target.tvAn = Utils.findRequiredViewAsType(source, R.id.tv_an, "field 'tvAn'", TextView.class);
    target.tvV = Utils.findRequiredViewAsType(source, R.id.tv_v, "field 'tvV'", TextView.class);
    target.tvKw = Utils.findRequiredViewAsType(source, R.id.tv_kw, "field 'tvKw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding itself drops its reference to the
    // activity.
    this.target = null;

    // Nulling each field releases the views held by the activity; SwitchActivity code that touches
    // these fields after unbind sees null.
    target.ivSwitch = null;
    target.ivData = null;
    target.ivDingshi = null;
    target.ivTimedown = null;
    target.ltBg = null;
    target.recyclerView = null;
    target.riplayout = null;
    target.tvWmode = null;
    target.ltTodayuse = null;
    target.tvTodayuse = null;
    target.vieww = null;
    target.viewv = null;
    target.includeOutline = null;
    target.tvHelp = null;
    target.tvStateCountdown = null;
    target.countdownTextview = null;
    target.ltCountdown = null;
    target.ltData = null;
    target.lineData = null;
    target.ltSwitch = null;
    target.ltRcbcontent = null;
    target.rtSinglep = null;
    target.tvAn = null;
    target.tvV = null;
    target.tvKw = null;
  }
}
