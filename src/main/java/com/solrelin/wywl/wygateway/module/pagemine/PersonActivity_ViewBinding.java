/*
 * Binds PersonActivity's twelve profile views by id: three TextViews, six LinearLayout rows and
 * three ImageViews, and nulls each of them on unbind. Every lookup is required, so a layout that
 * lacks one of these ids makes the constructor fail instead of leaving a field null.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    // Looks the views up in the activity's decor view, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target, View source) {
    this.target = target;

    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ltHead = Utils.findRequiredViewAsType(source, R.id.lt_head, "field 'ltHead'", LinearLayout.class);
    target.ltNickname = Utils.findRequiredViewAsType(source, R.id.lt_nickname, "field 'ltNickname'", LinearLayout.class);
    target.ltPhone = Utils.findRequiredViewAsType(source, R.id.lt_phone, "field 'ltPhone'", LinearLayout.class);
    target.ltResetpassword = Utils.findRequiredViewAsType(source, R.id.lt_resetpassword, "field 'ltResetpassword'", LinearLayout.class);
    target.ltAuthorizedlogin = Utils.findRequiredViewAsType(source, R.id.lt_authorizedlogin, "field 'ltAuthorizedlogin'", LinearLayout.class);
    target.ltLogindevice = Utils.findRequiredViewAsType(source, R.id.lt_logindevice, "field 'ltLogindevice'", LinearLayout.class);
    // The layout id is iv_sinna while the field is ivSina; renaming either one must keep this pair
    // matched.
    target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sinna, "field 'ivSina'", ImageView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity drop its references to these views after unbinding.
    target.tvDelete = null;
    target.tvNickname = null;
    target.tvPhone = null;
    target.ltHead = null;
    target.ltNickname = null;
    target.ltPhone = null;
    target.ltResetpassword = null;
    target.ltAuthorizedlogin = null;
    target.ltLogindevice = null;
    target.ivSina = null;
    target.ivWeixin = null;
    target.ivHead = null;
  }
}
