/*
 * Wires the nine view fields of ShortCutKeySettingActivity to views in its layout and clears them
 * again. The binding must be created after the content view is set, because each lookup requires
 * its view to exist. unbind nulls every field and may run only once per binding.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * ButterKnife binding of the shortcut key settings: key side, name, icon, the panel it belongs to and delete.
 */
public class ShortCutKeySettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings already released.
   */
  private ShortCutKeySettingActivity target;

  @UiThread
  public ShortCutKeySettingActivity_ViewBinding(ShortCutKeySettingActivity target) {
    // With no explicit source, the lookup covers the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortCutKeySettingActivity_ViewBinding(ShortCutKeySettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is of another
    // type. The quoted field name appears in that error.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvBedevice = Utils.findRequiredViewAsType(source, R.id.tv_bedevice, "field 'tvBedevice'", TextView.class);
    target.rlvDevice = Utils.findRequiredViewAsType(source, R.id.rlv_device, "field 'rlvDevice'", RecyclerView.class);
    target.btComplete = Utils.findRequiredViewAsType(source, R.id.bt_complete, "field 'btComplete'", Button.class);
    target.ltName = Utils.findRequiredViewAsType(source, R.id.lt_name, "field 'ltName'", LinearLayout.class);
    target.ltLocation = Utils.findRequiredViewAsType(source, R.id.lt_location, "field 'ltLocation'", LinearLayout.class);
    target.ltImage = Utils.findRequiredViewAsType(source, R.id.lt_image, "field 'ltImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortCutKeySettingActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so later calls hit the guard
    // above.
    this.target = null;

    // After this, any use of these fields in the activity sees null.
    target.tvLocation = null;
    target.tvName = null;
    target.ivImage = null;
    target.tvBedevice = null;
    target.rlvDevice = null;
    target.btComplete = null;
    target.ltName = null;
    target.ltLocation = null;
    target.ltImage = null;
  }
}
