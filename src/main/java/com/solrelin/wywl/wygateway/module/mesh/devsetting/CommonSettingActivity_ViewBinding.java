/*
 * Fills CommonSettingActivity's fields from the views of its current layout and empties them again
 * in unbind. The one-argument constructor searches the window's decor view, so the content view
 * must already be set when it runs. Every field is looked up as required: a missing id or a view
 * of another class throws at construction, so any layout this runs on needs all 23 ids. unbind
 * first forgets the activity and then nulls each field, which makes a second call throw.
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
 * ButterKnife binding of the common mesh settings: gateway link, light group and panel rows, firmware, installation
 * direction, name, room, number, copy and delete.
 */
public class CommonSettingActivity_ViewBinding implements Unbinder {
  private CommonSettingActivity target;

  @UiThread
  public CommonSettingActivity_ViewBinding(CommonSettingActivity target) {
    // setContentView must have run first; otherwise the required lookups below find nothing and
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSettingActivity_ViewBinding(CommonSettingActivity target, View source) {
    this.target = target;

    // Plain View lookups, such as this one and the separator lines, only need the id to exist; no
    // class is checked.
    target.meshGatewayLink = Utils.findRequiredView(source, R.id.cl_gateway_link, "field 'meshGatewayLink'");
    // Field and id names don't always match: line3 reads Line3, lightManagerLine reads line5,
    // linkPanelLine reads line6, and tvMeshFirmPoint reads tv_device_point.
    target.line3 = Utils.findRequiredView(source, R.id.Line3, "field 'line3'");
    target.lightManagerLine = Utils.findRequiredView(source, R.id.line5, "field 'lightManagerLine'");
    target.tvLightManager = Utils.findRequiredViewAsType(source, R.id.tv_lightgroup_manager, "field 'tvLightManager'", TextView.class);
    target.tvLinkPanel = Utils.findRequiredViewAsType(source, R.id.tv_link_panel, "field 'tvLinkPanel'", TextView.class);
    target.tvMeshFirm = Utils.findRequiredViewAsType(source, R.id.tv_mesh_firm, "field 'tvMeshFirm'", TextView.class);
    target.tvMeshFirmPoint = Utils.findRequiredViewAsType(source, R.id.tv_device_point, "field 'tvMeshFirmPoint'", TextView.class);
    target.tvInstallationName = Utils.findRequiredViewAsType(source, R.id.tv_installation_name, "field 'tvInstallationName'", TextView.class);
    target.tvMeshLink = Utils.findRequiredViewAsType(source, R.id.tv_mesh_link, "field 'tvMeshLink'", TextView.class);
    target.tvMeshInstallation = Utils.findRequiredViewAsType(source, R.id.tv_mesh_installation, "field 'tvMeshInstallation'", TextView.class);
    target.tvGateWayName = Utils.findRequiredViewAsType(source, R.id.tv_gateway_name, "field 'tvGateWayName'", TextView.class);
    target.tvConfigPanelTip = Utils.findRequiredViewAsType(source, R.id.tv_config_panel_tip, "field 'tvConfigPanelTip'", TextView.class);
    target.linkPanelLine = Utils.findRequiredView(source, R.id.line6, "field 'linkPanelLine'");
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.meshSettingClassIcon = Utils.findRequiredViewAsType(source, R.id.meshSettingClassIcon, "field 'meshSettingClassIcon'", ImageView.class);
    target.meshSettingNameTitle = Utils.findRequiredViewAsType(source, R.id.meshSettingNameTitle, "field 'meshSettingNameTitle'", TextView.class);
    target.meshSettingNameContent = Utils.findRequiredViewAsType(source, R.id.meshSettingNameContent, "field 'meshSettingNameContent'", TextView.class);
    target.meshSettingPosition = Utils.findRequiredViewAsType(source, R.id.meshSettingPosition, "field 'meshSettingPosition'", TextView.class);
    target.meshSettingPositionContent = Utils.findRequiredViewAsType(source, R.id.meshSettingPositionContent, "field 'meshSettingPositionContent'", TextView.class);
    target.meshSettingAddressContent = Utils.findRequiredViewAsType(source, R.id.meshSettingAddressContent, "field 'meshSettingAddressContent'", TextView.class);
    // tvCopy is bound as an ImageView, not a TextView, so the layout's tv_copy must be an image
    // view.
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", ImageView.class);
    // Every meshSetting id here, along with tv_copy, tv_mesh_firm, tv_mesh_link, tv_gateway_name
    // and cl_gateway_link, is also bound by MeshDeviceSettingActivity_ViewBinding, so both layouts
    // must hold these ids.
    target.meshSettingAddressDevno = Utils.findRequiredViewAsType(source, R.id.meshSettingAddressDevno, "field 'meshSettingAddressDevno'", TextView.class);
    target.meshSettingDelete = Utils.findRequiredViewAsType(source, R.id.meshSettingDelete, "field 'meshSettingDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; adding a binding means adding its line in
    // both places.
    target.meshGatewayLink = null;
    target.line3 = null;
    target.lightManagerLine = null;
    target.tvLightManager = null;
    target.tvLinkPanel = null;
    target.tvMeshFirm = null;
    target.tvMeshFirmPoint = null;
    target.tvInstallationName = null;
    target.tvMeshLink = null;
    target.tvMeshInstallation = null;
    target.tvGateWayName = null;
    target.tvConfigPanelTip = null;
    target.linkPanelLine = null;
    target.ivArrow = null;
    target.meshSettingClassIcon = null;
    target.meshSettingNameTitle = null;
    target.meshSettingNameContent = null;
    target.meshSettingPosition = null;
    target.meshSettingPositionContent = null;
    target.meshSettingAddressContent = null;
    target.tvCopy = null;
    target.meshSettingAddressDevno = null;
    target.meshSettingDelete = null;
  }
}
