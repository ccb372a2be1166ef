/*
 * Connects GatewaySettingActivity's view fields to views in its layout and releases them again.
 * The one-argument constructor uses the window's decor view as the root. The two-argument one
 * looks up each id under source and assigns it to the matching field. unbind clears every field
 * and the stored target, so the activity holds no stale view references.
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

public class GatewaySettingActivity_ViewBinding implements Unbinder {
  private GatewaySettingActivity target;

  @UiThread
  public GatewaySettingActivity_ViewBinding(GatewaySettingActivity target) {
    // Delegates with the whole window as the search root, so all ids are looked up in the
    // activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewaySettingActivity_ViewBinding(GatewaySettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or the view is not of the
    // stated class; the quoted field name is used in that error message.
    target.ltName = Utils.findRequiredViewAsType(source, R.id.lt_name, "field 'ltName'", LinearLayout.class);
    target.ivGateway = Utils.findRequiredViewAsType(source, R.id.iv_gateway, "field 'ivGateway'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ltGujian = Utils.findRequiredViewAsType(source, R.id.lt_gujian, "field 'ltGujian'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvShengji = Utils.findRequiredViewAsType(source, R.id.tv_shengji, "field 'tvShengji'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.tvPname = Utils.findRequiredViewAsType(source, R.id.tv_pname, "field 'tvPname'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvDevno = Utils.findRequiredViewAsType(source, R.id.tv_devno, "field 'tvDevno'", TextView.class);
    // This field is bound as a plain View, so no cast is checked.
    target.viewFrequency = Utils.findRequiredView(source, R.id.view_frequency, "field 'viewFrequency'");
    target.tvUpfrequencyTime = Utils.findRequiredViewAsType(source, R.id.tv_upfrequency_time, "field 'tvUpfrequencyTime'", TextView.class);
    target.ltUpfrequencyTime = Utils.findRequiredViewAsType(source, R.id.lt_upfrequency_time, "field 'ltUpfrequencyTime'", LinearLayout.class);
    target.tvKhnum = Utils.findRequiredViewAsType(source, R.id.tv_khnum, "field 'tvKhnum'", TextView.class);
    target.ivKhsearch = Utils.findRequiredViewAsType(source, R.id.iv_khsearch, "field 'ivKhsearch'", ImageView.class);
    target.ltWlwkh = Utils.findRequiredViewAsType(source, R.id.lt_wlwkh, "field 'ltWlwkh'", LinearLayout.class);
    target.tvXhqd = Utils.findRequiredViewAsType(source, R.id.tv_xhqd, "field 'tvXhqd'", TextView.class);
    target.ivXhqd = Utils.findRequiredViewAsType(source, R.id.iv_xhqd, "field 'ivXhqd'", ImageView.class);
    target.ltXhqd = Utils.findRequiredViewAsType(source, R.id.lt_xhqd, "field 'ltXhqd'", LinearLayout.class);
    target.ltTcxq = Utils.findRequiredViewAsType(source, R.id.lt_tcxq, "field 'ltTcxq'", LinearLayout.class);
    target.ltW3 = Utils.findRequiredViewAsType(source, R.id.lt_w3, "field 'ltW3'", LinearLayout.class);
    target.ltYjsz = Utils.findRequiredViewAsType(source, R.id.lt_yjsz, "field 'ltYjsz'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewaySettingActivity target = this.target;
    // A second call finds target already null and throws, so unbinding can happen only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so even a partly finished
    // unbind counts as done.
    this.target = null;

    // Every bound field is set back to null, letting its view be collected once the activity no
    // longer needs it.
    target.ltName = null;
    target.ivGateway = null;
    target.tvName = null;
    target.ltGujian = null;
    target.tvDelete = null;
    target.tvShengji = null;
    target.tvNew = null;
    target.tvCopy = null;
    target.tvPname = null;
    target.tvIp = null;
    target.tvDevno = null;
    target.viewFrequency = null;
    target.tvUpfrequencyTime = null;
    target.ltUpfrequencyTime = null;
    target.tvKhnum = null;
    target.ivKhsearch = null;
    target.ltWlwkh = null;
    target.tvXhqd = null;
    target.ivXhqd = null;
    target.ltXhqd = null;
    target.ltTcxq = null;
    target.ltW3 = null;
    target.ltYjsz = null;
  }
}
