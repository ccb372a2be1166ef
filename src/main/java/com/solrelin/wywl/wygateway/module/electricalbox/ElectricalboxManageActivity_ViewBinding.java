/*
 * ButterKnife binder for ElectricalboxManageActivity. It finds lv_listview under the given root
 * view, or under the window's decor view when no root is passed, and stores it in the activity's
 * field. unbind nulls both that field and the binder's target and throws if called twice.
 */
package com.solrelin.wywl.wygateway.module.electricalbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class ElectricalboxManageActivity_ViewBinding implements Unbinder {
  private ElectricalboxManageActivity target;

  @UiThread
  public ElectricalboxManageActivity_ViewBinding(ElectricalboxManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectricalboxManageActivity_ViewBinding(ElectricalboxManageActivity target, View source) {
    this.target = target;

    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricalboxManageActivity target = this.target;
    // A null target means unbind already ran; the second call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListview = null;
  }
}
