/*
 * ButterKnife binding for the Bluetooth scan fragment. The constructor finds seven views in the
 * fragment's root view and stores them in its fields, and unbind sets those fields back to null.
 * Each lookup throws if the id is missing or the view has another type, and the message names the
 * field. unbind works once; a second call throws IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrelin.wywl.wygateway.view.CountdownButtonNumber;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AddDeviceScanBluFragment_ViewBinding implements Unbinder {
  private AddDeviceScanBluFragment target;

  @UiThread
  public AddDeviceScanBluFragment_ViewBinding(AddDeviceScanBluFragment target, View source) {
    this.target = target;

    target.titleImageRight = Utils.findRequiredViewAsType(source, R.id.title_image_right, "field 'titleImageRight'", ImageView.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
    target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
    target.rtFinding = Utils.findRequiredViewAsType(source, R.id.rt_finding, "field 'rtFinding'", RelativeLayout.class);
    // The layout must declare this id as a CountdownButtonNumber, or the typed lookup fails.
    target.cbtTime = Utils.findRequiredViewAsType(source, R.id.cbt_time, "field 'cbtTime'", CountdownButtonNumber.class);
    target.rtLvContainer = Utils.findRequiredViewAsType(source, R.id.rt_lvContainer, "field 'rtLvContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceScanBluFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail instead of running twice.
    this.target = null;

    // Nulling the fields drops the fragment's references to its old views once they are unbound.
    target.titleImageRight = null;
    target.titleMiddle = null;
    target.lvListview = null;
    target.ivAnimation = null;
    target.rtFinding = null;
    target.cbtTime = null;
    target.rtLvContainer = null;
  }
}
