/*
 * Connects a SecurityCenterFragment to the views of its inflated layout and later disconnects
 * them. The constructor looks up each widget by its resource id inside the given root view and
 * stores it, cast to the widget type, in the matching field of the fragment. unbind then sets all
 * of those fields back to null. The two calls are meant to run once each and in that order: unbind
 * throws if it runs again after the target was cleared.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.ArcProgressBar2;

/**
 * Implements Unbinder, whose single unbind method is the way to drop the view references stored
 * here.
 */
public class SecurityCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It also serves as the bound or unbound flag, since
   * unbind checks it first and then sets it to null.
   */
  private SecurityCenterFragment target;

  /**
   * Must run on the UI thread, after source has been inflated, because every lookup searches
   * source's view tree and writes the result straight into a field of target.
   */
  @UiThread
  public SecurityCenterFragment_ViewBinding(SecurityCenterFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view with this id under source and casts it to
    // the given class. If the id is absent or the view has another type it throws, using the
    // quoted field description in the message. A layout missing any one of these ids stops binding
    // at that line, with the earlier fields already set.
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgressBar2.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.arcTextMark = Utils.findRequiredViewAsType(source, R.id.arc_text_mark, "field 'arcTextMark'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvMarkLevel = Utils.findRequiredViewAsType(source, R.id.tv_mark_level, "field 'tvMarkLevel'", TextView.class);
    target.tvYdaqTime = Utils.findRequiredViewAsType(source, R.id.tv_ydaq_time, "field 'tvYdaqTime'", TextView.class);
    target.ivRefreshYdaq = Utils.findRequiredViewAsType(source, R.id.iv_refresh_ydaq, "field 'ivRefreshYdaq'", ImageView.class);
    target.ltBjcs = Utils.findRequiredViewAsType(source, R.id.lt_bjcs, "field 'ltBjcs'", LinearLayout.class);
    target.ltGzcs = Utils.findRequiredViewAsType(source, R.id.lt_gzcs, "field 'ltGzcs'", LinearLayout.class);
    target.ltBjsb = Utils.findRequiredViewAsType(source, R.id.lt_bjsb, "field 'ltBjsb'", LinearLayout.class);
    target.ltGzsb = Utils.findRequiredViewAsType(source, R.id.lt_gzsb, "field 'ltGzsb'", LinearLayout.class);
    target.rtYdaq = Utils.findRequiredViewAsType(source, R.id.rt_ydaq, "field 'rtYdaq'", RelativeLayout.class);
    target.ivRefreshAqcg = Utils.findRequiredViewAsType(source, R.id.iv_refresh_aqcg, "field 'ivRefreshAqcg'", ImageView.class);
    target.ivMczt = Utils.findRequiredViewAsType(source, R.id.iv_mczt, "field 'ivMczt'", ImageView.class);
    target.tvMczt = Utils.findRequiredViewAsType(source, R.id.tv_mczt, "field 'tvMczt'", TextView.class);
    target.ltMczt = Utils.findRequiredViewAsType(source, R.id.lt_mczt, "field 'ltMczt'", LinearLayout.class);
    target.ivSjzt = Utils.findRequiredViewAsType(source, R.id.iv_sjzt, "field 'ivSjzt'", ImageView.class);
    target.tvSjzt = Utils.findRequiredViewAsType(source, R.id.tv_sjzt, "field 'tvSjzt'", TextView.class);
    target.ltSjzt = Utils.findRequiredViewAsType(source, R.id.lt_sjzt, "field 'ltSjzt'", LinearLayout.class);
    target.ivYwjc = Utils.findRequiredViewAsType(source, R.id.iv_ywjc, "field 'ivYwjc'", ImageView.class);
    target.tvYwjc = Utils.findRequiredViewAsType(source, R.id.tv_ywjc, "field 'tvYwjc'", TextView.class);
    target.ltYwjc = Utils.findRequiredViewAsType(source, R.id.lt_ywjc, "field 'ltYwjc'", LinearLayout.class);
    target.ivRqjc = Utils.findRequiredViewAsType(source, R.id.iv_rqjc, "field 'ivRqjc'", ImageView.class);
    target.tvRqjc = Utils.findRequiredViewAsType(source, R.id.tv_rqjc, "field 'tvRqjc'", TextView.class);
    target.ltYqjc = Utils.findRequiredViewAsType(source, R.id.lt_yqjc, "field 'ltYqjc'", LinearLayout.class);
    target.tvBzdays = Utils.findRequiredViewAsType(source, R.id.tv_bzdays, "field 'tvBzdays'", TextView.class);
    // The collapsing toolbar, app bar, tab layout and pager are bound the same way. Each found
    // view must be an instance of the class named here, for example R.id.smart_tablayout has to be
    // a CommonTabLayout.
    target.collapsingToolBar = Utils.findRequiredViewAsType(source, R.id.collapsing_tool_bar, "field 'collapsingToolBar'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.smartTablayout = Utils.findRequiredViewAsType(source, R.id.smart_tablayout, "field 'smartTablayout'", CommonTabLayout.class);
    target.vpViewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vpViewpager'", ViewPager.class);
    target.tvBjnum = Utils.findRequiredViewAsType(source, R.id.tv_bjnum, "field 'tvBjnum'", TextView.class);
    target.tvGznum = Utils.findRequiredViewAsType(source, R.id.tv_gznum, "field 'tvGznum'", TextView.class);
    target.tvBjdev = Utils.findRequiredViewAsType(source, R.id.tv_bjdev, "field 'tvBjdev'", TextView.class);
    target.tvGzdev = Utils.findRequiredViewAsType(source, R.id.tv_gzdev, "field 'tvGzdev'", TextView.class);
    target.tvBjpercent = Utils.findRequiredViewAsType(source, R.id.tv_bjpercent, "field 'tvBjpercent'", TextView.class);
    target.tvGzpercent = Utils.findRequiredViewAsType(source, R.id.tv_gzpercent, "field 'tvGzpercent'", TextView.class);
    target.tvBjdevpercent = Utils.findRequiredViewAsType(source, R.id.tv_bjdevpercent, "field 'tvBjdevpercent'", TextView.class);
    target.tvGzdevpercent = Utils.findRequiredViewAsType(source, R.id.tv_gzdevpercent, "field 'tvGzdevpercent'", TextView.class);
    target.tvFen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tvFen'", TextView.class);
    target.ltGjfenxi = Utils.findRequiredViewAsType(source, R.id.lt_gjfenxi, "field 'ltGjfenxi'", LinearLayout.class);
    target.ivRefreshNewdata = Utils.findRequiredViewAsType(source, R.id.iv_refresh_newdata, "field 'ivRefreshNewdata'", ImageView.class);
  }

  /**
   * Marked CallSuper so any subclass that overrides unbind has to call this version, which
   * performs the actual clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local before clearing it, so the nulling below still has the
    // fragment to work on.
    SecurityCenterFragment target = this.target;
    // A second unbind call finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment drop its references to the old view hierarchy.
    // The fields hold null afterward and must not be used until a new binding fills them again.
    target.arcProgress = null;
    target.toolbar = null;
    target.arcTextMark = null;
    target.tvUpdateTime = null;
    target.tvMarkLevel = null;
    target.tvYdaqTime = null;
    target.ivRefreshYdaq = null;
    target.ltBjcs = null;
    target.ltGzcs = null;
    target.ltBjsb = null;
    target.ltGzsb = null;
    target.rtYdaq = null;
    target.ivRefreshAqcg = null;
    target.ivMczt = null;
    target.tvMczt = null;
    target.ltMczt = null;
    target.ivSjzt = null;
    target.tvSjzt = null;
    target.ltSjzt = null;
    target.ivYwjc = null;
    target.tvYwjc = null;
    target.ltYwjc = null;
    target.ivRqjc = null;
    target.tvRqjc = null;
    target.ltYqjc = null;
    target.tvBzdays = null;
    target.collapsingToolBar = null;
    target.appbar = null;
    target.smartTablayout = null;
    target.vpViewpager = null;
    target.tvBjnum = null;
    target.tvGznum = null;
    target.tvBjdev = null;
    target.tvGzdev = null;
    target.tvBjpercent = null;
    target.tvGzpercent = null;
    target.tvBjdevpercent = null;
    target.tvGzdevpercent = null;
    target.tvFen = null;
    target.ltGjfenxi = null;
    target.ivRefreshNewdata = null;
  }
}
