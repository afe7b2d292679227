package com.daimajia.swipe.interfaces;

/**
 * Stand-in for daimajia AndroidSwipeLayout's SwipeAdapterInterface (not served by any registry):
 * an adapter names the id of the SwipeLayout in each row.
 */
public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
