/*
 * Looks up three views in the fragment's layout and writes them into its fields, then clears them
 * in unbind. unbind forgets the fragment before nulling the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * Binds the title, the price icon and the WebView of StatisticWebViewFragment.
 */
public class StatisticWebViewFragment_ViewBinding implements Unbinder {
  private StatisticWebViewFragment target;

  @UiThread
  public StatisticWebViewFragment_ViewBinding(StatisticWebViewFragment target, View source) {
    this.target = target;

    // The field RtTitle keeps its capital first letter, while its id is rt_title. A missing id or
    // a view of the wrong class throws at construction.
    target.RtTitle = Utils.findRequiredViewAsType(source, R.id.rt_title, "field 'RtTitle'", RelativeLayout.class);
    target.ivSetprice = Utils.findRequiredViewAsType(source, R.id.iv_setprice, "field 'ivSetprice'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RtTitle = null;
    target.ivSetprice = null;
    target.webView = null;
  }
}
