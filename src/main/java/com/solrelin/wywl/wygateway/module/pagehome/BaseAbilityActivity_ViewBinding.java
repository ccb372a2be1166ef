/*
 * Assigns the four views named by BaseAbilityActivity's @BindView fields, looking each one up by
 * id under the given root, and unbind sets them back to null. The one-argument constructor
 * searches the window's decor view, so the content view must already be set. findRequiredView
 * throws when an id is missing, so every subclass layout must contain all four ids.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * Binds every subclass of BaseAbilityActivity (ButterKnife looks up the superclass's binding).
 */
public class BaseAbilityActivity_ViewBinding implements Unbinder {
  private BaseAbilityActivity target;

  @UiThread
  public BaseAbilityActivity_ViewBinding(BaseAbilityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAbilityActivity_ViewBinding(BaseAbilityActivity target, View source) {
    this.target = target;

    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ltAbilities = Utils.findRequiredViewAsType(source, R.id.lt_abilities, "field 'ltAbilities'", LinearLayout.class);
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAbilityActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;
    target.ltAbilities = null;
    target.includeOutline = null;
    target.tvHelp = null;
  }
}
