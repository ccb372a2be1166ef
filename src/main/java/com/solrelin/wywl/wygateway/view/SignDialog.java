/*
 * Lays out its whole view tree in code: a rounded white card with a title, a message, an empty
 * body slot, a thin rule and a two-button row, in a window 80% of the screen wide. Both buttons
 * start out only dismissing the dialog. Builder.create() makes a fresh dialog, then overwrites its
 * text, title visibility and click listeners with whatever was set, keeping the defaults for the
 * rest. Subclasses reach the five views through the protected fields.
 */
package com.solrelin.wywl.wygateway.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * The app's confirm dialog: a title, a message and a left and a right button. Built with
 * {@link Builder}; the other small dialogs of the app reuse its frame.
 */
public class SignDialog extends Dialog {
    protected final TextView titleView;
    protected final TextView contentView;
    /** Slot between the message and the buttons, for subclasses that add an input. */
    protected final LinearLayout bodyView;
    protected final TextView leftView;
    protected final TextView rightView;

    protected SignDialog(Context context) {
        super(context);
        // Must run before setContentView below, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = UIUtils.dip2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UIUtils.dip2px(8));
        // This background draws the rounded corners, which is why the window's own background is
        // made transparent further down.
        root.setBackground(bg);

        titleView = text(context, 17, Color.BLACK);
        titleView.setPadding(pad, pad, pad, 0);
        contentView = text(context, 15, Color.DKGRAY);
        contentView.setPadding(pad, pad, pad, pad);
        bodyView = new LinearLayout(context);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setPadding(pad, 0, pad, pad);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(bodyView);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        leftView = text(context, 16, Color.GRAY);
        leftView.setText("取消");
        rightView = text(context, 16, context.getResources().getColor(R.color.themcolor));
        rightView.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row's width, minus the 1-pixel divider,
        // evenly between them; the right button gets its own params object with the same values.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, UIUtils.dip2px(48), 1);
        buttons.addView(leftView, half);
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(rightView, new LinearLayout.LayoutParams(0, UIUtils.dip2px(48), 1));
        root.addView(buttons);
        // These are only the defaults. create() replaces a listener when the Builder has one, and
        // the replacing listener does not dismiss the dialog by itself.
        leftView.setOnClickListener(v -> dismiss());
        rightView.setOnClickListener(v -> dismiss());

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen width in pixels, e.g. 864 px on a screen 1080 px
            // wide; the height follows the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Collects texts and listeners; any field left unset stays null, which create() reads as
     * keeping the dialog's default. Each create() call builds a new dialog, so one Builder can
     * make several.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String leftText;
        private String rightText;
        private View.OnClickListener leftClick;
        private View.OnClickListener rightClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftOnClick(View.OnClickListener listener) {
            this.leftClick = listener;
            return this;
        }

        public Builder setRightOnClick(View.OnClickListener listener) {
            this.rightClick = listener;
            return this;
        }

        public SignDialog create() {
            SignDialog dialog = new SignDialog(context);
            dialog.titleView.setText(title);
            // A null title hides the title row entirely, while an empty string keeps it visible
            // with no text; the message row stays visible even when its text is null.
            dialog.titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            dialog.contentView.setText(content);
            // A null caption leaves the default 取消 or 确定 in place.
            if (leftText != null) {
                dialog.leftView.setText(leftText);
            }
            if (rightText != null) {
                dialog.rightView.setText(rightText);
            }
            // Without a listener a button just closes the dialog.
            if (leftClick != null) {
                // A given listener fully replaces the default dismiss, so it must close the dialog
                // itself if that is wanted.
                dialog.leftView.setOnClickListener(leftClick);
            }
            if (rightClick != null) {
                dialog.rightView.setOnClickListener(rightClick);
            }
            return dialog;
        }
    }
}
