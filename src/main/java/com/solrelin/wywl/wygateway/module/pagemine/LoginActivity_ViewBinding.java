/*
 * Binds LoginActivity's thirteen views from the activity window: the phone, code and password
 * inputs; the login, register and forgot-password texts; the login-type switch; the two social
 * icons; the background; the content layout; and the countdown button. unbind nulls the same
 * thirteen fields, and it may run only once.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.CountdownButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every lookup throws IllegalStateException naming the field if its id is missing or has
    // another type.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPhonecode = Utils.findRequiredViewAsType(source, R.id.et_phonecode, "field 'etPhonecode'", EditText.class);
    // The RelativeLayout around the code input, separate from the etPhonecode EditText itself.
    target.rtPhonecode = Utils.findRequiredViewAsType(source, R.id.rt_phonecode, "field 'rtPhonecode'", RelativeLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_loginType, "field 'tvLoginType'", TextView.class);
    target.tvForgetpassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetpassword, "field 'tvForgetpassword'", TextView.class);
    // Bound as a TextView despite the bt prefix. Any TextView subclass in the layout satisfies
    // this.
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    target.ivSinaweibo = Utils.findRequiredViewAsType(source, R.id.iv_sinaweibo, "field 'ivSinaweibo'", ImageView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    // The field cbtTime comes from the id cdb_getcode; the two names differ.
    target.cbtTime = Utils.findRequiredViewAsType(source, R.id.cdb_getcode, "field 'cbtTime'", CountdownButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard trips on any later call.
    this.target = null;

    // Nulling releases the window's views from the activity.
    target.ivBg = null;
    target.etPhone = null;
    target.etPhonecode = null;
    target.rtPhonecode = null;
    target.etPassword = null;
    target.tvLoginType = null;
    target.tvForgetpassword = null;
    target.btLogin = null;
    target.tvRegister = null;
    target.ivWeixin = null;
    target.ivSinaweibo = null;
    target.layoutContent = null;
    target.cbtTime = null;
  }
}
