/*
 * Connects W3ZEventrecordActivity's annotated view fields to the views with matching ids. When
 * only the activity is given, it searches from the activity's window decor view. Each lookup
 * throws with the field's name if the view is missing or has the wrong type. unbind nulls all five
 * fields and throws if it is called a second time.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

public class W3ZEventrecordActivity_ViewBinding implements Unbinder {
  private W3ZEventrecordActivity target;

  @UiThread
  public W3ZEventrecordActivity_ViewBinding(W3ZEventrecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3ZEventrecordActivity_ViewBinding(W3ZEventrecordActivity target, View source) {
    this.target = target;

    // Field names and types must match the activity's @BindView fields, or opening the screen
    // fails here.
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
    target.ivBefor = Utils.findRequiredViewAsType(source, R.id.iv_befor, "field 'ivBefor'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3ZEventrecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.swipRefresh = null;
    target.lvListview = null;
    target.ivBefor = null;
    target.ivNext = null;
    target.tvTime = null;
  }
}
