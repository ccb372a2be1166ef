/*
 * Stand-in for the SwipeMenuListView widget (com.baoyz.swipemenulistview): only the members this app
 * calls. A ListView whose rows slide left on a horizontal swipe to show the menu built by the creator.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returning false closes the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private float downX;
    private float downY;
    private boolean swiped;
    private Row touched;
    private Row opened;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter inner) {
        if (inner == null) {
            super.setAdapter(null);
            return;
        }
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return inner.getCount();
            }

            @Override
            public Object getItem(int position) {
                return inner.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return inner.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : new Row();
                row.bind(position, inner.getView(position, row.content, parent));
                return row;
            }
        };
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rows.notifyDataSetInvalidated();
            }
        });
        super.setAdapter(rows);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiped = false;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                if (opened != null && opened != touched) {
                    opened.close();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!swiped && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiped = true;
                    if (dx < 0) {
                        touched.open();
                    } else {
                        touched.close();
                    }
                    // The list and the row stop handling this gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            default:
                break;
        }
        return swiped || super.dispatchTouchEvent(event);
    }

    /** One list row: the adapter's view over the menu buttons, which show when the view slides left. */
    private class Row extends FrameLayout {
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        View content;
        int position;

        Row() {
            super(SwipeMenuListView.this.getContext());
            if (creator != null) {
                creator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                // Each button shows only the item's icon at the item's width; the library's own
                // menu also draws each item's background and title.
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                if (menu.items.get(i).icon != 0) {
                    button.setImageResource(menu.items.get(i).icon);
                }
                button.setOnClickListener(v -> {
                    if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
                        close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(int position, View view) {
            this.position = position;
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            content.animate().cancel();
            content.setTranslationX(0);
            menuView.setVisibility(INVISIBLE);
            if (opened == this) {
                opened = null;
            }
        }

        void open() {
            menuView.setVisibility(VISIBLE);
            // The row jumps to the open position by the menu's width once the swipe passes the
            // slop. In the library, the row follows the finger during the drag and then opens or
            // closes on release.
            content.animate().translationX(-menuView.getWidth()).setInterpolator(openInterpolator).start();
            opened = this;
        }

        void close() {
            content.animate().translationX(0).setInterpolator(closeInterpolator)
                    .withEndAction(() -> {
                        if (content.getTranslationX() == 0) {
                            menuView.setVisibility(INVISIBLE);
                        }
                    }).start();
            if (opened == this) {
                opened = null;
            }
        }
    }
}
