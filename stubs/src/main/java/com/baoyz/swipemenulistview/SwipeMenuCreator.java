// Stand-in for the SwipeMenuListView library's menu creator: fills the menu of each new row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
