package com.daimajia.swipe.interfaces;

/**
 * Stand-in for daimajia AndroidSwipeLayout's SwipeItemMangerInterface (not served by any
 * registry): closes open swipe rows by position.
 */
public interface SwipeItemMangerInterface {
    void closeItem(int position);

    void closeAllItems();
}
