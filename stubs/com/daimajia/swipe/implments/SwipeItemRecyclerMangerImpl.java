package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for daimajia AndroidSwipeLayout's SwipeItemRecyclerMangerImpl (not served by any
 * registry): remembers which adapter positions are open, so a recycled row shows its own state,
 * and in Single mode keeps at most one row open.
 */
public class SwipeItemRecyclerMangerImpl {

    private final SwipeAdapterInterface swipeAdapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    /** Rows bound so far, with the position each one shows now. */
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<>();

    private final SwipeLayout.SwipeListener stateListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) closeAllExcept(layout);
            Integer position = shownLayouts.get(layout);
            if (position != null) openPositions.add(position);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(shownLayouts.get(layout));
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    };

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        this.swipeAdapter = (SwipeAdapterInterface) adapter;
    }

    /**
     * Ties the row's SwipeLayout (found by the adapter's id in view) to position and shows that
     * position's open or closed state.
     */
    public void bind(View view, int position) {
        SwipeLayout layout = view.findViewById(swipeAdapter.getSwipeLayoutResourceId(position));
        if (!shownLayouts.containsKey(layout)) layout.addSwipeListener(stateListener);
        shownLayouts.put(layout, position);
        if (openPositions.contains(position)) layout.open();
        else layout.close();
    }

    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) openPositions.clear();
        openPositions.add(position);
        applyStates();
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        applyStates();
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(shownLayouts.keySet())) {
            if (shown != layout) shown.close();
        }
        openPositions.retainAll(java.util.Collections.singleton(shownLayouts.get(layout)));
    }

    public void closeAllItems() {
        openPositions.clear();
        applyStates();
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    /** Changing the mode closes every row. */
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        closeAllItems();
    }

    public List<Integer> getOpenItems() {
        return new ArrayList<>(openPositions);
    }

    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (Map.Entry<SwipeLayout, Integer> entry : shownLayouts.entrySet()) {
            if (openPositions.contains(entry.getValue())) open.add(entry.getKey());
        }
        return open;
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    /** Opens or closes every bound row to match the open positions. */
    private void applyStates() {
        for (Map.Entry<SwipeLayout, Integer> entry : new ArrayList<>(shownLayouts.entrySet())) {
            if (openPositions.contains(entry.getValue())) entry.getKey().open();
            else entry.getKey().close();
        }
    }
}
