/*
 * Binds AboutCompanyActivity's three text views and clears them on unbind. The one-argument
 * constructor searches the activity window's decor view, so it must run after the content view is
 * set.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AboutCompanyActivity_ViewBinding implements Unbinder {
  private AboutCompanyActivity target;

  @UiThread
  public AboutCompanyActivity_ViewBinding(AboutCompanyActivity target) {
    // The decor view is the window's root, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutCompanyActivity_ViewBinding(AboutCompanyActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or not a TextView.
    target.tvCallhelp = Utils.findRequiredViewAsType(source, R.id.tv_callhelp, "field 'tvCallhelp'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvSecret = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'tvSecret'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutCompanyActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the views so the activity no longer points at them after unbinding.
    target.tvCallhelp = null;
    target.tvAgreement = null;
    target.tvSecret = null;
  }
}
