/*
 * Binds each device offered for adding to one row of the add-device popup: its current name, its
 * icon, an inline rename field and a grid of rooms to place it in. The owning fragment is kept so
 * the listeners can reach its keyboard helper, its room checkbox and its shared room index.
 * ConfirmNameClickListener handles renaming and RoomItemClickListener handles room choice. Both
 * change the bean in place and then refresh, so the rebound row shows the change.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DirDevBean;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.List;

class AddDeviceAdapter extends CommonRecyclerViewAdapter<DirDevBean.DataBean> {
    /**
     * Owning fragment. Both listeners read it for hideKeyboard, cbRoom, positionroom and
     * adapterAddDevice.
     */
    final ItemGatewayDeviceFragment fragment;
    AddDeviceAdapter(ItemGatewayDeviceFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutViewId(int positon) {
        return R.layout.item_recycle_device_room;
    }

    @Override
    public void convert(CommonRecyclerViewHolder holder, final DirDevBean.DataBean bean, final int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        EditText etTitle = (EditText) holder.getView(R.id.et_title);
        ImageView ivEditor = (ImageView) holder.getView(R.id.iv_editor);
        ImageView ivOk = (ImageView) holder.getView(R.id.iv_ok);
        GridView gridView = (GridView) holder.getView(R.id.grid_view);
        // A name typed in this popup is kept in DevNameLs and shown in preference to the device's
        // own name. When DevNameLs is null the row falls back to getDevName.
        tvTitle.setText(bean.getDevNameLs() != null ? bean.getDevNameLs() : bean.getDevName());
        holder.setImage(R.id.iv_image, bean.getIcon());
        // Switches the row into edit mode: the title is hidden, and the edit field and confirm
        // icon are shown. The edit icon is made INVISIBLE rather than GONE, so it keeps its space
        // in the row.
        ivEditor.setOnClickListener(v -> {
            tvTitle.setVisibility(View.GONE);
            etTitle.setVisibility(View.VISIBLE);
            ivOk.setVisibility(View.VISIBLE);
            etTitle.setHint("请输入设备名称");
            ivEditor.setVisibility(View.INVISIBLE);
        });
        ivOk.setOnClickListener(new ConfirmNameClickListener(this, etTitle, tvTitle, position, ivEditor, ivOk));
        // The room grid draws from this bean's own MyRooms list, so the selection flags in that
        // list decide which cells are highlighted.
        gridView.setAdapter(new CommonAdapter<MyRooms.DataBean>(mContext, bean.getMyRooms().getData(), R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, MyRooms.DataBean item, int position) {
                TextView textView = (TextView) holder.getView(R.id.textview);
                textView.setText(item.getRoomName());
                if (item.isSelect()) {
                    textView.setTextColor(UIUtils.getColor(R.color.themcolor));
                    textView.setBackgroundResource(R.drawable.bg_linkgrammar_select);
                } else {
                    textView.setTextColor(UIUtils.getColor(R.color.black));
                    textView.setBackgroundResource(R.drawable.bg_linkgrammar_unselect);
                }
            }
        });
        // Passes this row's position so the listener can tell the first row (position 0) apart.
        // Only that row drives the apply-to-all room choice.
        gridView.setOnItemClickListener(new RoomItemClickListener(this, position, bean));
    }
}
