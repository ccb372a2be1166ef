package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup showing one layout; callers reach its views through getMenuView().
 * A tap outside or the back key closes it.
 */
public class CommonPopupWindow extends PopupWindow {
    private final View menuView;

    public CommonPopupWindow(Context context, int layoutId) {
        super(context);
        menuView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getMenuView() {
        return menuView;
    }
}
