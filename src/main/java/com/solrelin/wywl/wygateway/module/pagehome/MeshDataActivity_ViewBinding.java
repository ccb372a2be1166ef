/*
 * Binds the mesh data screen's seven views from a root view and clears them on unbind. The
 * one-argument form uses the activity's decor view. Utils throws during construction if any id is
 * missing or has another type.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * ButterKnife binding of the mesh data screen: tabs (all, fault), device icon, name and type, and the grid of readings.
 */
public class MeshDataActivity_ViewBinding implements Unbinder {
  private MeshDataActivity target;

  @UiThread
  public MeshDataActivity_ViewBinding(MeshDataActivity target) {
    // Requires the activity's content to be set already, because the lookup starts from the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeshDataActivity_ViewBinding(MeshDataActivity target, View source) {
    this.target = target;

    // The group and its two buttons are bound separately, so the activity can read the group and
    // also check a single button.
    target.meshDataGroup = Utils.findRequiredViewAsType(source, R.id.meshDataGroup, "field 'meshDataGroup'", RadioGroup.class);
    target.meshDataAll = Utils.findRequiredViewAsType(source, R.id.meshDataAll, "field 'meshDataAll'", RadioButton.class);
    target.meshDataFault = Utils.findRequiredViewAsType(source, R.id.meshDataFault, "field 'meshDataFault'", RadioButton.class);
    target.meshDataTypeIcon = Utils.findRequiredViewAsType(source, R.id.meshDataTypeIcon, "field 'meshDataTypeIcon'", ImageView.class);
    target.meshDataName = Utils.findRequiredViewAsType(source, R.id.meshDataName, "field 'meshDataName'", TextView.class);
    target.meshDataType = Utils.findRequiredViewAsType(source, R.id.meshDataType, "field 'meshDataType'", TextView.class);
    target.meshDataList = Utils.findRequiredViewAsType(source, R.id.meshDataList, "field 'meshDataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshDataActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meshDataGroup = null;
    target.meshDataAll = null;
    target.meshDataFault = null;
    target.meshDataTypeIcon = null;
    target.meshDataName = null;
    target.meshDataType = null;
    target.meshDataList = null;
  }
}
