/*
 * Finds each view that HumanExistTouchActivity binds, by id within a view tree, stores it in the
 * matching field, and clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as that tree. ButterKnife's findRequired lookups throw if an id is
 * absent or has the wrong type, and the error names the field.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class HumanExistTouchActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. It is null once unbound.
   */
  private HumanExistTouchActivity target;

  @UiThread
  public HumanExistTouchActivity_ViewBinding(HumanExistTouchActivity target) {
    // Searches the whole window, so every bound id must exist in the inflated layout before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HumanExistTouchActivity_ViewBinding(HumanExistTouchActivity target, View source) {
    this.target = target;

    target.ivQipao = Utils.findRequiredViewAsType(source, R.id.iv_qipao, "field 'ivQipao'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    // view0, view1, view11 and includeOutline are looked up as plain View, so no type cast is
    // checked for them.
    target.view0 = Utils.findRequiredView(source, R.id.view0, "field 'view0'");
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.ctState = Utils.findRequiredViewAsType(source, R.id.ct_state, "field 'ctState'", ConstraintLayout.class);
    target.tvWd = Utils.findRequiredViewAsType(source, R.id.tv_wd, "field 'tvWd'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tvJq = Utils.findRequiredViewAsType(source, R.id.tv_jq, "field 'tvJq'", TextView.class);
    target.tvCo2 = Utils.findRequiredViewAsType(source, R.id.tv_co2, "field 'tvCo2'", TextView.class);
    target.view11 = Utils.findRequiredView(source, R.id.view11, "field 'view11'");
    target.tvTvoc = Utils.findRequiredViewAsType(source, R.id.tv_tvoc, "field 'tvTvoc'", TextView.class);
    target.tvUpdatetime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tvUpdatetime'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.ctContent = Utils.findRequiredViewAsType(source, R.id.ct_content, "field 'ctContent'", ConstraintLayout.class);
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HumanExistTouchActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this object stops holding the activity even though
    // the locals still do.
    this.target = null;

    target.ivQipao = null;
    target.tv1 = null;
    target.view0 = null;
    target.tv2 = null;
    target.ctState = null;
    target.tvWd = null;
    target.view1 = null;
    target.tvJq = null;
    target.tvCo2 = null;
    target.view11 = null;
    target.tvTvoc = null;
    target.tvUpdatetime = null;
    target.tvHistory = null;
    target.ctContent = null;
    target.includeOutline = null;
    target.tvHelp = null;
  }
}
