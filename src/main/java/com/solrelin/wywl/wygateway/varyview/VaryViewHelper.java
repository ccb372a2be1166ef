/*
 * Lets a screen switch between its own content and loading, empty or error views that are built in
 * code. The constructor moves the content view into a new frame that takes its index and layout
 * params in the parent, then stacks the three state views over it. Each showX call goes through
 * show, which makes its target visible and sets the other three to GONE. setUpEmptyView can later
 * swap in another empty view, and that view keeps the visibility of the one it replaces.
 */
package com.solrelin.wywl.wygateway.varyview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;

/**
 * Switches a content view between its data, loading, empty and error states. The content view is
 * put inside a frame (taking its place and layout params in its parent); the state views are
 * laid over it in that frame and only one of the four is visible at a time.
 */
public class VaryViewHelper {
    private final Context context;
    private final View dataView;
    private final FrameLayout frame;
    private final View loadingView;
    private final LinearLayout emptyDefault;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final View errorView;
    /**
     * Not final, because setUpEmptyView replaces it; show reads the field on each call, so a
     * replacement takes part in switching.
     */
    private View emptyView;

    public VaryViewHelper(Context context, View dataView, View.OnClickListener retry) {
        this.context = context;
        this.dataView = dataView;
        frame = new FrameLayout(context);
        // With no parent the frame is not put into any layout, and only the data view is moved
        // into it.
        ViewGroup parent = (ViewGroup) dataView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(dataView);
            ViewGroup.LayoutParams params = dataView.getLayoutParams();
            // The data view is removed and the frame added at the same index with the data view's
            // own params, so the frame takes its position and size.
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
            if (parent instanceof SwipeRefreshLayout) {
                // The frame cannot scroll, so the pull gesture asks the list inside it.
                ((SwipeRefreshLayout) parent).setOnChildScrollUpCallback((p, child) ->
                        dataView.getVisibility() == View.VISIBLE && dataView.canScrollVertically(-1));
            }
        }
        // Added first, so it sits at the bottom of the frame and the state views added later draw
        // above it.
        frame.addView(dataView, match());

        ProgressBar progressBar = new ProgressBar(context);
        loadingView = centered(progressBar);

        emptyImage = new ImageView(context);
        emptyImage.setImageResource(R.mipmap.shebeino);
        emptyText = label("暂无数据");
        emptyDefault = column();
        emptyDefault.addView(emptyImage);
        emptyDefault.addView(emptyText);
        emptyView = centered(emptyDefault);

        LinearLayout error = column();
        error.addView(label("加载失败，点击重试"));
        errorView = centered(error);
        // Only the error view takes the retry listener; a null retry leaves it without one.
        if (retry != null) {
            errorView.setOnClickListener(retry);
        }
        frame.addView(loadingView, match());
        frame.addView(emptyView, match());
        frame.addView(errorView, match());
        // Starts on the data view, so the content stays visible until another state is asked for.
        show(dataView);
    }

    public void showDataView() {
        show(dataView);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showErrorView() {
        show(errorView);
    }

    /**
     * Changes only the default empty view's text, so it has no visible effect once setUpEmptyView
     * has replaced that view.
     */
    public void setUpText(String text) {
        emptyText.setText(text);
    }

    /**
     * Picture of the default empty view; 0 hides it.
     */
    public void setUpImage(int resId) {
        if (resId == 0) {
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(resId);
        }
    }

    /**
     * Uses the caller's own empty view; a click on it goes to the listener when one is given.
     */
    public void setUpEmptyView(View view, View.OnClickListener listener) {
        // Read before removal so the new view inherits the state: it is visible if the old empty
        // view was showing and GONE otherwise.
        boolean showing = emptyView.getVisibility() == View.VISIBLE;
        frame.removeView(emptyView);
        // A view can have only one parent, so it is detached from any previous one before being
        // added to the frame.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        emptyView = view;
        if (listener != null) {
            emptyView.setOnClickListener(listener);
        }
        frame.addView(emptyView, match());
        emptyView.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    private void show(View target) {
        // The array is rebuilt on each call so it picks up the current emptyView.
        View[] all = {dataView, loadingView, emptyView, errorView};
        for (View view : all) {
            view.setVisibility(view == target ? View.VISIBLE : View.GONE);
        }
    }

    private FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private FrameLayout centered(View content) {
        FrameLayout box = new FrameLayout(context);
        box.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        return column;
    }

    private TextView label(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 0);
        return view;
    }
}
