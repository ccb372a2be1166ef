/* Stand-in for the SwipeMenuListView class SwipeMenuItem: only the members this app calls. */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
