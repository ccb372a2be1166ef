/*
 * Builds its two choices in code as one vertical column, vertical first, and leaves their handling
 * to the caller through the two setters. A click runs only the caller's listener, so the dialog
 * stays open unless that listener closes it.
 */
package com.solrelin.wywl.wygateway.module.mesh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;

/**
 * 选择面板安装方向：竖装 / 横装
 */
public class DeviceDirectionDialog extends Dialog {
    private final TextView tvVertical;
    private final TextView tvHorizontal;

    public DeviceDirectionDialog(@NonNull Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tvVertical = addItem(root, R.string.string_select_vertical);
        tvHorizontal = addItem(root, R.string.string_select_horizontal);
        setContentView(root);
    }

    private TextView addItem(LinearLayout root, int text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // 16 dp in pixels, cut down to a whole number: at density 2.0 this is 32, and at 2.625 it
        // is 42.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setTvHorizontalListener(View.OnClickListener listener) {
        // Replaces any listener set before; with none set, tapping the row does nothing.
        tvHorizontal.setOnClickListener(listener);
    }

    public void setTvVerticalListener(View.OnClickListener listener) {
        tvVertical.setOnClickListener(listener);
    }
}
