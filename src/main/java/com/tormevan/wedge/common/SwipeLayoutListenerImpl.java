/*
 * Keeps only the newest swiped row open: when a swipe layout opens, the manager given to the
 * constructor closes all the other layouts. Every other swipe event is ignored.
 */
package com.tormevan.wedge.common;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public class SwipeLayoutListenerImpl implements SwipeLayout.SwipeListener {

    private final SwipeItemRecyclerMangerImpl swipeMgrImpl;

    public SwipeLayoutListenerImpl(SwipeItemRecyclerMangerImpl swipeMgrImpl) {
        this.swipeMgrImpl = swipeMgrImpl;
    }

    @Override
    public void onClose(SwipeLayout l) {
    }

    @Override
    public void onHandRelease(SwipeLayout l, float float1, float float2) {
    }

    @Override
    public void onOpen(SwipeLayout l) {
        swipeMgrImpl.closeAllExcept(l);
    }

    @Override
    public void onStartClose(SwipeLayout l) {
    }

    @Override
    public void onStartOpen(SwipeLayout l) {
    }

    @Override
    public void onUpdate(SwipeLayout l, int left, int top) {
    }
}
