/*
 * Binds the four views that AddPjLinkActivity uses to fields on that activity, and clears them
 * again on unbind. The constructor looks up each view under a source view, and unbind releases the
 * activity and its view references.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.SuperEditText;

public class AddPjLinkActivity_ViewBinding implements Unbinder {
  private AddPjLinkActivity target;

  @UiThread
  public AddPjLinkActivity_ViewBinding(AddPjLinkActivity target) {
    // Uses the window's decor view as the source, so the lookups search the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPjLinkActivity_ViewBinding(AddPjLinkActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is not
    // of the stated type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivStepwifi = Utils.findRequiredViewAsType(source, R.id.iv_stepwifi, "field 'ivStepwifi'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.iptext = Utils.findRequiredViewAsType(source, R.id.iptext, "field 'iptext'", SuperEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPjLinkActivity target = this.target;
    // Unbinding is allowed only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivStepwifi = null;
    target.tvConfirm = null;
    target.iptext = null;
  }
}
