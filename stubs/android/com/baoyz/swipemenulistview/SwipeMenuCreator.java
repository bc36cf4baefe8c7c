// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz, not served by a registry):
// fills the menu of a row when it is swiped open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
