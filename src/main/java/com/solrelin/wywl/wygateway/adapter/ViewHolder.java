/*
 * A row holder for ListView and GridView adapters. It inflates the row once, stores itself as the
 * row's tag, and caches child views by id, with setters for text, images, visibility and
 * background.
 */
package com.solrelin.wywl.wygateway.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;

/**
 * Row holder of CommonAdapter (ListView/GridView): inflated once per row and kept as the row's tag.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated with attachToRoot false, so the parent supplies the layout params but the list
        // attaches the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view is assumed to have been built here, so its tag is this holder; any other
        // tag fails with ClassCastException.
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // Only hits are cached: an id not present in the row stores null and is searched for again
        // on each call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void setImageByUrl(int id, String url) {
        ImageView view = getView(id);
        GlideImgManager.loadImage(convertView.getContext(), url, view);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setViewVisible(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    /**
     * Takes a colour value, not a colour resource id.
     */
    public void setViewBg(int id, int color) {
        getView(id).setBackgroundColor(color);
    }
}
