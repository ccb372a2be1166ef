/*
 * A base RecyclerView adapter that shows the caller's list directly and leaves layout choice and
 * binding to subclasses through getLayoutViewId and convert. Each bind wires click and long-click
 * handlers that look up the position at tap time. A scroll listener added on attach calls the
 * load-more listener when scrolling stops at the bottom while load-more is on.
 */
package com.solrelin.wywl.wygateway.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and bind one item in convert.
 * The list handed in is the one shown (callers may change it and call notifyDataSetChanged).
 * With load-more on, reaching the end of the list by scrolling calls the load-more listener.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    protected Context mContext;
    /**
     * Public and shared with the caller. A null list is replaced by an empty one, so getItemCount
     * never sees null.
     */
    public List<T> mDatas;
    private boolean loadMore;
    private OnLoadMoreListener onLoadMoreListener;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnRecyclerViewItemLongClickListener onItemLongClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public abstract void convert(CommonRecyclerViewHolder holder, T item, int position);

    /**
     * Receives the viewType from getItemViewType, which stays 0 for every row unless a subclass
     * overrides it.
     */
    public abstract int getLayoutViewId(int viewType);

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutViewId(viewType), parent, false);
        return new CommonRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonRecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, pos);
            }
        });
        // Returning false when there is no listener leaves the long press unconsumed, so other
        // handling can still see it.
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                return false;
            }
            onItemLongClickListener.onItemLongClick(v, pos);
            return true;
        });
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Replaces the items (replace) or appends them, then redraws.
     */
    public void refreshDatas(List<T> datas, boolean replace) {
        // The copy is taken before the clear. Without it, refreshDatas(mDatas, true) would empty
        // the list it is about to add back, leaving nothing; with it, the three items of a
        // three-item list stay three.
        List<T> added = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        if (replace) {
            mDatas.clear();
        }
        mDatas.addAll(added);
        notifyDataSetChanged();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Asks for the next page once the user has scrolled to the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMore && onLoadMoreListener != null
                        && getItemCount() > 0 && !rv.canScrollVertically(1)) {
                    // Nothing here turns loadMore off, so the listener fires again each time
                    // scrolling stops at the bottom until the caller calls setLoadMore(false).
                    onLoadMoreListener.onloadmore();
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onloadmore();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
