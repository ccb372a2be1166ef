/*
 * Binds each annotated view field of PjLinkDeviceSettingActivity to its view in the inflated
 * layout, and clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as the search root and hands off to the two-argument one, which does every lookup. A
 * view that is missing or has the wrong type fails there, naming the field in the message. unbind
 * drops its target reference before clearing anything, so a second call throws.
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

public class PjLinkDeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the bindings as cleared.
   */
  private PjLinkDeviceSettingActivity target;

  @UiThread
  public PjLinkDeviceSettingActivity_ViewBinding(PjLinkDeviceSettingActivity target) {
    // The decor view is the top of the window's view tree, so every id in the activity's layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PjLinkDeviceSettingActivity_ViewBinding(PjLinkDeviceSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source tree or the view is not
    // of the requested class; the quoted string is only used in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivnextDevname = Utils.findRequiredViewAsType(source, R.id.ivnext_devname, "field 'ivnextDevname'", ImageView.class);
    target.ltName = Utils.findRequiredViewAsType(source, R.id.lt_name, "field 'ltName'", LinearLayout.class);
    target.tvDeviceaddress = Utils.findRequiredViewAsType(source, R.id.tv_deviceaddress, "field 'tvDeviceaddress'", TextView.class);
    target.tvDeviceno = Utils.findRequiredViewAsType(source, R.id.tv_deviceno, "field 'tvDeviceno'", TextView.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivnextDevtype = Utils.findRequiredViewAsType(source, R.id.ivnext_devtype, "field 'ivnextDevtype'", ImageView.class);
    target.ltImage = Utils.findRequiredViewAsType(source, R.id.lt_image, "field 'ltImage'", LinearLayout.class);
    target.tvRoomname = Utils.findRequiredViewAsType(source, R.id.tv_roomname, "field 'tvRoomname'", TextView.class);
    target.ivnextDevaddress = Utils.findRequiredViewAsType(source, R.id.ivnext_devaddress, "field 'ivnextDevaddress'", ImageView.class);
    target.ltRoomname = Utils.findRequiredViewAsType(source, R.id.lt_roomname, "field 'ltRoomname'", LinearLayout.class);
    target.ltAddress = Utils.findRequiredViewAsType(source, R.id.lt_address, "field 'ltAddress'", LinearLayout.class);
    target.ivnextDevcaozuo = Utils.findRequiredViewAsType(source, R.id.ivnext_devcaozuo, "field 'ivnextDevcaozuo'", ImageView.class);
    target.ltCaozuo = Utils.findRequiredViewAsType(source, R.id.lt_caozuo, "field 'ltCaozuo'", LinearLayout.class);
    target.tvGatewaylink = Utils.findRequiredViewAsType(source, R.id.tv_gatewaylink, "field 'tvGatewaylink'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PjLinkDeviceSettingActivity target = this.target;
    // Guards against a second unbind after the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding; it covers the same
    // fields set in the constructor.
    target.tvName = null;
    target.ivnextDevname = null;
    target.ltName = null;
    target.tvDeviceaddress = null;
    target.tvDeviceno = null;
    target.ivCopy = null;
    target.ivImage = null;
    target.ivnextDevtype = null;
    target.ltImage = null;
    target.tvRoomname = null;
    target.ivnextDevaddress = null;
    target.ltRoomname = null;
    target.ltAddress = null;
    target.ivnextDevcaozuo = null;
    target.ltCaozuo = null;
    target.tvGatewaylink = null;
    target.tvDelete = null;
  }
}
