/*
 * Wires MineFragment's profile header and its menu rows to the views of an inflated fragment
 * layout, and clears them again. The constructor looks up each id in source and writes the view
 * straight into the fragment's field, so those fields cannot be private. unbind forgets the
 * fragment first and then nulls every field, so a second call throws instead of running twice.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing from source or the view is not of the
    // given class; the quoted field name goes into that message.
    target.ltPerson = Utils.findRequiredViewAsType(source, R.id.lt_person, "field 'ltPerson'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvMakehome = Utils.findRequiredViewAsType(source, R.id.tv_makehome, "field 'tvMakehome'", TextView.class);
    target.tvDevicemanage = Utils.findRequiredViewAsType(source, R.id.tv_devicemanage, "field 'tvDevicemanage'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvLoginlog = Utils.findRequiredViewAsType(source, R.id.tv_loginlog, "field 'tvLoginlog'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltPerson = null;
    target.ivHead = null;
    target.tvNickname = null;
    target.tvPhone = null;
    target.tvMakehome = null;
    target.tvDevicemanage = null;
    target.tvMessage = null;
    target.tvLoginlog = null;
    target.tvAbout = null;
  }
}
