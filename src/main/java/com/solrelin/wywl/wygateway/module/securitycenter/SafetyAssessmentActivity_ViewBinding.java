/*
 * Looks up the six views that SafetyAssessmentActivity needs, stores each one in the matching
 * activity field, and clears those fields again on unbind. A missing view, or one of the wrong
 * type, fails at lookup time through Utils.findRequiredViewAsType. unbind may run only once per
 * binding.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.ArcProgressBar3;

public class SafetyAssessmentActivity_ViewBinding implements Unbinder {
  private SafetyAssessmentActivity target;

  @UiThread
  public SafetyAssessmentActivity_ViewBinding(SafetyAssessmentActivity target) {
    // Uses the activity window's decor view as the search root, so every view of the content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyAssessmentActivity_ViewBinding(SafetyAssessmentActivity target, View source) {
    this.target = target;

    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgressBar3.class);
    target.arcTextMark = Utils.findRequiredViewAsType(source, R.id.arc_text_mark, "field 'arcTextMark'", TextView.class);
    target.tvLevelrisk = Utils.findRequiredViewAsType(source, R.id.tv_levelrisk, "field 'tvLevelrisk'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.rvRecyclerview = Utils.findRequiredViewAsType(source, R.id.rv_recyclerview, "field 'rvRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyAssessmentActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbinding is done.
    target.arcProgress = null;
    target.arcTextMark = null;
    target.tvLevelrisk = null;
    target.tvUpdate = null;
    target.container = null;
    target.rvRecyclerview = null;
  }
}
