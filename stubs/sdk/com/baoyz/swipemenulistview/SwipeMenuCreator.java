/* Stand-in for the SwipeMenuListView interface SwipeMenuCreator: only the members this app calls. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
