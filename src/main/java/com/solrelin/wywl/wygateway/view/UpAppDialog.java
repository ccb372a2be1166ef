/*
 * Builds the update dialog's card in code and gives each view a fixed resource id, so outside code
 * can find and fill the views with findViewById after construction. The download row starts gone
 * and the button row visible, and the seek bar runs from 0 to 100. Only the update button gets a
 * default caption; the title, content, cancel button and progress text start empty.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * The app update dialog. UpdateAppManager fills it through its view ids: tv_title, tv_content,
 * the lt_button row (tv_cancle, tv_upversion) and the lt_downloading row (seekbar_loading,
 * tv_loadingprogress), hidden until the download starts.
 */
public class UpAppDialog extends Dialog {

    public UpAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Has to come before setContentView below, since window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = UIUtils.dip2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UIUtils.dip2px(8));
        root.setBackground(bg);

        root.addView(text(context, R.id.tv_title, 17, Color.BLACK));
        TextView content = text(context, R.id.tv_content, 14, Color.DKGRAY);
        // Overrides the centering that text() applies, so multi-line content reads left-aligned.
        content.setGravity(Gravity.START);
        content.setPadding(0, pad, 0, pad);
        root.addView(content);

        LinearLayout downloading = new LinearLayout(context);
        downloading.setId(R.id.lt_downloading);
        downloading.setOrientation(LinearLayout.VERTICAL);
        downloading.setVisibility(View.GONE);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(R.id.seekbar_loading);
        // With a 0–100 range, a download's progress can be set directly as a percentage.
        seekBar.setMax(100);
        downloading.addView(seekBar);
        downloading.addView(text(context, R.id.tv_loadingprogress, 13, Color.GRAY));
        root.addView(downloading);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setId(R.id.lt_button);
        // No caption is set here: tv_cancle shows nothing until outside code sets its text.
        TextView cancel = text(context, R.id.tv_cancle, 16, Color.GRAY);
        TextView update = text(context, R.id.tv_upversion, 16, context.getResources().getColor(R.color.themcolor));
        update.setText("立即更新");
        // Width 0 and weight 1 give each button half of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, UIUtils.dip2px(44), 1));
        buttons.addView(update, new LinearLayout.LayoutParams(0, UIUtils.dip2px(44), 1));
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The window background is transparent so only the root's rounded background shows;
            // the card is 80% of the screen width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView text(Context context, int id, int sp, int color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
