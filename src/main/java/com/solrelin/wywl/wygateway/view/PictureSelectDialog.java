/*
 * Builds a plain white column of three tappable rows in code, pins the window to the bottom of the
 * screen at full width, and shows it. A tap on any row closes the dialog; for the two picture rows
 * it then passes that row's number to the listener.
 */
package com.solrelin.wywl.wygateway.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * Bottom choice of where a picture comes from: item 1 相机, item 2 相册. The dialog shows itself
 * when made (its caller never calls show()), and every choice ends it through cancel(), so the
 * caller's cancel listener always runs.
 */
public class PictureSelectDialog extends Dialog {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int item);
    }

    public PictureSelectDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(context, "拍照", 1));
        root.addView(item(context, "从相册选择", 2));
        root.addView(item(context, "取消", 0));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Because show() runs inside the constructor, the listener can only be set after the
        // dialog is already visible; a tap before that closes the dialog and reports nothing.
        show();
    }

    private TextView item(Context context, String text, final int item) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50)));
        view.setOnClickListener(v -> {
            // cancel() comes before the callback, so the dialog is already closing when the
            // listener runs; the 取消 row, number 0, only closes it.
            cancel();
            if (item != 0 && onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
