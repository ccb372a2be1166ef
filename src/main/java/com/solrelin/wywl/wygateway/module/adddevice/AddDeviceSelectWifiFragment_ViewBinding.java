/*
 * ButterKnife binding for the Wi-Fi selection fragment. The constructor finds five views in the
 * root view and assigns them to the fragment's fields, and unbind nulls them. A missing or
 * mistyped id throws during binding, and a second unbind throws IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solrelin.wywl.wygateway.view.EyeEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AddDeviceSelectWifiFragment_ViewBinding implements Unbinder {
  private AddDeviceSelectWifiFragment target;

  @UiThread
  public AddDeviceSelectWifiFragment_ViewBinding(AddDeviceSelectWifiFragment target, View source) {
    this.target = target;

    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.tvWifiname = Utils.findRequiredViewAsType(source, R.id.tv_wifiname, "field 'tvWifiname'", TextView.class);
    // The layout must declare et_password as an EyeEditText, or the typed lookup fails.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EyeEditText.class);
    target.ivResetwifi = Utils.findRequiredViewAsType(source, R.id.iv_resetwifi, "field 'ivResetwifi'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceSelectWifiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails on the null check.
    this.target = null;

    // Nulling the fields drops the fragment's references to its old views once they are unbound.
    target.titleMiddle = null;
    target.tvWifiname = null;
    target.etPassword = null;
    target.ivResetwifi = null;
    target.tvConfirm = null;
  }
}
