/*
 * Binds the statistics screen's WebView: a constructor finds the required view by id under the
 * given root and stores it in the activity's webView field. The one-argument form uses the
 * window's decor view as that root. unbind clears both that field and the target.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * Binds the statistics page's WebView into the activity.
 */
public class StatisticWebViewActivity_ViewBinding implements Unbinder {
  private StatisticWebViewActivity target;

  @UiThread
  public StatisticWebViewActivity_ViewBinding(StatisticWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticWebViewActivity_ViewBinding(StatisticWebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticWebViewActivity target = this.target;
    // The target is nulled just below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
