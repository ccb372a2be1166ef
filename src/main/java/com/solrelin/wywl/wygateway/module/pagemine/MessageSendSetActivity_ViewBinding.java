/*
 * Binds nine views of MessageSendSetActivity by id: three checkboxes, four LinearLayouts and two
 * plain views. Each one is required to exist, and unbind sets every field back to null. The
 * one-argument constructor searches under the activity window's decor view.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class MessageSendSetActivity_ViewBinding implements Unbinder {
  private MessageSendSetActivity target;

  @UiThread
  public MessageSendSetActivity_ViewBinding(MessageSendSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSendSetActivity_ViewBinding(MessageSendSetActivity target, View source) {
    this.target = target;

    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb1'", CheckBox.class);
    target.lt1 = Utils.findRequiredViewAsType(source, R.id.lt_1, "field 'lt1'", LinearLayout.class);
    // view1 and view2 are declared as plain View, so they are looked up without a type cast.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'cb2'", CheckBox.class);
    target.lt2 = Utils.findRequiredViewAsType(source, R.id.lt_2, "field 'lt2'", LinearLayout.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cb3'", CheckBox.class);
    target.lt3 = Utils.findRequiredViewAsType(source, R.id.lt_3, "field 'lt3'", LinearLayout.class);
    target.lt4 = Utils.findRequiredViewAsType(source, R.id.lt_4, "field 'lt4'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSendSetActivity target = this.target;
    // unbind is single-use: target is cleared before the fields, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb1 = null;
    target.lt1 = null;
    target.view1 = null;
    target.cb2 = null;
    target.lt2 = null;
    target.view2 = null;
    target.cb3 = null;
    target.lt3 = null;
    target.lt4 = null;
  }
}
