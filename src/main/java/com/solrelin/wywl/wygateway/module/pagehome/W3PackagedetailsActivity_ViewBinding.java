/*
 * Connects W3PackagedetailsActivity's view fields to views in a layout, and clears them on unbind.
 * Each field is looked up by its id and cast to the field's type. unbind nulls the same fields and
 * drops the activity reference, so it can run only once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class W3PackagedetailsActivity_ViewBinding implements Unbinder {
  private W3PackagedetailsActivity target;

  @UiThread
  public W3PackagedetailsActivity_ViewBinding(W3PackagedetailsActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity view
    // tree; the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3PackagedetailsActivity_ViewBinding(W3PackagedetailsActivity target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the id is absent or the view is not of the
    // given type, so the layout must contain every id listed here.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.ivCopy1 = Utils.findRequiredViewAsType(source, R.id.iv_copy1, "field 'ivCopy1'", ImageView.class);
    target.ltXhqd = Utils.findRequiredViewAsType(source, R.id.lt_xhqd, "field 'ltXhqd'", LinearLayout.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.ivCopy2 = Utils.findRequiredViewAsType(source, R.id.iv_copy2, "field 'ivCopy2'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.ivCopy3 = Utils.findRequiredViewAsType(source, R.id.iv_copy3, "field 'ivCopy3'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv_8, "field 'tv8'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv_9, "field 'tv9'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv_10, "field 'tv10'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv_11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv_12, "field 'tv12'", TextView.class);
    target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv_13, "field 'tv13'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3PackagedetailsActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding on to its views after unbinding.
    target.tv1 = null;
    target.ivCopy1 = null;
    target.ltXhqd = null;
    target.tv2 = null;
    target.ivCopy2 = null;
    target.tv3 = null;
    target.ivCopy3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tv12 = null;
    target.tv13 = null;
  }
}
