/*
 * Links WDateTimingActivity's view fields to views looked up by id. The constructor fills each
 * field from the given root view, or from the window's decor view by default. unbind sets the same
 * fields back to null and can run only once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class WDateTimingActivity_ViewBinding implements Unbinder {
  private WDateTimingActivity target;

  @UiThread
  public WDateTimingActivity_ViewBinding(WDateTimingActivity target) {
    // Searching from the decor view covers the whole window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WDateTimingActivity_ViewBinding(WDateTimingActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has a different type, this throws an exception that names
    // the field.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.smartTablayout = Utils.findRequiredViewAsType(source, R.id.smart_tablayout, "field 'smartTablayout'", TabLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WDateTimingActivity target = this.target;
    // target is cleared before the fields are, so a second unbind fails here and leaves nothing
    // half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivImage = null;
    target.viewLine = null;
    target.smartTablayout = null;
    target.gridView = null;
    target.tvTime = null;
  }
}
