/*
 * Shows the devices linked to a panel gateway as rows built in code, each with an icon, a name and
 * a remove label. The adapter shows the caller's list directly, so callers change that list and
 * then notify. Taps on a row and on its remove label share one handler, which passes the row, the
 * view tapped and the current position to the listener; the view's id tells the two apart.
 */
package com.solrelin.wywl.wygateway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.GatewayChildBean;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices linked to a panel gateway: icon, name and a remove button (R.id.apadChildRemove).
 * Taps on a row or its remove button go to the child click listener.
 */
public class ApadChildAdapter extends RecyclerView.Adapter<ApadChildAdapter.Holder> {
    private final Context context;
    private List<GatewayChildBean> data;
    private OnChildClickListener listener;

    public ApadChildAdapter(List<GatewayChildBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(List<GatewayChildBean> data) {
        this.data = data;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show after the next notify.
     */
    public List<GatewayChildBean> getItem() {
        return data;
    }

    public GatewayChildBean getItemData(int position) {
        return data.get(position);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Padding of 12 dp on every side, and a 36 dp square icon; the name takes all the width
        // the remove label leaves.
        int pad = UIUtils.dip2px(12);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(UIUtils.dip2px(36), UIUtils.dip2px(36)));
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setPadding(pad, 0, pad, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(context);
        // The id lets the click listener tell a remove tap apart from a row tap by comparing
        // view.getId().
        remove.setId(R.id.apadChildRemove);
        remove.setText("移除");
        remove.setTextColor(context.getResources().getColor(R.color.themcolor));
        row.addView(remove);
        return new Holder(row, icon, name, remove);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        GatewayChildBean bean = data.get(position);
        holder.name.setText(bean.getName());
        GlideImgManager.loadImage(context, bean.getIcon(), holder.icon);
        // The position is read when the tap happens, not at bind time, so it stays correct after
        // rows move. NO_POSITION, for example during a pending removal, is ignored.
        View.OnClickListener click = v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onChildClick(holder.itemView, v, pos);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.remove.setOnClickListener(click);
    }

    public interface OnChildClickListener {
        /**
         * @param row   the row view
         * @param view  the view tapped (the row or its remove button)
         * @param child the row's position
         */
        void onChildClick(View row, View view, int child);
    }

    /**
     * Keeps the three child views so that binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView remove;

        Holder(View itemView, ImageView icon, TextView name, TextView remove) {
            super(itemView);
            this.icon = icon;
            this.name = name;
            this.remove = remove;
        }
    }
}
