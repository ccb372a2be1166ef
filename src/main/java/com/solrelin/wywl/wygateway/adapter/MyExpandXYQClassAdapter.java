/*
 * Shows a gateway's found devices grouped by tag in an ExpandableListView, with rows built in code
 * by the inner Row class. A Row is stored as its view's tag, so recycled views are rebound without
 * new lookups. Group rows show the tag with its child count. Child rows show a device and have a
 * delete label that passes the group and child positions to the listener.
 */
package com.solrelin.wywl.wygateway.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.ParentItemXYQBean;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.List;

/**
 * The devices a gateway found, grouped by device tag: a group row shows the tag's icon, name and
 * device count; a child row shows the device's icon, name and room, and a delete button that
 * goes to the edit-or-delete listener.
 */
public class MyExpandXYQClassAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ParentItemXYQBean> parentList;
    private OnClickListenerEditOrDelete listener;

    public MyExpandXYQClassAdapter(Context context, List<ParentItemXYQBean> parentList) {
        this.context = context;
        this.parentList = parentList;
    }

    public void setOnClickListenerEditOrDelete(OnClickListenerEditOrDelete listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups.
        return parentList == null ? 0 : parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null data counts as empty, so getChild is only reached for positions
        // counted here.
        List<DeviceDateBean> data = parentList.get(groupPosition).getData();
        return data == null ? 0 : data.size();
    }

    @Override
    public ParentItemXYQBean getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public DeviceDateBean getChild(int groupPosition, int childPosition) {
        return parentList.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on
        // them to track items across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused through its Row tag, which assumes it was built for the same
        // kind of row, group or child.
        Row row = convertView != null ? (Row) convertView.getTag() : new Row(false);
        ParentItemXYQBean group = getGroup(groupPosition);
        row.icon.setImageResource(group.getIcon());
        // The title is the tag followed by its device count, so a tag Light with 3 devices shows
        // Light(3).
        row.title.setText(group.getDevTag() + "(" + getChildrenCount(groupPosition) + ")");
        return row.view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Row row = convertView != null ? (Row) convertView.getTag() : new Row(true);
        DeviceDateBean device = getChild(groupPosition, childPosition);
        GlideImgManager.loadImage(context, device.getIcon(), row.icon);
        row.title.setText(device.getDevName());
        row.detail.setText(device.getRoomName());
        // The listener is replaced on every bind and captures this bind's positions, so a recycled
        // row reports the device it now shows. The first argument is the group position.
        row.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnClickListenerDelete(groupPosition, childPosition);
            }
        });
        return row.view;
    }

    public interface OnClickListenerEditOrDelete {
        void OnClickListenerDelete(int position, int childPosition);
    }

    /** One row built in code: icon, title, detail and (children only) a delete button. */
    private class Row {
        final LinearLayout view = new LinearLayout(context);
        final ImageView icon = new ImageView(context);
        final TextView title = new TextView(context);
        final TextView detail = new TextView(context);
        final TextView delete = new TextView(context);

        Row(boolean child) {
            int pad = UIUtils.dip2px(12);
            view.setGravity(Gravity.CENTER_VERTICAL);
            // Child rows are indented by three paddings, 36 dp against 12 dp for groups.
            view.setPadding(child ? pad * 3 : pad, pad, pad, pad);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.addView(icon, new LinearLayout.LayoutParams(UIUtils.dip2px(32), UIUtils.dip2px(32)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title.setTextColor(Color.BLACK);
            detail.setTextColor(Color.GRAY);
            texts.addView(title);
            // Only child rows get the room line and the delete label; group rows create them but
            // never add them.
            if (child) {
                texts.addView(detail);
            }
            view.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (child) {
                delete.setText("删除");
                delete.setTextColor(context.getResources().getColor(R.color.themcolor));
                // Keeps the row itself clickable for the list's child click.
                delete.setFocusable(false);
                view.addView(delete);
            }
            // The tag is what getGroupView and getChildView read back when reusing the view.
            view.setTag(this);
        }
    }
}
