/*
 * Tiles showing a mesh device's data values, all using one layout.
 */
package com.solrelin.wywl.wygateway.adapter;

import android.content.Context;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.MeshDataBean;

import java.util.List;

/**
 * Tiles of a mesh device's data: icon, value, name and unit.
 */
public class MeshDataAdapter extends CommonRecyclerViewAdapter<MeshDataBean> {

    public MeshDataAdapter(List<MeshDataBean> datas, Context context) {
        super(context, datas);
    }

    @Override
    public void convert(CommonRecyclerViewHolder holder, MeshDataBean item, int position) {
        // A non-null image URL wins; otherwise the tile uses the bundled drawable resource id.
        if (item.getImgUrl() != null) {
            holder.setImage(R.id.iv_icon, item.getImgUrl());
        } else {
            holder.setImage(R.id.iv_icon, item.getImgRes());
        }
        holder.setText(R.id.tv_num, item.getValue());
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_unit, item.getUnit());
    }

    @Override
    public int getLayoutViewId(int viewType) {
        // Every viewType maps to this one layout.
        return R.layout.item_wdata;
    }
}
