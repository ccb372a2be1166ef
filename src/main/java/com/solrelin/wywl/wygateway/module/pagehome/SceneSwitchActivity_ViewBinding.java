/*
 * Looks up the scene switch screen's views by id, stores them in SceneSwitchActivity's fields, and
 * unbind sets each of those fields back to null. Six key slots share one pattern of container,
 * icon, label and divider; only slots 1 to 3 also bind an rt holder. The help text and the
 * include_outline view are bound as well.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class SceneSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Held from binding until unbind; null afterwards marks the bindings as cleared.
   */
  private SceneSwitchActivity target;

  @UiThread
  public SceneSwitchActivity_ViewBinding(SceneSwitchActivity target) {
    // With no source view given, the search starts from the decor view, which covers the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneSwitchActivity_ViewBinding(SceneSwitchActivity target, View source) {
    this.target = target;

    // Slot 1: the switch_1 container as a LinearLayout, the iv_1 icon, the tv_1 label, the
    // view_line1 divider and the rt_1 RelativeLayout. A missing id or a different view type in the
    // layout makes the binding throw.
    target.switch1 = Utils.findRequiredViewAsType(source, R.id.switch_1, "field 'switch1'", LinearLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    // Dividers are bound as plain View with no type check, so any view type with this id is
    // accepted.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.rt1 = Utils.findRequiredViewAsType(source, R.id.rt_1, "field 'rt1'", RelativeLayout.class);
    target.switch2 = Utils.findRequiredViewAsType(source, R.id.switch_2, "field 'switch2'", LinearLayout.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.rt2 = Utils.findRequiredViewAsType(source, R.id.rt_2, "field 'rt2'", RelativeLayout.class);
    target.switch3 = Utils.findRequiredViewAsType(source, R.id.switch_3, "field 'switch3'", LinearLayout.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    target.rt3 = Utils.findRequiredViewAsType(source, R.id.rt_3, "field 'rt3'", RelativeLayout.class);
    // From slot 4 on, no rt view is looked up; only container, icon, label and divider are bound.
    target.switch4 = Utils.findRequiredViewAsType(source, R.id.switch_4, "field 'switch4'", LinearLayout.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.viewLine4 = Utils.findRequiredView(source, R.id.view_line4, "field 'viewLine4'");
    target.switch5 = Utils.findRequiredViewAsType(source, R.id.switch_5, "field 'switch5'", LinearLayout.class);
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv_5, "field 'iv5'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.viewLine5 = Utils.findRequiredView(source, R.id.view_line5, "field 'viewLine5'");
    target.switch6 = Utils.findRequiredViewAsType(source, R.id.switch_6, "field 'switch6'", LinearLayout.class);
    target.iv6 = Utils.findRequiredViewAsType(source, R.id.iv_6, "field 'iv6'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.viewLine6 = Utils.findRequiredView(source, R.id.view_line6, "field 'viewLine6'");
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    // include_outline is bound as a plain View, whatever its root type is.
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneSwitchActivity target = this.target;
    // A second unbind throws, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so any new binding above needs a matching
    // line in this method.
    target.switch1 = null;
    target.iv1 = null;
    target.tv1 = null;
    target.viewLine1 = null;
    target.rt1 = null;
    target.switch2 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.viewLine2 = null;
    target.rt2 = null;
    target.switch3 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.viewLine3 = null;
    target.rt3 = null;
    target.switch4 = null;
    target.iv4 = null;
    target.tv4 = null;
    target.viewLine4 = null;
    target.switch5 = null;
    target.iv5 = null;
    target.tv5 = null;
    target.viewLine5 = null;
    target.switch6 = null;
    target.iv6 = null;
    target.tv6 = null;
    target.viewLine6 = null;
    target.tvHelp = null;
    target.includeOutline = null;
  }
}
