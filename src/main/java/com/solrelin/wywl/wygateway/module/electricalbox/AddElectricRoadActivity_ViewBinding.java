/*
 * Connects AddElectricRoadActivity's annotated view fields to the views with matching ids, and
 * clears those fields again. Each lookup goes through butterknife's required-view helper with a
 * field description. unbind nulls every field and the stored target, so calling it a second time
 * throws IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AddElectricRoadActivity_ViewBinding implements Unbinder {
  private AddElectricRoadActivity target;

  @UiThread
  public AddElectricRoadActivity_ViewBinding(AddElectricRoadActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddElectricRoadActivity_ViewBinding(AddElectricRoadActivity target, View source) {
    this.target = target;

    // Each id has to be present in source as the stated view type; the string names the field in
    // any resulting error.
    target.etBoxname = Utils.findRequiredViewAsType(source, R.id.et_boxname, "field 'etBoxname'", EditText.class);
    target.tvRoadtype = Utils.findRequiredViewAsType(source, R.id.tv_roadtype, "field 'tvRoadtype'", TextView.class);
    target.ltRoadtype = Utils.findRequiredViewAsType(source, R.id.lt_roadtype, "field 'ltRoadtype'", LinearLayout.class);
    target.etRoadnum = Utils.findRequiredViewAsType(source, R.id.et_roadnum, "field 'etRoadnum'", EditText.class);
    target.ltRoadnum = Utils.findRequiredViewAsType(source, R.id.lt_roadnum, "field 'ltRoadnum'", LinearLayout.class);
    target.tvUproad = Utils.findRequiredViewAsType(source, R.id.tv_uproad, "field 'tvUproad'", TextView.class);
    target.ltUproad = Utils.findRequiredViewAsType(source, R.id.lt_uproad, "field 'ltUproad'", LinearLayout.class);
    target.tvLinkdev = Utils.findRequiredViewAsType(source, R.id.tv_linkdev, "field 'tvLinkdev'", TextView.class);
    target.ltLinkdev = Utils.findRequiredViewAsType(source, R.id.lt_linkdev, "field 'ltLinkdev'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddElectricRoadActivity target = this.target;
    // Lets unbind succeed only once for each binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBoxname = null;
    target.tvRoadtype = null;
    target.ltRoadtype = null;
    target.etRoadnum = null;
    target.ltRoadnum = null;
    target.tvUproad = null;
    target.ltUproad = null;
    target.tvLinkdev = null;
    target.ltLinkdev = null;
    target.tvDelete = null;

  }
}
