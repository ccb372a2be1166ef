/*
 * Butter Knife binding for AlarmItemForSecurityCenterFragment: it takes the fragment's list and
 * empty view from the given source view and sets both fields back to null on unbind.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AlarmItemForSecurityCenterFragment_ViewBinding implements Unbinder {
  private AlarmItemForSecurityCenterFragment target;

  @UiThread
  public AlarmItemForSecurityCenterFragment_ViewBinding(AlarmItemForSecurityCenterFragment target,
      View source) {
    this.target = target;

    // Throws if lv_listview is missing or isn't a RecyclerView.
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
    // view_empty is bound as a plain View, because the fragment only changes its visibility.
    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmItemForSecurityCenterFragment target = this.target;
    // Unbinding twice throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListview = null;
    target.viewEmpty = null;
  }
}
