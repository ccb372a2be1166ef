/*
 * Fills MeshDeviceSettingActivity's 17 view fields from its layout and nulls them in unbind. The
 * one-argument constructor searches the window's decor view, so it must run after the content view
 * is set. Each lookup is required, so a missing id or a view of the wrong class throws at
 * construction. unbind clears the activity reference before the fields, so a second call throws
 * IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.mesh.devsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * ButterKnife binding of the mesh device settings: containers by kind, name, MAC, number, room, delete, icon,
 * gateway link, copy and firmware.
 */
public class MeshDeviceSettingActivity_ViewBinding implements Unbinder {
  private MeshDeviceSettingActivity target;

  @UiThread
  public MeshDeviceSettingActivity_ViewBinding(MeshDeviceSettingActivity target) {
    // Uses the window's decor view, so only ids already inflated into the content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeshDeviceSettingActivity_ViewBinding(MeshDeviceSettingActivity target, View source) {
    this.target = target;

    // The two containers, like meshGatewayLink, are taken as plain Views, so only their ids are
    // checked, not their classes.
    target.meshSettingContainer1 = Utils.findRequiredView(source, R.id.meshSettingContainer1, "field 'meshSettingContainer1'");
    target.meshSettingContainer2 = Utils.findRequiredView(source, R.id.meshSettingContainer2, "field 'meshSettingContainer2'");
    target.meshSettingNameContent = Utils.findRequiredViewAsType(source, R.id.meshSettingNameContent, "field 'meshSettingNameContent'", TextView.class);
    target.meshSettingAddressContent = Utils.findRequiredViewAsType(source, R.id.meshSettingAddressContent, "field 'meshSettingAddressContent'", TextView.class);
    target.meshSettingAddressDevno = Utils.findRequiredViewAsType(source, R.id.meshSettingAddressDevno, "field 'meshSettingAddressDevno'", TextView.class);
    target.meshSettingPositionContent = Utils.findRequiredViewAsType(source, R.id.meshSettingPositionContent, "field 'meshSettingPositionContent'", TextView.class);
    target.meshSettingDelete = Utils.findRequiredViewAsType(source, R.id.meshSettingDelete, "field 'meshSettingDelete'", TextView.class);
    target.meshSettingClassIcon = Utils.findRequiredViewAsType(source, R.id.meshSettingClassIcon, "field 'meshSettingClassIcon'", ImageView.class);
    target.meshSettingNameTitle = Utils.findRequiredViewAsType(source, R.id.meshSettingNameTitle, "field 'meshSettingNameTitle'", TextView.class);
    target.meshSettingPosition = Utils.findRequiredViewAsType(source, R.id.meshSettingPosition, "field 'meshSettingPosition'", TextView.class);
    // meshSettingEnergyControlRecords and tvUpdatePoint are bound here but not by
    // CommonSettingActivity_ViewBinding.
    target.meshSettingEnergyControlRecords = Utils.findRequiredViewAsType(source, R.id.meshSettingEnergyControlRecords, "field 'meshSettingEnergyControlRecords'", TextView.class);
    target.tvGateWayName = Utils.findRequiredViewAsType(source, R.id.tv_gateway_name, "field 'tvGateWayName'", TextView.class);
    target.tvMeshLink = Utils.findRequiredViewAsType(source, R.id.tv_mesh_link, "field 'tvMeshLink'", TextView.class);
    target.meshGatewayLink = Utils.findRequiredView(source, R.id.cl_gateway_link, "field 'meshGatewayLink'");
    // tvCopy must be an ImageView in the layout despite its name; a TextView there throws.
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", ImageView.class);
    target.tvMeshFirm = Utils.findRequiredViewAsType(source, R.id.tv_mesh_firm, "field 'tvMeshFirm'", TextView.class);
    target.tvUpdatePoint = Utils.findRequiredViewAsType(source, R.id.tv_update_point, "field 'tvUpdatePoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshDeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound; keep the two lists matched when adding
    // or removing one.
    target.meshSettingContainer1 = null;
    target.meshSettingContainer2 = null;
    target.meshSettingNameContent = null;
    target.meshSettingAddressContent = null;
    target.meshSettingAddressDevno = null;
    target.meshSettingPositionContent = null;
    target.meshSettingDelete = null;
    target.meshSettingClassIcon = null;
    target.meshSettingNameTitle = null;
    target.meshSettingPosition = null;
    target.meshSettingEnergyControlRecords = null;
    target.tvGateWayName = null;
    target.tvMeshLink = null;
    target.meshGatewayLink = null;
    target.tvCopy = null;
    target.tvMeshFirm = null;
    target.tvUpdatePoint = null;
  }
}
