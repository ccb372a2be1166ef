/*
 * A RecyclerView row holder that finds child views by id once and caches them, with helpers for
 * text and images.
 */
package com.solrelin.wywl.wygateway.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;

/**
 * Row holder of CommonRecyclerViewAdapter: caches the row's child views by id.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // Only hits are cached: an id not present in the row stores null, so every later call
        // searches the row again, and the returned null fails in callers that use it.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller uses the result.
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    /**
     * Loads a picture from a url or path.
     */
    public void setImage(int id, String url) {
        ImageView view = getView(id);
        GlideImgManager.loadImage(itemView.getContext(), url, view);
    }

    public void setImage(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }
}
