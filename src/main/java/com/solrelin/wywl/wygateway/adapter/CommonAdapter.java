package com.solrelin.wywl.wygateway.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list with one row layout; subclasses bind one item in convert.
 * The list handed in is the one shown.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * The same list as mDatas, under the name some subclasses use.
     */
    protected final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
        this.datas = mDatas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Replaces the items (replace) or appends them, then redraws.
     */
    public void reloadListView(List<T> datas, boolean replace) {
        List<T> added = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        if (replace) {
            mDatas.clear();
        }
        mDatas.addAll(added);
        notifyDataSetChanged();
    }

    public void removeListViewForOne(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDatas;
    }
}
